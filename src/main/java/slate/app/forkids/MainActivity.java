/*
 * Runs a full-screen finger-drawing slate. A custom view saves each finished stroke as a path and
 * paint pair in pathList and redraws them all on every frame; it can also undo, clear, or animate
 * a replay of those strokes. Toolbar clicks open dialogs for colour and size, background, share or
 * save, and exit, and most clicks also go through the interstitial ad gate. onCreate starts
 * one-shot Realtime Database reads whose callbacks later fill the g-prefixed fields. The exit
 * dialog, share text, music and ad gate read those fields, and the callbacks cache the version
 * data that the next launch's update prompt reads.
 */
package slate.app.forkids;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.StringTokenizer;

public class MainActivity extends Activity
{
    SeekBar sbSize;
    FingerLine fl;
    RelativeLayout rl;
    TextView tvBK_ENG;
    TextView tvBK_HND;
    TextView tvBK_MTH;
    ImageView ivReplay;
    /**
     * Static colour that ACTION_DOWN copies into the current paint, so a pick in the colours
     * dialog applies from the next stroke. Strokes already drawn keep their own Paint objects.
     */
    static int iPaintColor = Color.YELLOW;
    /**
     * Stroke width in pixels, also used as the radius of tap dots; the seek bar listener keeps it
     * at 1 or more.
     */
    static int iPaintSize = 15;
    ImageView ivSETTING;
    ImageView ivOK;
    ImageView ivDelete;
    ImageView ivRevert;
    ImageView ivColors;
    /**
     * Palette filled by InitColorList; grid position i in the colours dialog maps to
     * ColorList.get(i).
     */
    ArrayList<Integer> ColorList;
    /**
     * The paint and path of the stroke in progress, shared by FingerLine and the replay runnable.
     * DrawLine hands these objects to pathList and then allocates new ones, so later touches never
     * change a stored stroke.
     */
    public Paint mPaint;
    public Path mPath;
    /**
     * Distance in pixels on either axis from the touch-down point that turns a tap into a line.
     */
    int TOUCH_TOLERANCE = 3;
    /**
     * Replay position within pathListTemp; while it or the view's idx is above zero, or pathListTemp
     * still holds strokes, touches are ignored.
     */
    int Index=0;
    /**
     * Finished strokes in draw order; onDraw paints them first to last and Revert removes the last
     * one.
     */
    private ArrayList<PaintStyle> pathList = new ArrayList<PaintStyle>();
    /**
     * Snapshot that Replay takes before it clears pathList, so the animation can add strokes back
     * one at a time; emptied when the replay ends.
     */
    private ArrayList<PaintStyle> pathListTemp = new ArrayList<PaintStyle>();
    /**
     * Preference file holding PlayBGM, LatestAppVersion, NewVersionText, UpdateCancelCount,
     * Client_Id and the ad click counter.
     */
    public SharedPreferences GamesSP;
    final int MY_PERMISSIONS_REQUEST_WRITE_SNAPSHOT = 101;
    int SAVE_REQUEST_CODE = 9999;
    /**
     * Inside FingerLine the view's own idx field shadows this one, so the replay code there reads
     * and writes the view's copy.
     */
    int idx = 0;
    /**
     * Set only by the exit dialog's buttons; once true, the next onBackPressed lets the system
     * finish the activity.
     */
    boolean bExitNow = false;
    /**
     * Number of remote music tracks from the remote config; 0 hides the music switch and plays
     * nothing.
     */
    int gBkgMusicCount = 0;
    public String gNewVersionText = "";
    public FirebaseDatabase mFirebaseInstance;
    /**
     * Times the user has dismissed the update prompt, read from preferences; above 5 the prompt
     * loses its Cancel button.
     */
    int iUpdateCancelCount = 0;
    public StorageReference storageRef;
    /**
     * Cap on non-forced ads per activity instance, compared against iAdsShown in
     * ShowInterstitialAd.
     */
    int gAdsNoMoreThanCounter = 1;
    /**
     * Both keys are later used in database paths, so LoadOtherInfo strips the characters that
     * database keys forbid: '.', '#', '$', '[' and ']'.
     */
    String sToday;
    String sClient;
    int gAppVersion = 0;
    /**
     * Stays 0 if the package lookup fails, which switches off the update check in onCreate.
     */
    int iInstalledAppVersionCode = 0;
    /**
     * Becomes 1 only when the remote config read succeeds; until then the exit dialog hides its
     * Share entry.
     */
    int iUsage = 0;
    /**
     * Number of gated clicks that must pass before a non-forced ad shows; 0 or less turns ads off,
     * even forced ones.
     */
    int gAdsDisplayCounter = 4;
    String gExitMessage = "";
    String gShareMessage = "";
    String gShareScreenshotText = "";
    /**
     * Non-zero shows the first promoted-app block in the exit dialog; the five gApp1 fields and
     * the gApp2 set below are filled from the database.
     */
    int gApp1Visible = 0;
    String gApp1Img = "";
    String gApp1Title = "";
    String gApp1Details = "";
    String gApp1Id = "";
    int gApp2Visible = 0;
    String gApp2Details = "";
    String gApp2Title = "";
    String gApp2Img = "";
    String gApp2Id = "";
    ImageView ivApp1Img;
    ImageView ivApp2Img;
    MediaPlayer mediaPlayer = null;
    /**
     * Lets the asynchronous onPrepared callback skip starting music when the activity has been
     * paused in the meantime.
     */
    boolean bPaused = false;
    /**
     * Memo for GetClientId, so the preference lookup runs at most once per instance.
     */
    public String gClientId = "";
    final String Tag_UniqueClientId = "Client_Id";
    public final String IntrstAds_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Preference key counting gated clicks since the last shown ad; it persists across launches.
     */
    public String TAG_GCounter = "CounterForGClicked";
    public InterstitialAd mInterstitialAd = null;
    /**
     * Ads shown by this instance. It caps gated ads and limits the exit-time forced ad to a
     * session in which no ad has shown yet.
     */
    int iAdsShown = 0;

    /**
     * Builds the screen and wires every toolbar button, then starts the remote reads and chooses
     * between the update prompt and loading an ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after content
        // is added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Any exception during setup is caught and ignored, so listeners wired after the failing
        // step stay unset.
        try {

            GamesSP = getSharedPreferences("SlateAppCache2", MODE_PRIVATE);
            mFirebaseInstance = FirebaseDatabase.getInstance();
            storageRef = FirebaseStorage.getInstance().getReference();

            ivSETTING = (ImageView) findViewById(R.id.ivSetting);
            rl = (RelativeLayout) findViewById(R.id.rlMySlate);

            tvBK_ENG = (TextView) findViewById(R.id.tvbkEnglish);
            tvBK_MTH = (TextView) findViewById(R.id.tvbkMath);
            tvBK_HND = (TextView) findViewById(R.id.tvbkHindi);

            // The palette must exist before ColorsOptions can open, because the grid adapter wraps
            // this list.
            InitColorList();

            rl.setBackgroundColor(Color.BLACK);

            ivDelete = (ImageView) findViewById(R.id.ivDelete);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears both stroke lists; the share/save button is hidden because fewer than
                    // five strokes are left.
                    fl.CleanAll();
                    ivOK.setVisibility(View.GONE);
                    // Passing false makes the click count toward the ad gate rather than forcing
                    // an ad.
                    ShowInterstitialAd(false);
                }
            });

            ivRevert = (ImageView) findViewById(R.id.ivRevert);
            ivRevert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    fl.Revert();
                    ShowInterstitialAd(false);
                }
            });

            ivColors = (ImageView) findViewById(R.id.ivColor);
            ivColors.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ColorsOptions();
                    ShowInterstitialAd(false);
                }
            });

            // Added as the last child of the slate layout, so it draws above the background text
            // views and takes touches on the slate first.
            fl = new FingerLine(this);
            rl.addView(fl);

            ivReplay = (ImageView) findViewById(R.id.ivReplay);
            ivReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Replay is the only toolbar action that does not go through the ad gate.
                    fl.Replay();
                }
            });

            ivSETTING.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MoreOptions();
                    ShowInterstitialAd(false);
                }
            });

            ivOK = (ImageView) findViewById(R.id.ivOkay);
            ivOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the share/save dialog; DrawLine and Revert make this button visible
                    // only after five strokes.
                    PromoteCreativity();
                }
            });

            // versionCode of the installed package, compared below with the latest version cached
            // by an earlier launch.
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                iInstalledAppVersionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            LoadOtherInfo();

            // LoadOtherInfo's read is asynchronous, so this reads the version cached by a previous
            // launch. For example, a cached 12 against an installed 11 opens the prompt, while 0
            // (nothing cached yet) or a version below the installed one skips it. When the prompt
            // opens, no ad is loaded, so ShowInterstitialAd returns at once for the rest of this
            // instance.
            gAppVersion = GamesSP.getInt("LatestAppVersion", 0);
            if (gAppVersion != 0 && iInstalledAppVersionCode != 0 && iInstalledAppVersionCode < gAppVersion)
            {
                UpdateToNewVersion();
            }
            else
            {
                LoadInterstitialAd();
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. Callers pass the decor view,
     * so the image includes the toolbar icons and the background. The view must already be laid
     * out, because a zero width or height makes createBitmap throw.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    /**
     * Writes a PNG of the whole window to cache/images/image.png, replacing the previous file each
     * time. It then shares the file through a FileProvider content URI with a read grant, so the
     * receiving app needs no storage permission. The authority string must match the provider
     * declared for this package.
     */
    public void ShareDrawing() {
        try {
            File mFile = new File(this.getCacheDir(), "images");
            mFile.mkdirs();
            FileOutputStream out = new FileOutputStream(mFile + "/image.png");
            // Quality 100 has no effect for PNG, which is lossless.
            screenShot(getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File newfile = new File(this.getCacheDir(), "images");
        Uri contentUri = FileProvider.getUriForFile(MainActivity.this, "slate.app.forkids.fileprovider", new File(newfile, "image.png"));

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // setType clears the data URI set above, so the image reaches the receiver through
            // EXTRA_STREAM.
            shareIntent.setType("image/png");
            // Message text is the remote screenshot caption followed by this package's store
            // listing URL.
            shareIntent.putExtra(Intent.EXTRA_TEXT, gShareScreenshotText + "https://play.google.com/store/apps/details?id=" + this.getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share Your Drawing Using: "));
        }
    }
    /**
     * Without write permission it only asks for it; the capture then happens in
     * onRequestPermissionsResult once the user grants access.
     */
    public void SaveDrawing() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_SNAPSHOT);
        } else {
            storeImage(screenShot(getWindow().getDecorView()));
        }
    }
    /**
     * Saves the bitmap as a quality-100 JPEG, then asks the media scanner to index the file so
     * gallery apps list it. A missing folder and every write failure all end in the same "Unable
     * to save." toast.
     */
    private void storeImage(Bitmap image) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Toast.makeText(getApplicationContext(), "Unable to save.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            MediaScannerConnection.scanFile(MainActivity.this, new String[]{pictureFile.getPath()}, new String[]{"image/jpeg"}, null);
            Toast.makeText(getApplicationContext(), "Image Saved",
                    Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Unable to save.",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to save.",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Targets the public Downloads folder and creates it if it is absent; null tells storeImage
     * the folder could not be made.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .toString());

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The ddMMyyyy_HHmm stamp has minute resolution, so two saves in the same minute share one
        // name and the second overwrites the first.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        String mediaFile = "SlateApp_"+timeStamp + ".jpg";

        return new File(mediaStorageDir.getPath() + File.separator + mediaFile);

    }
    /**
     * Only the write request is handled, and only the first result is checked because one
     * permission was asked for; on denial nothing is saved and no message appears.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_SNAPSHOT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storeImage(screenShot(getWindow().getDecorView()));
                }
        }
    }
    /**
     * When SAVE_REQUEST_CODE returns a URI, opens it for writing and streams a PNG of the current
     * window into it; I/O failures are only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        if (requestCode == SAVE_REQUEST_CODE && resultCode == RESULT_OK && resultData != null) {
                Uri uri = resultData.getData();
                try {
                    ParcelFileDescriptor pfd = this.getContentResolver().
                            openFileDescriptor(uri, "w");

                    FileOutputStream fileOutputStream =
                            new FileOutputStream(pfd.getFileDescriptor());

                    screenShot(getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                    fileOutputStream.close();
                    pfd.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * The first back press goes to the exit flow (ad or dialog); the activity finishes only after
     * an exit-dialog button has set bExitNow.
     */
    @Override
    public void onBackPressed() {

        if (bExitNow == true) {
            super.onBackPressed();
        }
        else {
            ExitOptions();
        }
    }
    /**
     * FLAG_SHOW_WHEN_LOCKED lets the slate appear over the lock screen. DrawLine and Revert
     * therefore check the keyguard before offering share/save.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    ////////////////////////////////Custom Classes////////////////////////////////////////////////////////////////////////////////
    public class PaintStyle {
        /**
         * Pairs a stroke's path with the paint it was drawn with, so onDraw and Replay can redraw
         * each stroke in its own colour, width and style.
         */
        public PaintStyle(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }

        Path path;
        Paint paint;
    }

    /**
     * Drawing surface: touches build the current stroke on the activity's mPath/mPaint, DrawLine
     * commits it to pathList, and onDraw repaints the list plus the stroke in progress. Replay
     * swaps that list for a timed animation and blocks touches until the animation ends.
     */
    public class FingerLine extends View
    {
        /**
         * True until the finger moves past TOUCH_TOLERANCE; a stroke that ends still true is saved
         * as a filled dot.
         */
        boolean bCircle = true;
        /**
         * Created on the first replay from the UI thread, so posted runnables run on that thread
         * and can call invalidate directly.
         */
        Handler handler;
        /**
         * Stroke being replayed and its points sampled at 1-pixel steps.
         */
        PaintStyle ps;
        FloatPoint[] pointArray;
        /**
         * Offscreen bitmap and canvas, recreated by onSizeChanged; line strokes are also drawn
         * here, but onDraw paints only from pathList and mPath.
         */
        public Canvas mCanvas;
        Bitmap mBitmap;
        /**
         * Point position within pointArray during replay; advanced in jumps of 15, then 5 near the
         * end.
         */
        int idx = 0;

        private float startX;
        private float startY;
        private float endX;
        private float endY;

        /**
         * Delegates to the two-argument constructor with no attributes.
         */
        public FingerLine(Context context) {
            this(context, null);
        }

        /**
         * Allocates the first current path and paint on the activity fields, using the static
         * colour and size.
         */
        public FingerLine(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPath = new Path();
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(iPaintSize);
            mPaint.setColor(iPaintColor);
        }

        /**
         * Each frame repaints every stored stroke in order and then the stroke in progress on top,
         * so undo and replay only need to edit pathList and call invalidate.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (MainActivity.PaintStyle ps : pathList)
                canvas.drawPath(ps.path, ps.paint);

            canvas.drawPath(mPath, mPaint);
        }

        /**
         * Any previous offscreen bitmap and its contents are dropped whenever the size changes.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        /**
         * Always returns true so the view keeps receiving the MOVE and UP events that follow a
         * DOWN.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches are ignored while a replay is running, from the Replay call to its last tick
            if (Index > 0 || idx > 0 || pathListTemp.size() > 0)
                return true;
            else
            {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        // Colour and width are copied at touch-down because the paint DrawLine
                        // creates afterwards has default colour and width.
                        mPaint.setColor(iPaintColor);
                        mPaint.setStrokeWidth(iPaintSize);
                        mPath.reset();
                        mPath.moveTo(startX, startY);
                        // Each stroke starts as a tap candidate.
                        bCircle = true;

                        invalidate();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        endX = event.getX();
                        endY = event.getY();
                        // Compares only against the touch-down point. For example, down at
                        // (100,100) and move to (102,104): dx 2 is within tolerance but dy 4
                        // exceeds 3, so bCircle clears. From then on every move adds a segment,
                        // even small ones.
                        if ((Math.abs(Math.abs(startX) - Math.abs(endX)) > TOUCH_TOLERANCE) || (Math.abs(Math.abs(startY) - Math.abs(endY)) > TOUCH_TOLERANCE)) {
                            bCircle = false;
                            mPath.lineTo(endX, endY);
                        }
                        invalidate();

                        break;

                    case MotionEvent.ACTION_UP:
                        DrawLine();
                        invalidate();
                        break;
                }
            }
            return true;
        }
        /**
         * Commits the current stroke and starts a fresh one. A tap becomes a filled circle of
         * radius iPaintSize at the down point, so size 15 gives a 30-pixel dot. The path and paint
         * objects move into pathList, and new objects replace them so later strokes cannot alter
         * them. Share/save is offered from the fifth stroke on unless the device is locked.
         */
        void DrawLine()
        {

            if (bCircle == true) {
                mPaint.setStyle(Paint.Style.FILL);
                // FILL is set on the paint being stored, so this dot stays solid when redrawn or
                // replayed.
                mPath.addCircle(startX, startY, MainActivity.iPaintSize, Path.Direction.CCW);
            }
            else {

                mPath.lineTo(endX, endY);
                // Also stamps the line into the offscreen bitmap; the visible result comes from
                // pathList in onDraw.
                mCanvas.drawPath(mPath, mPaint);
            }
            PaintStyle ps = new PaintStyle(mPath, mPaint);
            pathList.add(ps);
            mPath = new Path();
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPath.reset();

            // The same five-stroke and keyguard rule appears in Revert, so the button's state
            // stays consistent after undo.
            if (pathList.size() >= 5 && IsAppLocked(this.getContext()) == false)
                ivOK.setVisibility(View.VISIBLE);
            else
                ivOK.setVisibility(View.GONE);
        }
        /**
         * True when the keyguard is showing or input is restricted, which is the case when the
         * activity runs over the lock screen.
         */
        public boolean IsAppLocked(Context context)
        {
            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if(myKM.inKeyguardRestrictedInputMode())
            {
                return true;
            }
            return false;
        }

        /**
         * Removes the newest stroke and does nothing on an empty list, then re-applies the
         * share/save visibility rule.
         */
        void Revert()
        {
            if (pathList.size() > 0)
                pathList.remove(pathList.size()-1);

            invalidate();

            if (pathList.size() >= 5 && IsAppLocked(this.getContext()) == false)
                ivOK.setVisibility(View.VISIBLE);
            else
                ivOK.setVisibility(View.GONE);
        }
        /**
         * Shallow-copies the strokes, clears the screen, and after one second starts a
         * self-reposting runnable. That runnable traces each stroke along its sampled points, one
         * step every 25 ms. When a stroke is done, its original PaintStyle goes back into pathList
         * and the next stroke starts after another second. An empty list, or a replay still
         * running, returns at once.
         */
        void Replay()
        {
            if (pathList.size() == 0 || pathListTemp.size() > 0)
                return;

            // The clone shares the PaintStyle objects, so replayed strokes are the same instances
            // the user drew.
            pathListTemp = (ArrayList<PaintStyle>)pathList.clone();

            pathList.clear();
            Index = 0;
            idx = 0;
            invalidate();

            if (handler == null)
                handler = new Handler();

            final int iReplayDelay = 1000;

            handler.postDelayed(new Runnable() {
                public void run() {

                    if (Index < pathListTemp.size()) {

                        if (idx == 0) {
                            ps = pathListTemp.get(Index);
                            // Sampling happens once per stroke, when its first tick runs.
                            pointArray = getPoints(ps);
                        }

                        // A stroke with zero sampled points skips straight to the else branch and
                        // is added back whole.
                        if (idx < pointArray.length) {

                            if (idx == 0) {
                                mPath = new Path();
                                // Uses the stroke's own paint so the traced segments match its
                                // original colour, width and style.
                                mPaint = ps.paint;
                                mPath.reset();
                                // moveTo followed by lineTo to the same point starts the traced
                                // path at the stroke's first sample.
                                mPath.moveTo((pointArray[idx]).getX(), (pointArray[idx]).getY());
                            }
                            mPath.lineTo((pointArray[idx]).getX(), (pointArray[idx]).getY());
                            invalidate();
                            // Jumps 15 points while that stays inside the array, otherwise 5. For
                            // 100 points the visited indices are 0, 15, 30, 45, 60, 75, 90, 95 and
                            // then 100, which ends the stroke. The original full path is added
                            // afterwards, so any unsampled tail still appears.
                            idx = ((idx + 15) < pointArray.length) ? (idx + 15) : (idx + 5);
                            handler.postDelayed(this, 25);
                        }
                        else {

                            // The complete stored stroke replaces the traced copy in the list.
                            pathList.add(ps);
                            Index++;
                            idx = 0;
                            handler.postDelayed(this, iReplayDelay);
                        }
                    }
                    else {

                        // Zeroing Index and idx and emptying the snapshot re-enables touches, and
                        // the fresh path and paint give new strokes a clean start.
                        Index = 0;
                        idx = 0;
                        pathListTemp.clear();
                        mPath = new Path();
                        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        mPaint.setStyle(Paint.Style.STROKE);
                        mPaint.setStrokeCap(Paint.Cap.ROUND);
                        mPath.reset();
                    }
                }
            }, iReplayDelay);
        }
        /**
         * Samples the first contour PathMeasure reports, one point per pixel of length. The array
         * size is the length truncated, so a 57.8-pixel path yields 57 points at distances 0 to
         * 56.
         */
        FloatPoint[] getPoints(PaintStyle ps) {
            PathMeasure pm = new PathMeasure(ps.path, false);
            //coordinates will be here
            float aCoordinates[] = {0f, 0f};
            //get length of the path
            float length = pm.getLength();
            //distance between points
            float step = 1;
            //initialize array
            FloatPoint[] points = new FloatPoint[(int)length];

            int index = 0;


            for (float distance = 0f; distance < length && index < points.length; distance += step) {

                //get point from the path
                pm.getPosTan(distance, aCoordinates, null);
                //save coordinates
                points[index] = new FloatPoint(aCoordinates[0], aCoordinates[1]);
                index++;
            }

            return points;
        }

        /**
         * Clears the replay snapshot as well as the visible strokes.
         */
        void CleanAll()
        {
            pathList.clear();
            pathListTemp.clear();
            invalidate();
        }
    }

    /**
     * Immutable x/y pair used for replay samples.
     */
    class FloatPoint {
        public FloatPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        float x;
        float y;
    }

    ///////////Options/////////////////////////////////////////////////////////////
    public void PromoteCreativity()
    {
        // Shows a two-item dialog; each item runs its action and then dismisses the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_save_dlg);

        TextView tvShare = (TextView)dialog.findViewById(R.id.tvShare);
        TextView tvSave = (TextView)dialog.findViewById(R.id.tvSave);

        // Save is hidden below API 19, where the dialog offers only Share.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            tvSave.setVisibility(View.GONE);

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareDrawing();
                dialog.dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SaveDrawing();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Dialog for the slate's look and music. The three overlay entries show one prebuilt text view
     * and keep the current background colour; the colour entries hide all overlays and repaint the
     * layout. Each choice closes the dialog.
     */
    public void MoreOptions()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.options_more);

        TextView tvBKEnglish = (TextView)dialog.findViewById(R.id.tvBKEnglish);
        TextView tvBKHindi = (TextView)dialog.findViewById(R.id.tvBKHindi);
        TextView tvBKMath = (TextView)dialog.findViewById(R.id.tvBKMath);
        TextView tvBKWhite = (TextView)dialog.findViewById(R.id.tvBKWhite);
        TextView tvBKBlack = (TextView)dialog.findViewById(R.id.tvBKBlack);
        TextView tvBKGreen = (TextView)dialog.findViewById(R.id.tvBKGreen);

        Switch onOffSwitch = (Switch)dialog.findViewById(R.id.switchBackgroundMusic);
        onOffSwitch.setChecked(GamesSP.getBoolean("PlayBGM", true));
        // The switch appears only once the remote config has reported at least one music track.
        onOffSwitch.setVisibility(gBkgMusicCount > 0 ? View.VISIBLE : View.GONE);
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences.Editor prefsEditor = GamesSP.edit();
                prefsEditor.putBoolean("PlayBGM", isChecked);
                // commit stores the new value before PlayBackgroundMusic reads the preference back
                // to decide between starting and stopping.
                prefsEditor.commit();
                PlayBackgroundMusic();
            }
        });

        tvBKEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvBK_ENG.setVisibility(View.VISIBLE);
                tvBK_MTH.setVisibility(View.GONE);
                tvBK_HND.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        tvBKMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvBK_ENG.setVisibility(View.GONE);
                tvBK_MTH.setVisibility(View.VISIBLE);
                tvBK_HND.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        tvBKHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvBK_ENG.setVisibility(View.GONE);
                tvBK_MTH.setVisibility(View.GONE);
                tvBK_HND.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        tvBKBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvBK_ENG.setVisibility(View.GONE);
                tvBK_MTH.setVisibility(View.GONE);
                tvBK_HND.setVisibility(View.GONE);
                rl.setBackgroundColor(Color.BLACK);
                dialog.dismiss();
            }
        });

        tvBKWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvBK_ENG.setVisibility(View.GONE);
                tvBK_MTH.setVisibility(View.GONE);
                tvBK_HND.setVisibility(View.GONE);
                rl.setBackgroundColor(Color.WHITE);
                dialog.dismiss();
            }
        });

        tvBKGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvBK_ENG.setVisibility(View.GONE);
                tvBK_MTH.setVisibility(View.GONE);
                tvBK_HND.setVisibility(View.GONE);
                rl.setBackgroundColor(Color.GREEN);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * On the first back press of a session with no ad shown yet, a display counter above zero and
     * a loaded ad, it forces that ad instead of the dialog. Otherwise it builds the exit dialog
     * from the remote fields: up to two promoted apps, a coloured message, Share and Exit. Both
     * buttons close the dialog, set bExitNow and call onBackPressed, which then finishes the
     * activity.
     */
    public void ExitOptions()
    {
        if (iAdsShown == 0 && gAdsDisplayCounter > 0 && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            ShowInterstitialAd(true);
            iAdsShown++;
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.exit);

            RelativeLayout rlApp1 = (RelativeLayout) dialog.findViewById(R.id.rlOtherApp1);
            RelativeLayout rlApp2 = (RelativeLayout) dialog.findViewById(R.id.rlOtherApp2);

            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageReference = storage.getReference();

            if (gApp1Visible != 0) {
                rlApp1.setVisibility(View.VISIBLE);
                rlApp1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the promoted app's store listing through the market scheme, using
                        // the id from the database.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + gApp1Id)));
                    }
                });

                ivApp1Img = (ImageView) dialog.findViewById(R.id.ivOtherAppImg1);
                // The image field is a Cloud Storage path. Its download URL is resolved
                // asynchronously and Picasso shows a placeholder until the image arrives; if the
                // URL lookup fails, nothing is loaded into the view.
                if (gApp1Img.length() > 0) {
                    storageReference.child(gApp1Img).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {

                            Picasso.with(MainActivity.this)
                                    .load(uri.toString())
                                    .placeholder(R.drawable.downloading)
                                    .into(ivApp1Img);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {

                        }
                    });
                }
                TextView tv = (TextView) dialog.findViewById(R.id.tvOtherAppTitle1);
                tv.setText(gApp1Title);

                tv = (TextView) dialog.findViewById(R.id.tvOtherAppDetail1);
                tv.setText(gApp1Details);
            }

            if (gApp2Visible != 0) {
                rlApp2.setVisibility(View.VISIBLE);

                rlApp2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + gApp2Id)));
                    }
                });

                ivApp2Img = (ImageView) dialog.findViewById(R.id.ivOtherAppImg2);
                if (gApp2Img.length() > 0) {
                    storageReference.child(gApp2Img).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {

                            Picasso.with(MainActivity.this)
                                    .load(uri.toString())
                                    .placeholder(R.drawable.downloading)
                                    .into(ivApp2Img);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {

                        }
                    });
                }
                TextView tv = (TextView) dialog.findViewById(R.id.tvOtherAppTitle2);
                tv.setText(gApp2Title);

                tv = (TextView) dialog.findViewById(R.id.tvOtherAppDetail2);
                tv.setText(gApp2Details);
            }

            TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
            TextView tvShare = (TextView) dialog.findViewById(R.id.tvShare);
            TextView tvExit = (TextView) dialog.findViewById(R.id.tvExit);

            // Lines in the exit message are separated by '#', which GetSpannable turns into
            // coloured lines.
            if (gExitMessage.trim().length() > 0)
                tvMessage.setText(GetSpannable(gExitMessage));
            else
                tvMessage.setVisibility(View.GONE);

            // Share stays hidden until the remote config has been read, because gShareMessage
            // comes from that read.
            if (iUsage <= 0)
                tvShare.setVisibility(View.GONE);

            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    bExitNow = true;
                    onBackPressed();
                }
            });
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads this client's share count once and writes count + 1, starting at 1 for
                    // a client with no entry yet.
                    mFirebaseInstance.getReference("02_SlateAppForKids/02_App_Sharing").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            int iVal = 1;

                            if (dataSnapshot.hasChild(sClient)) {
                                iVal = dataSnapshot.child(sClient).getValue(Integer.class) + 1;
                            }
                            mFirebaseInstance.getReference("02_SlateAppForKids/02_App_Sharing/" + sClient).setValue(iVal);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                    // The share chooser opens at once without waiting for the counter write, and
                    // the activity then finishes through onBackPressed.
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, gShareMessage);
                    sharingIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sharingIntent, "Share Slate App Link with: "));

                    dialog.dismiss();
                    bExitNow = true;
                    onBackPressed();
                }
            });

            dialog.show();
        }
    }
    /**
     * Shows the palette grid and the size seek bar. Tapping a colour sets the static paint colour
     * and closes the dialog, while the seek bar updates iPaintSize live. Both take effect at the
     * next touch-down.
     */
    public void ColorsOptions()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.options_colors);

        GridView gridView = (GridView) dialog.findViewById(R.id.gvColorsGrid);
        gridView.setAdapter(new GridAdapter(MainActivity.this, ColorList));

        dialog.show();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                iPaintColor = ColorList.get(position);
                dialog.dismiss();
            }
        });

        sbSize = (SeekBar)dialog.findViewById(R.id.seekBar1);
        sbSize.getProgressDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        sbSize.setProgress(iPaintSize);
        sbSize.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Progress 0 maps to width 1, so the stroke width and tap-dot radius never
                        // reach zero.
                        if (progress == 0)
                            iPaintSize = 1;
                        else
                            iPaintSize = progress;
                    }
                });
    }
    /**
     * Renders each palette entry as a colour swatch cell; the click listener reads ColorList by
     * position rather than through getItem.
     */
    public class GridAdapter extends BaseAdapter {

        private Activity activity;
        private LayoutInflater inflater = null;
        ArrayList<Integer> colorList;

        public GridAdapter(Activity a, ArrayList<Integer> colors) {
            activity = a;
            colorList = colors;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return colorList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            int color = colorList.get(position);
            // Inflates only when no recycled cell is offered; recycled cells just get their colour
            // updated.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.color_grid_item, null);
            }

            TextView textView1 = (TextView) vi.findViewById(R.id.tvColor);
            textView1.setBackgroundColor(color);

            return vi;
        }
    }
    /**
     * Fifteen fixed entries whose order sets their grid positions in the colours dialog.
     */
    void InitColorList()
    {
        ColorList = new ArrayList<Integer>();

        ColorList.add(Color.BLACK);
        ColorList.add(Color.RED);
        ColorList.add(Color.YELLOW);
        ColorList.add(Color.rgb(0, 100, 0));
        ColorList.add(Color.CYAN);
        ColorList.add(Color.BLUE);
        ColorList.add(Color.MAGENTA);
        ColorList.add(Color.WHITE);
        ColorList.add(Color.rgb(255, 140, 0));
        ColorList.add(Color.rgb(127, 255, 0));
        ColorList.add(Color.rgb(153, 255, 203));
        ColorList.add(Color.rgb(255, 205, 148));
        ColorList.add(Color.rgb(238, 130, 238));
        ColorList.add(Color.rgb(255, 192, 203));
        ColorList.add(Color.rgb(0, 128, 128));
    }
    //////////////////////////////////////////////////////////////////////////////////
    void UpdateToNewVersion()
    {
        // Shows a non-cancelable prompt with the cached version text, and skips it when that text
        // is empty. Cancel is offered while the stored cancel count is 5 or less. For example, at
        // count 5 the button reads Update and Cancel stores 6. From then on only "Update Now"
        // remains.
        gNewVersionText = GamesSP.getString("NewVersionText", "");

        if (gNewVersionText.length() == 0)
            return;

        iUpdateCancelCount = GamesSP.getInt("UpdateCancelCount", 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        TextView tvVersionText = new TextView(MainActivity.this);
        tvVersionText.setGravity(Gravity.LEFT);
        tvVersionText.setPadding(15, 15, 15, 20);

        tvVersionText.setText(GetSpannable(gNewVersionText));
        builder.setView(tvVersionText);
        String strUpdate = "Update";
        if (iUpdateCancelCount > 5)
            strUpdate = "Update Now";

        builder.setPositiveButton(strUpdate, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                String appPackageName = getPackageName();
                try {

                    // Tries the store app's market scheme first and falls back to the web listing
                    // if no app handles it; either way the activity then finishes.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                }
                catch (ActivityNotFoundException anfe) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                finish();
            }
        });
        if (iUpdateCancelCount <= 5) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    SharedPreferences.Editor prefsEditor = GamesSP.edit();

                    // The new count is stored for the next launch; the field itself is not
                    // updated.
                    prefsEditor.putInt("UpdateCancelCount", iUpdateCancelCount + 1);

                    prefsEditor.commit();

                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * Clears the list, then fills it with the pieces of sentence between delimiter characters.
     */
    public static void UpdateArrayList(String sentence, String delimiter, ArrayList<String> lstArray)
    {
        lstArray.clear();

        try{

            StringTokenizer st = new StringTokenizer(sentence);

            while (st.hasMoreTokens()) {

                // Passing the delimiter to nextToken replaces the default whitespace set for this
                // and every later call. "Hi there#Bye" with "#" gives "Hi there" and "Bye". The
                // catch ends the loop when only delimiters remain, for example a sentence of just
                // "#".
                String strTmp = st.nextToken(delimiter);
                if (strTmp.length() > 0)
                    lstArray.add(strTmp);
            }
        }
        catch(NoSuchElementException eEx){}
    }
    /**
     * Ins[0] is the text and the optional Ins[1] the delimiter, '#' by default. Each '#' becomes a
     * newline, and the segments are coloured in a rotation of five: black, blue, red, magenta,
     * then a fixed brown-ish hex colour.
     */
    public static Spannable GetSpannable(String...Ins)
    {
        ArrayList<String> arrlist = new ArrayList<String>();
        String sentence = Ins[0];
        String delimiter = Ins.length > 1 ? Ins[1] : "#";
        MainActivity.UpdateArrayList(sentence, delimiter, arrlist);

        // The replacement is always '#', whatever delimiter was passed.
        sentence  = sentence.replace("#", "\n");

        Spannable WordToSpan = new SpannableString(sentence);
        int iStart = 0;
        int iEnd = 0;

        for(int y = 0; y < arrlist.size(); y++)
        {
            String strTmp = arrlist.get(y);
            // The +1 covers the newline after each segment. "Hello#World" gives spans 0–6 (black)
            // and 6–12, clamped to 11 (blue). Offsets assume exactly one delimiter between
            // segments.
            iEnd = iStart + strTmp.length() + 1;

            if (iEnd > WordToSpan.length())
                iEnd = WordToSpan.length();

            switch (y % 5)
            {
                case 0:
                    WordToSpan.setSpan(new ForegroundColorSpan(Color.BLACK), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 1:
                    WordToSpan.setSpan(new ForegroundColorSpan(Color.BLUE), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 2:
                    WordToSpan.setSpan(new ForegroundColorSpan(Color.RED), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 3:
                    WordToSpan.setSpan(new ForegroundColorSpan(Color.MAGENTA), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 4:
                    WordToSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#8e4600")), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
            iStart=iEnd;
        }
        return WordToSpan;
    }
    /**
     * Builds the sanitized date and client keys, then starts three independent one-shot reads. The
     * remote config read copies each present value into its field and writes a default back when
     * the value is absent, which seeds the node. The second read increments today's launch
     * counter. The third loads the promoted-app fields for the exit dialog.
     */
    void LoadOtherInfo()
    {
        sToday = getDayAndDate().replace(".","").replace("#","").replace("$","").replace("[","").replace("]","");
        sClient = GetClientId().replace(".","").replace("#","").replace("$","").replace("[","").replace("]","");

        mFirebaseInstance.getReference("02_SlateAppForKids/OtherInfo").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Marks that the config arrived, which enables Share in the exit dialog.
                iUsage = 1;

                if (dataSnapshot.hasChild("AdsNoMoreThanCounter")) {
                    gAdsNoMoreThanCounter = dataSnapshot.child("AdsNoMoreThanCounter").getValue(Integer.class);
                } else {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherInfo/AdsNoMoreThanCounter").setValue(1);
                }
                if (dataSnapshot.hasChild("AdsDisplayCounter")) {

                    gAdsDisplayCounter = dataSnapshot.child("AdsDisplayCounter").getValue(Integer.class);
                }
                if (dataSnapshot.hasChild("ExitMessage")) {

                    gExitMessage = dataSnapshot.child("ExitMessage").getValue(String.class);
                } else {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherInfo/ExitMessage").setValue("Thank you !");
                }
                if (dataSnapshot.hasChild("ShareScreenshotText")) {
                    gShareScreenshotText = dataSnapshot.child("ShareScreenshotText").getValue(String.class);
                } else {
                    // The default is both used locally and written back, so the screenshot caption
                    // is never empty after a successful read.
                    gShareScreenshotText = "Magic Slate - Draw images, Write Letters & Numbers.\nDevelop Creative Thinking\n";
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherInfo/ShareScreenshotText").setValue(gShareScreenshotText);
                }
                if (dataSnapshot.hasChild("ShareText")) {
                    gShareMessage = dataSnapshot.child("ShareText").getValue(String.class);
                } else {
                    // Only the database gets the default here; gShareMessage stays empty until a
                    // later launch reads it back.
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherInfo/ShareText").setValue("I would like to share this Slate App with you. It is FUN. Just Try Once.\n\nGoogle Play Store Download Link:\nhttps://play.google.com/store/apps/details?id=slate.app.forkids");
                }
                if (dataSnapshot.hasChild("AppVersion")) {
                    gAppVersion = dataSnapshot.child("AppVersion").getValue(Integer.class);

                    // Cached so the next launch's onCreate can compare versions before any network
                    // reply.
                    SharedPreferences.Editor prefsEditor = GamesSP.edit();
                    prefsEditor.putInt("LatestAppVersion", gAppVersion);
                    prefsEditor.commit();

                } else {
                    // A missing version is seeded with this installed versionCode.
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherInfo/AppVersion").setValue(iInstalledAppVersionCode);
                }
                if (dataSnapshot.hasChild("NewVersionText")) {
                    gNewVersionText = dataSnapshot.child("NewVersionText").getValue(String.class);

                    SharedPreferences.Editor prefsEditor = GamesSP.edit();
                    prefsEditor.putString("NewVersionText", gNewVersionText);
                    prefsEditor.commit();
                } else {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherInfo/NewVersionText").setValue("A new version of KidsApp is available.");
                }

                if (dataSnapshot.hasChild("BackgroundMusicCount")) {
                    gBkgMusicCount = dataSnapshot.child("BackgroundMusicCount").getValue(Integer.class);

                    // Starting music waits for the track count, because PlayBackgroundMusic picks
                    // a random track number below it.
                    PlayBackgroundMusic();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // One counter per day under 01_Usage, for example "<date> (<weekday>)_(Usage)", read once
        // and rewritten as count + 1.
        final String sTodayUsage = "02_SlateAppForKids/01_Usage/"+sToday + "_(Usage)";

        mFirebaseInstance.getReference(sTodayUsage).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                int iVal = 1;

                if (dataSnapshot.getValue() != null)
                    iVal = dataSnapshot.getValue(Integer.class) + 1;

                mFirebaseInstance.getReference(sTodayUsage).setValue(iVal);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.hasChild("App1Visible")) {
                    gApp1Visible = dataSnapshot.child("App1Visible").getValue(Integer.class);
                }
                else
                {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit/App1Visible").setValue(0);
                }
                if (dataSnapshot.hasChild("App1Img")) {

                    gApp1Img = dataSnapshot.child("App1Img").getValue(String.class);

                }
                else
                {
                    // Missing promoted-app strings are seeded with the fields' current values,
                    // which are empty at this point.
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit/App1Img").setValue(gApp1Img);
                }
                if (dataSnapshot.hasChild("App1Title")) {

                    gApp1Title = dataSnapshot.child("App1Title").getValue(String.class);
                }
                else
                {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit/App1Title").setValue(gApp1Title);
                }
                if (dataSnapshot.hasChild("App1Details")) {

                    gApp1Details = dataSnapshot.child("App1Details").getValue(String.class);
                }
                else
                {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit/App1Details").setValue(gApp1Details);
                }
                if (dataSnapshot.hasChild("App1PlayStoreId")) {

                    gApp1Id = dataSnapshot.child("App1PlayStoreId").getValue(String.class);
                }
                else
                {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit/App1PlayStoreId").setValue(gApp1Id);
                }


                if (dataSnapshot.hasChild("App2Visible")) {
                    gApp2Visible = dataSnapshot.child("App2Visible").getValue(Integer.class);
                }
                else
                {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit/App2Visible").setValue(0);
                }
                if (dataSnapshot.hasChild("App2Img")) {
                    gApp2Img = dataSnapshot.child("App2Img").getValue(String.class);
                }
                else
                {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit/App2Img").setValue(gApp2Img);
                }
                if (dataSnapshot.hasChild("App2Title")) {

                    gApp2Title = dataSnapshot.child("App2Title").getValue(String.class);
                }
                else
                {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit/App2Title").setValue(gApp2Title);
                }
                if (dataSnapshot.hasChild("App2Details")) {

                    gApp2Details = dataSnapshot.child("App2Details").getValue(String.class);
                }
                else
                {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit/App2Details").setValue(gApp2Details);
                }
                if (dataSnapshot.hasChild("App2PlayStoreId")) {

                    gApp2Id = dataSnapshot.child("App2PlayStoreId").getValue(String.class);
                }
                else
                {
                    mFirebaseInstance.getReference("02_SlateAppForKids/OtherAppsOnExit/App2PlayStoreId").setValue(gApp2Id);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * When the PlayBGM preference is off, stops and resets a playing player. Otherwise it creates
     * the player once and requests the download URL of a random remote track, bgm_1 to bgm_N. It
     * then prepares that track asynchronously and starts it unless the activity is paused. The
     * completion listener resets the player and calls this method again, so tracks keep playing in
     * random order.
     */
    public void PlayBackgroundMusic()
    {
        boolean bPlayBGM = GamesSP.getBoolean("PlayBGM", true);

        if (bPlayBGM == false) {

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            return;
        }

        if (mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // reset returns the player to the idle state that setDataSource requires
                    // before the next track loads.
                    mp.reset();
                    PlayBackgroundMusic();
                }
            });
        }

        if (gBkgMusicCount > 0) {

            Random rand = new Random();
            // nextInt(N) returns 0 to N−1, so the +1 gives track numbers 1 to N; a count of 3
            // picks bgm_1, bgm_2 or bgm_3.
            int iRand = rand.nextInt(gBkgMusicCount) + 1;

            storageRef.child("MagicSlate/bgm_" + Integer.toString(iRand) + ".mp3").getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    try {
                        mediaPlayer.setDataSource(uri.toString());
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                                if (bPaused == false)
                                    mediaPlayer.start();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Set before pausing so an onPrepared that arrives while paused does not start playback.
        bPaused = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the pause flag and restarts any existing player at its current position.
        bPaused = false;
        if (mediaPlayer != null) {

            mediaPlayer.start();
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onPause only pauses the player; its native resources are freed here.
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    /**
     * Returns the memoized id, otherwise the stored one. On first use it builds "<date>
     * (<weekday>) - <manufacturer>-<model><digit>", with the digit from 1 to 8, and stores it.
     * LoadOtherInfo strips database-forbidden characters from it before using it as a key.
     */
    public String GetClientId()
    {
        if (gClientId.length() > 0)
            return gClientId;

        gClientId = GamesSP.getString(Tag_UniqueClientId, "");
        if (gClientId.length() == 0) {

            Random rand = new Random();
            int iRand = rand.nextInt(8) + 1;
            String sClientNo = Build.MANUFACTURER + "-" + Build.MODEL + Integer.toString(iRand);
            gClientId = getDayAndDate() + " - " + sClientNo;

            SharedPreferences.Editor prefsEditor = GamesSP.edit();
            prefsEditor.putString(Tag_UniqueClientId, gClientId);
            prefsEditor.commit();
        }

        return gClientId;
    }
    /**
     * Returns "yyyy-MM-dd (Weekday)" in the device's default locale, so the weekday name follows
     * the device language.
     */
    public static String getDayAndDate() {
        Calendar calander = Calendar.getInstance();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(calander.getTime());
        String day = new SimpleDateFormat("EEEE").format(new Date());
        return date + " (" + day + ")";
    }
    //////////////////////////////Ads///////////////////////////////////////////////////////////////
    public void LoadInterstitialAd() {

        // Creates the ad and starts loading it with the child-directed flag; onCreate calls this
        // once, and only when no update prompt opened.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(IntrstAds_ID);

        AdRequest adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Gates ads by click count. A call is counted, not shown, when the display counter is 0 or
     * less, or, for non-forced calls, when the session cap is reached or the stored count is still
     * at most the display counter. With counter 4 and cap 1, stored counts 0 to 4 are counted, and
     * the call that finds 5 shows a loaded ad and resets the count to 0. Later non-forced calls
     * only count.
     */
    public void ShowInterstitialAd(boolean forceShow) {

        if (mInterstitialAd == null)
            return;

        int CtrForGClicked = GamesSP.getInt(TAG_GCounter, 0);

       if (gAdsDisplayCounter <= 0 || ((iAdsShown >= gAdsNoMoreThanCounter || CtrForGClicked <= gAdsDisplayCounter) && (forceShow == false))) {

            SharedPreferences.Editor prefsEditor = GamesSP.edit();
            prefsEditor.putInt(TAG_GCounter, CtrForGClicked + 1);
            prefsEditor.commit();
        } else {

            // In the show branch with no ad loaded, the stored count is neither raised nor reset,
            // so the next gated click tries again.
            if (mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();
                iAdsShown++;

                SharedPreferences.Editor prefsEditor = GamesSP.edit();
                prefsEditor.putInt(TAG_GCounter, 0);
                prefsEditor.commit();

                // Each shown ad increments a per-day counter under 01_Usage, next to the daily
                // launch counter.
                final String sTodayAds = "02_SlateAppForKids/01_Usage/"+sToday + "_(Ads)";
                mFirebaseInstance.getReference(sTodayAds).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        int iVal = 1;

                        if (dataSnapshot.getValue() != null)
                            iVal = dataSnapshot.getValue(Integer.class) + 1;

                        mFirebaseInstance.getReference(sTodayAds).setValue(iVal);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
        }
    }
}
