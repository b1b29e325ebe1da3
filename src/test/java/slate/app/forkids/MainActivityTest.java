/*
 * Robolectric tests that drive MainActivity the way a user would and check what follows: touches
 * sent to its drawing frame, clicks on toolbar views and dialogs, pixels read back from
 * screenShot, counters in the "SlateAppCache2" preferences, nodes in the in-process
 * FirebaseDatabase tree, and intents the activity starts. reset runs before every test and clears
 * the state that would otherwise carry over: the process-wide database tree, the storage folder
 * and MainActivity's static paint colour and size. Remote values must be written with set before
 * start(), because the activity reads them while it starts. Database reads and some activity work
 * are posted to the main looper, so start, get and several tests call idle before asserting.
 */
package slate.app.forkids;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes the bitmaps from screenShot hold real rendered pixels, which the
 * drawing tests read one at a time with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Each test gets a fresh empty folder, and reset makes it the storage root, so files created
     * here, such as MagicSlate/bgm_1.mp3 or apps/one.png, are what FirebaseStorage references
     * resolve to.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void reset() {
        // An empty path splits into zero keys in DataSnapshot.keys, so setValue clears the whole
        // root map; the FirebaseDatabase instance is a static singleton, so without this, values
        // set by an earlier test would still be there.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        // FirebaseStorage.getReference reads this property on every call, so setting it here,
        // before any activity starts, is enough.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        // These are static fields of MainActivity that survive from test to test; the drawing
        // expectations below assume yellow paint 15 pixels wide.
        MainActivity.iPaintColor = Color.YELLOW;
        MainActivity.iPaintSize = 15;
    }

    // ---- helpers ----

    static SharedPreferences prefs() {
        // The preference file the tests expect MainActivity to keep its counters, cached version,
        // update text, music switch and client id in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SlateAppCache2", 0);
    }

    /**
     * The write lands in the tree at once and creates the maps above it, so a value set before
     * start() is already there when the activity reads it.
     */
    static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** The value at path, read through the database's own listener. */
    static Object get(String path) {
        // A one-element array lets the anonymous listener pass the value back out to this method.
        final Object[] out = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        // Reads are posted to the main looper instead of being answered inside
        // addListenerForSingleValueEvent, so without this idle out[0] would still be null.
        idle();
        return out[0];
    }

    /**
     * Runs the main-looper tasks that are already due; delayed tasks, such as the replay steps,
     * need idleFor instead.
     */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static MainActivity start() {
        // setup() drives create, start, resume and visible; the idle after it lets the activity's
        // posted database reads finish, so fields filled from the tree are set before a test
        // looks.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Events go straight to the fl frame, so x and y are in frame coordinates; down time, event
     * time and meta state are all 0.
     */
    static void touch(MainActivity a, int action, float x, float y) {
        a.fl.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * One down, one move and one up give a single straight segment; it is the move that turns a
     * tap into a line.
     */
    static void stroke(MainActivity a, float x1, float y1, float x2, float y2) {
        touch(a, MotionEvent.ACTION_DOWN, x1, y1);
        touch(a, MotionEvent.ACTION_MOVE, x2, y2);
        touch(a, MotionEvent.ACTION_UP, x2, y2);
    }

    /**
     * A value of 0 is a fully transparent pixel, meaning nothing was drawn there; the black slate
     * colour is on rl, so it never shows in fl's own bitmap.
     */
    static int pixel(MainActivity a, int x, int y) {
        return a.screenShot(a.fl).getPixel(x, y);
    }

    /**
     * The last dialog shown, or null if none has been shown during this test, as the exit test
     * checks after the first back press.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    // ---- 1 start ----

    @Test
    public void startShowsFullScreenBlackSlateWithToolbarAndLoadsAd() {
        MainActivity a = start();
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(Color.BLACK, ((ColorDrawable) a.rl.getBackground()).getColor());
        // fl is expected to be the last child of rl, so it is drawn above every other child.
        assertSame(a.fl, a.rl.getChildAt(a.rl.getChildCount() - 1));
        for (View v : Arrays.asList(a.ivDelete, a.ivRevert, a.ivColors, a.ivReplay, a.ivSETTING))
            assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(View.GONE, a.ivOK.getVisibility());
        // The first launch counts as one use.
        assertEquals(1, a.iUsage);
        assertTrue(a.mInterstitialAd.isLoaded());
    }

    // ---- 2 draw ----

    @Test
    public void aMovedFingerLeavesALineAndATapAFilledDotInTheCurrentColour() {
        MainActivity a = start();
        // With a 15-pixel-wide line along y=100, the point (100,100) is on it, while y=115 lies 15
        // pixels from the centre, beyond the half width of 7.5.
        stroke(a, 50, 100, 150, 100);
        // A down and an up with no move is a tap; the expected dot reaches 12 pixels below its
        // centre at y=300 but not 18.
        touch(a, MotionEvent.ACTION_DOWN, 200, 300);
        touch(a, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(Color.YELLOW, pixel(a, 100, 100));
        assertEquals(0, pixel(a, 100, 115));
        assertEquals(Color.YELLOW, pixel(a, 200, 312));
        assertEquals(0, pixel(a, 200, 318));
    }

    @Test
    public void aMoveWithinTouchToleranceStaysATap() {
        MainActivity a = start();
        // A 3-pixel move still leaves a dot, which reaches (100,112); a 4-pixel move draws a line
        // instead, so no dot appears at (100,312) but (102,300) is covered.
        stroke(a, 100, 100, 103, 100);
        stroke(a, 100, 300, 104, 300);
        assertEquals(Color.YELLOW, pixel(a, 100, 112));
        assertEquals(0, pixel(a, 100, 312));
        assertEquals(Color.YELLOW, pixel(a, 102, 300));
    }

    // ---- 3 undo, 4 clear ----

    @Test
    public void undoRemovesTheNewestStrokeAndNothingOnAnEmptySlate() {
        MainActivity a = start();
        // Undo on an empty slate comes first and must leave no effect, so that the later undo
        // removes only the y=200 stroke.
        a.ivRevert.performClick();
        stroke(a, 50, 100, 150, 100);
        stroke(a, 50, 200, 150, 200);
        a.ivRevert.performClick();
        assertEquals(Color.YELLOW, pixel(a, 100, 100));
        assertEquals(0, pixel(a, 100, 200));
    }

    @Test
    public void clearRemovesAllStrokesAndHidesShareSave() {
        MainActivity a = start();
        // Five strokes, 40 pixels apart, are enough to make ivOK visible, as the share/save test
        // shows.
        for (int i = 0; i < 5; i++)
            stroke(a, 50, 50 + 40 * i, 150, 50 + 40 * i);
        assertEquals(View.VISIBLE, a.ivOK.getVisibility());
        a.ivDelete.performClick();
        assertEquals(View.GONE, a.ivOK.getVisibility());
        assertEquals(0, pixel(a, 100, 50));
        assertEquals(0, pixel(a, 100, 210));
    }

    // ---- 5 replay ----

    @Test
    public void replayRetracesAllStrokesAndIgnoresTouchesUntilItEnds() {
        MainActivity a = start();
        stroke(a, 50, 100, 150, 100);
        stroke(a, 50, 200, 150, 200);
        // Replay first wipes the frame; the stroke drawn while it runs must never appear, even
        // after replay ends.
        a.ivReplay.performClick();
        assertEquals(0, pixel(a, 100, 100));
        stroke(a, 50, 300, 150, 300);
        // After 1.5 seconds the second stroke is still not retraced, and a second replay click at
        // that point leaves it undrawn as well.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        a.ivReplay.performClick();
        assertEquals(0, pixel(a, 100, 200));
        stroke(a, 50, 350, 150, 350);
        // Ten seconds of looper time let every delayed replay step run, bringing back both
        // original strokes but neither stroke drawn during replay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Color.YELLOW, pixel(a, 100, 100));
        assertEquals(Color.YELLOW, pixel(a, 100, 200));
        assertEquals(0, pixel(a, 100, 300));
        assertEquals(0, pixel(a, 100, 350));
        // Once replay has ended, touches draw again.
        stroke(a, 50, 300, 150, 300);
        assertEquals(Color.YELLOW, pixel(a, 100, 300));
    }

    // ---- 6 colour and size ----

    @Test
    public void aSwatchSetsTheNextStrokesColourAndBarZeroGivesWidthOne() {
        MainActivity a = start();
        a.ivColors.performClick();
        Dialog d = dialog();
        GridView grid = d.findViewById(R.id.gvColorsGrid);
        // The grid is expected to hold 15 swatches; position 1 is red, and picking it closes the
        // dialog.
        assertEquals(15, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        assertFalse(d.isShowing());
        stroke(a, 50, 100, 150, 100);
        assertEquals(Color.RED, pixel(a, 100, 100));
        a.ivColors.performClick();
        ((SeekBar) dialog().findViewById(R.id.seekBar1)).setProgress(0);
        // Progress 0 is expected to give width 1, so a line at y=200 leaves y=202 untouched.
        assertEquals(1, MainActivity.iPaintSize);
        stroke(a, 50, 200, 150, 200);
        assertEquals(0, pixel(a, 100, 202));
    }

    // ---- 7 background ----

    @Test
    public void moreDialogShowsOneOverlayOrSetsTheSlateColour() {
        MainActivity a = start();
        a.ivSETTING.performClick();
        // Each background choice closes the dialog; the two text overlays exclude each other, and
        // choosing white hides them and recolours rl.
        click(dialog(), R.id.tvBKHindi);
        assertEquals(View.VISIBLE, a.tvBK_HND.getVisibility());
        assertEquals(View.GONE, a.tvBK_ENG.getVisibility());
        assertFalse(dialog().isShowing());
        a.ivSETTING.performClick();
        click(dialog(), R.id.tvBKEnglish);
        assertEquals(View.VISIBLE, a.tvBK_ENG.getVisibility());
        assertEquals(View.GONE, a.tvBK_HND.getVisibility());
        a.ivSETTING.performClick();
        click(dialog(), R.id.tvBKWhite);
        assertEquals(View.GONE, a.tvBK_ENG.getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) a.rl.getBackground()).getColor());
    }

    // ---- 8 music ----

    @Test
    public void musicPlaysARemoteTrackAndTheSwitchStopsAndRestartsIt() throws Exception {
        set("02_SlateAppForKids/OtherInfo/BackgroundMusicCount", 1);
        // With BackgroundMusicCount at 1, the activity is expected to play MagicSlate/bgm_1.mp3
        // from the storage root.
        File track = new File(storage.getRoot(), "MagicSlate/bgm_1.mp3");
        track.getParentFile().mkdirs();
        track.createNewFile();
        // ShadowMediaPlayer fails to prepare a source that has no registered MediaInfo; this one
        // registers a 60000 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(track).toString()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The controller is kept so the test can later drive pause, stop and destroy through the
        // real lifecycle.
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity a = c.get();
        assertEquals(DataSource.toDataSource(Uri.fromFile(track).toString()), shadowOf(a.mediaPlayer).getDataSource());
        assertTrue(a.mediaPlayer.isPlaying());
        // onPause and onResume are called directly to check that music stops and starts with them.
        a.onPause();
        assertFalse(a.mediaPlayer.isPlaying());
        a.onResume();
        assertTrue(a.mediaPlayer.isPlaying());

        a.ivSETTING.performClick();
        Switch music = dialog().findViewById(R.id.switchBackgroundMusic);
        assertEquals(View.VISIBLE, music.getVisibility());
        // Turning the switch off stores PlayBGM as false and stops playback; turning it on again
        // needs an idle before playback is seen.
        music.setChecked(false);
        assertFalse(prefs().getBoolean("PlayBGM", true));
        assertFalse(a.mediaPlayer.isPlaying());
        music.setChecked(true);
        idle();
        assertTrue(a.mediaPlayer.isPlaying());
        c.pause().stop().destroy();
        // END is the shadow player's state after release, so destroying the activity must release
        // the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.mediaPlayer).getState());
    }

    // ---- 9 share/save button ----

    @Test
    public void shareSaveAppearsFromTheFifthStrokeUnlessLocked() {
        MainActivity a = start();
        for (int i = 0; i < 4; i++)
            stroke(a, 50, 50 + 40 * i, 150, 50 + 40 * i);
        assertEquals(View.GONE, a.ivOK.getVisibility());
        stroke(a, 50, 250, 150, 250);
        assertEquals(View.VISIBLE, a.ivOK.getVisibility());
        a.ivRevert.performClick();
        assertEquals(View.GONE, a.ivOK.getVisibility());
        // With the keyguard in restricted input mode, even the fifth stroke leaves ivOK hidden.
        shadowOf(a.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        stroke(a, 50, 250, 150, 250);
        assertEquals(View.GONE, a.ivOK.getVisibility());
    }

    // ---- 10 share, 11 save, 12 picked document ----

    @Test
    public void shareSendsAPngOfTheWindowThroughTheFileProvider() throws Exception {
        MainActivity a = start();
        // performClick works on a view that is GONE, so the share/save dialog can be opened
        // without drawing first.
        a.ivOK.performClick();
        click(dialog(), R.id.tvShare);
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT, and its stream URI maps
        // through the file provider to images/image.png under the cache directory.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://slate.app.forkids.fileprovider/images/image.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertPng(new File(a.getCacheDir(), "images/image.png"));
    }

    @Test
    public void saveAsksForStorageThenWritesAJpegToDownloads() {
        MainActivity a = start();
        a.ivOK.performClick();
        click(dialog(), R.id.tvSave);
        // Save first asks for WRITE_EXTERNAL_STORAGE; the grant is then fed back by hand with
        // request code 101 and result 0, which is PERMISSION_GRANTED.
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE"), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        shadowOf(a.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        a.onRequestPermissionsResult(101, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list();
        assertEquals(1, saved.length);
        // The file name holds the date as eight digits and the time as four, in the form
        // SlateApp_ddMMyyyy_HHmm.jpg.
        assertTrue(saved[0].matches("SlateApp_\\d{8}_\\d{4}\\.jpg"));
    }

    @Test
    public void saveSaysUnableWhenDownloadsCannotBeWritten() throws Exception {
        MainActivity a = start();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        long now = System.currentTimeMillis();
        // Directories are made under both the current minute's name and the next one's, so the
        // target path is taken even if the minute changes during the test; a directory there
        // cannot be written as a file.
        for (long t : new long[]{now, now + 60000})
            new File(downloads, "SlateApp_" + new java.text.SimpleDateFormat("ddMMyyyy_HHmm").format(new java.util.Date(t)) + ".jpg").mkdirs();
        shadowOf(a.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        a.SaveDrawing();
        assertEquals("Unable to save.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedDocumentGetsAPngOfTheWindow() throws Exception {
        MainActivity a = start();
        File doc = storage.newFile("picked.png");
        // Request code 9999 carries a document URI chosen by the user, and the activity is
        // expected to write the window as a PNG into it.
        a.onActivityResult(9999, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertPng(doc);
    }

    static void assertPng(File f) throws Exception {
        // The first four bytes of the PNG signature, 0x89 followed by "PNG", are enough to tell
        // the file is a PNG.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(f)) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    // ---- 13 exit ----

    @Test
    public void backShowsTheLoadedAdFirstThenTheExitDialog() {
        MainActivity a = start();
        // The first back press shows the loaded ad, which uses it up, and opens no dialog; only
        // the second press opens the exit dialog.
        a.onBackPressed();
        assertFalse(a.mInterstitialAd.isLoaded());
        assertNull(dialog());
        a.onBackPressed();
        Dialog d = dialog();
        assertTrue(d.isShowing());
        // With an empty database, the promoted-app row and the message stay hidden.
        assertEquals(View.GONE, d.findViewById(R.id.rlOtherApp1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tvMessage).getVisibility());
        click(d, R.id.tvExit);
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitDialogShowsPromotedAppsAndMessageAndShareCounts() throws Exception {
        set("02_SlateAppForKids/OtherInfo/ExitMessage", "Bye#See you");
        set("02_SlateAppForKids/OtherInfo/ShareText", "Try it");
        set("02_SlateAppForKids/OtherAppsOnExit/App1Visible", 1);
        set("02_SlateAppForKids/OtherAppsOnExit/App1Title", "Puzzles");
        set("02_SlateAppForKids/OtherAppsOnExit/App1Img", "apps/one.png");
        set("02_SlateAppForKids/OtherAppsOnExit/App1PlayStoreId", "puzzles.app");
        new File(storage.getRoot(), "apps").mkdirs();
        storage.newFile("apps/one.png");
        MainActivity a = start();
        // A null ad makes the first back press go straight to the exit dialog.
        a.mInterstitialAd = null;
        a.onBackPressed();
        Dialog d = dialog();
        // The dialog's remote fields and the image lookup through getDownloadUrl finish on the
        // looper, so their views are checked only after idle.
        idle();
        assertEquals(View.VISIBLE, d.findViewById(R.id.rlOtherApp1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rlOtherApp2).getVisibility());
        assertEquals("Puzzles", ((TextView) d.findViewById(R.id.tvOtherAppTitle1)).getText().toString());
        assertNotNull(((android.widget.ImageView) d.findViewById(R.id.ivOtherAppImg1)).getDrawable());
        // The stored "Bye#See you" is shown with each # turned into a line break.
        assertEquals("Bye\nSee you", ((TextView) d.findViewById(R.id.tvMessage)).getText().toString());
        click(d, R.id.rlOtherApp1);
        assertEquals(Uri.parse("market://details?id=puzzles.app"), shadowOf(a).getNextStartedActivity().getData());

        // Sharing from the exit dialog sends the stored share text, finishes the activity and,
        // after idle, records one share under this client's id.
        click(d, R.id.tvShare);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try it", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(a.isFinishing());
        idle();
        assertEquals(1, get("02_SlateAppForKids/02_App_Sharing/" + a.sClient));
    }

    // ---- 14 update prompt ----

    static MainActivity startWithCachedVersion(int cancels, String text) {
        // commit writes synchronously, so the cached version, text and cancel count are in place
        // before the activity starts and reads them.
        prefs().edit().putInt("LatestAppVersion", 2).putString("NewVersionText", text).putInt("UpdateCancelCount", cancels).commit();
        return start();
    }

    @Test
    public void updatePromptOpensTheStoreOrCountsCancels() {
        MainActivity a = startWithCachedVersion(0, "New#Version");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // While the update prompt is showing, no interstitial ad is created.
        assertNull(a.mInterstitialAd);
        assertEquals("Update", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Cancelling raises UpdateCancelCount to 1 and leaves the activity running.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, prefs().getInt("UpdateCancelCount", 0));
        assertFalse(a.isFinishing());

        // The second start, with the cancel count now at 1, still prompts; Update opens the store
        // page and finishes the activity.
        MainActivity b = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=slate.app.forkids"), shadowOf(b).getNextStartedActivity().getData());
        assertTrue(b.isFinishing());
    }

    @Test
    public void updatePromptPastFiveCancelsOffersOnlyUpdateNow() {
        // With six cancels, more than five, only "Update Now" is offered and the negative button
        // is hidden.
        startWithCachedVersion(6, "New");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Now", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void anEmptyVersionTextOrAnOlderCachedVersionShowsNoPrompt() {
        // An empty update text gives no prompt even though a newer version is cached.
        startWithCachedVersion(0, "");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Raising the installed version code to 3 makes the cached version 2 the older one, so no
        // prompt is shown and the ad is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("slate.app.forkids").versionCode = 3;
        assertNotNull(startWithCachedVersion(0, "New").mInterstitialAd);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // ---- 15 remote config and usage ----

    @Test
    public void remoteConfigFillsFieldsSeedsDefaultsCachesVersionAndCountsLaunches() {
        set("02_SlateAppForKids/OtherInfo/AdsDisplayCounter", 2);
        set("02_SlateAppForKids/OtherInfo/AppVersion", 7L);
        // AppVersion is stored as a Long; DataSnapshot.getValue converts any Number to Integer
        // when Integer is asked for, so 7 is cached.
        MainActivity a = start();
        assertEquals(2, a.gAdsDisplayCounter);
        assertEquals(7, prefs().getInt("LatestAppVersion", 0));
        // Missing keys are written back with defaults, such as "Thank you !" for the exit message
        // and 0 for App1Visible.
        assertEquals("Thank you !", get("02_SlateAppForKids/OtherInfo/ExitMessage"));
        assertEquals(0, get("02_SlateAppForKids/OtherAppsOnExit/App1Visible"));
        // The first run leaves gShareMessage empty; the second run reads the default seeded by the
        // first.
        assertEquals("", a.gShareMessage);
        // The daily usage node counts launches, going from 1 after the first start to 2 after the
        // second.
        assertEquals(1, get("02_SlateAppForKids/01_Usage/" + a.sToday + "_(Usage)"));

        MainActivity b = start();
        assertEquals("Thank you !", b.gExitMessage);
        assertTrue(b.gShareMessage.startsWith("I would like to share"));
        assertEquals(2, get("02_SlateAppForKids/01_Usage/" + a.sToday + "_(Usage)"));
    }

    // ---- 16 ad gate ----

    @Test
    public void gatedClicksShowAnAdPastTheCounterOncePerRun() {
        MainActivity a = start();
        // With no AdsDisplayCounter stored, five gated clicks only raise CounterForGClicked to 5;
        // the sixth shows the ad, resets the counter to 0 and counts one ad shown today.
        for (int i = 0; i < 5; i++)
            a.ivDelete.performClick();
        assertEquals(5, prefs().getInt("CounterForGClicked", 0));
        assertTrue(a.mInterstitialAd.isLoaded());
        a.ivRevert.performClick();
        assertFalse(a.mInterstitialAd.isLoaded());
        assertEquals(0, prefs().getInt("CounterForGClicked", 0));
        assertEquals(1, get("02_SlateAppForKids/01_Usage/" + a.sToday + "_(Ads)"));

        // Reloading makes isLoaded true again, so a second show in this run would be seen; seven
        // more clicks leave it loaded while the counter climbs to 7.
        a.LoadInterstitialAd();
        for (int i = 0; i < 7; i++)
            a.ivColors.performClick();
        assertTrue(a.mInterstitialAd.isLoaded());
        assertEquals(7, prefs().getInt("CounterForGClicked", 0));
    }

    @Test
    public void aDisplayCounterOfZeroTurnsOffEvenTheExitAd() {
        set("02_SlateAppForKids/OtherInfo/AdsDisplayCounter", 0);
        // A display counter of 0 leaves the ad loaded even after a back press.
        MainActivity a = start();
        a.onBackPressed();
        assertTrue(a.mInterstitialAd.isLoaded());
    }

    // ---- 17 client id ----

    @Test
    public void clientIdIsMadeOnceAndKept() {
        MainActivity a = start();
        String id = a.GetClientId();
        // The expected id is a date, a word in parentheses, the manufacturer and model, and one
        // digit from 1 to 8; passing id as the message prints it if the match fails.
        assertTrue(id, id.matches("\\d{4}-\\d{2}-\\d{2} \\(\\w+\\) - " + Build.MANUFACTURER + "-" + Build.MODEL + "[1-8]"));
        assertEquals(id, prefs().getString("Client_Id", ""));
        // A second activity reads the same id back from preferences instead of making a new one.
        assertEquals(id, start().GetClientId());
    }

    // ---- 18 coloured text ----

    @Test
    public void hashSeparatedTextBecomesLinesColouredInARotationOfFive() {
        // Each single-letter line starts at offset 2*i, the letter plus its line break; the
        // colours rotate through five, so the sixth line is black again.
        Spannable s = MainActivity.GetSpannable("a#b#c#d#e#f");
        assertEquals("a\nb\nc\nd\ne\nf", s.toString());
        int[] colours = {Color.BLACK, Color.BLUE, Color.RED, Color.MAGENTA, Color.parseColor("#8e4600"), Color.BLACK};
        for (int i = 0; i < colours.length; i++) {
            ForegroundColorSpan[] spans = s.getSpans(2 * i, 2 * i + 1, ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            assertEquals(colours[i], spans[0].getForegroundColor());
        }
        ArrayList<String> list = new ArrayList<String>();
        MainActivity.UpdateArrayList("Hi there#Bye", "#", list);
        assertEquals(Arrays.asList("Hi there", "Bye"), list);
        // A lone "#" leaves the list empty, even though it held two items, so UpdateArrayList
        // clears the list before adding.
        MainActivity.UpdateArrayList("#", "#", list);
        assertTrue(list.isEmpty());
    }
}
