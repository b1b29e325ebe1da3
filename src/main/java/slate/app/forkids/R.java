package slate.app.forkids;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int buttonSize=0x7f010003;
        public static final int circleCrop=0x7f010004;
        public static final int colorScheme=0x7f010005;
        public static final int imageAspectRatio=0x7f010006;
        public static final int imageAspectRatioAdjust=0x7f010007;
        public static final int scopeUris=0x7f010008;
    }
    public static final class color {
        public static final int black=0x7f020000;
        public static final int blue=0x7f020001;
        public static final int colorAccent=0x7f020002;
        public static final int colorPrimary=0x7f020003;
        public static final int colorPrimaryDark=0x7f020004;
        public static final int common_google_signin_btn_text_dark=0x7f020005;
        public static final int common_google_signin_btn_text_dark_default=0x7f020006;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f020007;
        public static final int common_google_signin_btn_text_dark_focused=0x7f020008;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f020009;
        public static final int common_google_signin_btn_text_light=0x7f02000a;
        public static final int common_google_signin_btn_text_light_default=0x7f02000b;
        public static final int common_google_signin_btn_text_light_disabled=0x7f02000c;
        public static final int common_google_signin_btn_text_light_focused=0x7f02000d;
        public static final int common_google_signin_btn_text_light_pressed=0x7f02000e;
        public static final int common_google_signin_btn_tint=0x7f02000f;
        public static final int cyan=0x7f020010;
        public static final int gradient_end=0x7f020011;
        public static final int gradient_start=0x7f020012;
        public static final int gray=0x7f020013;
        public static final int gray2=0x7f020014;
        public static final int green=0x7f020015;
        public static final int lyellow=0x7f020016;
        public static final int purple=0x7f020017;
        public static final int red=0x7f020018;
        public static final int saffron=0x7f020019;
        public static final int white=0x7f02001a;
        public static final int yellow=0x7f02001b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f030000;
        public static final int activity_vertical_margin=0x7f030001;
    }
    public static final class drawable {
        public static final int circle_azure=0x7f040000;
        public static final int circle_black=0x7f040001;
        public static final int circle_blue=0x7f040002;
        public static final int circle_cgreen=0x7f040003;
        public static final int circle_cyan=0x7f040004;
        public static final int circle_gray=0x7f040005;
        public static final int circle_green=0x7f040006;
        public static final int circle_magenta=0x7f040007;
        public static final int circle_orange=0x7f040008;
        public static final int circle_purple=0x7f040009;
        public static final int circle_red=0x7f04000a;
        public static final int circle_rose=0x7f04000b;
        public static final int circle_sgreen=0x7f04000c;
        public static final int circle_violet=0x7f04000d;
        public static final int circle_white=0x7f04000e;
        public static final int circle_yellow=0x7f04000f;
        public static final int colors=0x7f040010;
        public static final int common_full_open_on_phone=0x7f040011;
        public static final int common_google_signin_btn_icon_dark=0x7f040012;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f040013;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f040014;
        public static final int common_google_signin_btn_icon_dark_normal_background=0x7f040015;
        public static final int common_google_signin_btn_icon_disabled=0x7f040016;
        public static final int common_google_signin_btn_icon_light=0x7f040017;
        public static final int common_google_signin_btn_icon_light_focused=0x7f040018;
        public static final int common_google_signin_btn_icon_light_normal=0x7f040019;
        public static final int common_google_signin_btn_icon_light_normal_background=0x7f04001a;
        public static final int common_google_signin_btn_text_dark=0x7f04001b;
        public static final int common_google_signin_btn_text_dark_focused=0x7f04001c;
        public static final int common_google_signin_btn_text_dark_normal=0x7f04001d;
        public static final int common_google_signin_btn_text_dark_normal_background=0x7f04001e;
        public static final int common_google_signin_btn_text_disabled=0x7f04001f;
        public static final int common_google_signin_btn_text_light=0x7f040020;
        public static final int common_google_signin_btn_text_light_focused=0x7f040021;
        public static final int common_google_signin_btn_text_light_normal=0x7f040022;
        public static final int common_google_signin_btn_text_light_normal_background=0x7f040023;
        public static final int delete=0x7f040024;
        public static final int downloading=0x7f040025;
        public static final int english=0x7f040026;
        public static final int exit=0x7f040027;
        public static final int googleg_disabled_color_18=0x7f040028;
        public static final int googleg_standard_color_18=0x7f040029;
        public static final int hindi=0x7f04002a;
        public static final int logo_new200=0x7f04002b;
        public static final int math=0x7f04002c;
        public static final int more1=0x7f04002d;
        public static final int okay=0x7f04002e;
        public static final int pencil=0x7f04002f;
        public static final int play1=0x7f040030;
        public static final int replay=0x7f040031;
        public static final int revert=0x7f040032;
        public static final int save=0x7f040033;
        public static final int setting=0x7f040034;
        public static final int share=0x7f040035;
        public static final int volume=0x7f040036;
        public static final int wood=0x7f040037;
    }
    public static final class id {
        public static final int adjust_height=0x7f050000;
        public static final int adjust_width=0x7f050001;
        public static final int auto=0x7f050002;
        public static final int dark=0x7f050003;
        public static final int gvColorsGrid=0x7f050004;
        public static final int icon_only=0x7f050005;
        public static final int ivColor=0x7f050006;
        public static final int ivDelete=0x7f050007;
        public static final int ivOkay=0x7f050008;
        public static final int ivOtherAppImg1=0x7f050009;
        public static final int ivOtherAppImg2=0x7f05000a;
        public static final int ivReplay=0x7f05000b;
        public static final int ivRevert=0x7f05000c;
        public static final int ivSetting=0x7f05000d;
        public static final int light=0x7f05000e;
        public static final int none=0x7f05000f;
        public static final int rlMySlate=0x7f050010;
        public static final int rlOtherApp1=0x7f050011;
        public static final int rlOtherApp2=0x7f050012;
        public static final int rlSlate=0x7f050013;
        public static final int seekBar1=0x7f050014;
        public static final int standard=0x7f050015;
        public static final int switchBackgroundMusic=0x7f050016;
        public static final int tvBKBlack=0x7f050017;
        public static final int tvBKEnglish=0x7f050018;
        public static final int tvBKGreen=0x7f050019;
        public static final int tvBKHindi=0x7f05001a;
        public static final int tvBKMath=0x7f05001b;
        public static final int tvBKWhite=0x7f05001c;
        public static final int tvColor=0x7f05001d;
        public static final int tvExit=0x7f05001e;
        public static final int tvMessage=0x7f05001f;
        public static final int tvOtherAppDetail1=0x7f050020;
        public static final int tvOtherAppDetail2=0x7f050021;
        public static final int tvOtherAppTitle1=0x7f050022;
        public static final int tvOtherAppTitle2=0x7f050023;
        public static final int tvPenColor=0x7f050024;
        public static final int tvPenStroke=0x7f050025;
        public static final int tvSave=0x7f050026;
        public static final int tvShare=0x7f050027;
        public static final int tvbkEnglish=0x7f050028;
        public static final int tvbkHindi=0x7f050029;
        public static final int tvbkMath=0x7f05002a;
        public static final int wide=0x7f05002b;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;
    }
    public static final class layout {
        public static final int activity_main=0x7f070000;
        public static final int color_grid_item=0x7f070001;
        public static final int exit=0x7f070002;
        public static final int options_colors=0x7f070003;
        public static final int options_more=0x7f070004;
        public static final int share_save_dlg=0x7f070005;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int common_google_play_services_enable_button=0x7f090001;
        public static final int common_google_play_services_enable_text=0x7f090002;
        public static final int common_google_play_services_enable_title=0x7f090003;
        public static final int common_google_play_services_install_button=0x7f090004;
        public static final int common_google_play_services_install_text=0x7f090005;
        public static final int common_google_play_services_install_title=0x7f090006;
        public static final int common_google_play_services_notification_ticker=0x7f090007;
        public static final int common_google_play_services_unknown_issue=0x7f090008;
        public static final int common_google_play_services_unsupported_text=0x7f090009;
        public static final int common_google_play_services_update_button=0x7f09000a;
        public static final int common_google_play_services_update_text=0x7f09000b;
        public static final int common_google_play_services_update_title=0x7f09000c;
        public static final int common_google_play_services_updating_text=0x7f09000d;
        public static final int common_google_play_services_wear_update_text=0x7f09000e;
        public static final int common_open_on_phone=0x7f09000f;
        public static final int common_signin_button_text=0x7f090010;
        public static final int common_signin_button_text_long=0x7f090011;
        public static final int default_web_client_id=0x7f090012;
        public static final int firebase_database_url=0x7f090013;
        public static final int gcm_defaultSenderId=0x7f090014;
        public static final int google_api_key=0x7f090015;
        public static final int google_app_id=0x7f090016;
        public static final int google_crash_reporting_api_key=0x7f090017;
        public static final int google_storage_bucket=0x7f090018;
        public static final int s1=0x7f090019;
        public static final int s2=0x7f09001a;
        public static final int s3=0x7f09001b;
        public static final int s4=0x7f09001c;
        public static final int s5=0x7f09001d;
        public static final int s6=0x7f09001e;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0000;
        public static final int Theme_IAPTheme=0x7f0a0001;
    }
    public static final class styleable {
        /** Attributes that can be used with a LoadingImageView. */
        public static final int[] LoadingImageView = {
            0x7f010004, 0x7f010006, 0x7f010007
        };
        /** <p>This symbol is the offset where the {@link R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_circleCrop = 0;
        /** <p>This symbol is the offset where the {@link R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /** <p>This symbol is the offset where the {@link R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        /** Attributes that can be used with a SignInButton. */
        public static final int[] SignInButton = {
            0x7f010003, 0x7f010005, 0x7f010008
        };
        /** <p>This symbol is the offset where the {@link R.attr#buttonSize}
          attribute's value can be found in the {@link #SignInButton} array.
        */
        public static final int SignInButton_buttonSize = 0;
        /** <p>This symbol is the offset where the {@link R.attr#colorScheme}
          attribute's value can be found in the {@link #SignInButton} array.
        */
        public static final int SignInButton_colorScheme = 1;
        /** <p>This symbol is the offset where the {@link R.attr#scopeUris}
          attribute's value can be found in the {@link #SignInButton} array.
        */
        public static final int SignInButton_scopeUris = 2;
        /** Attributes that can be used with a AdsAttrs. */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /** <p>This symbol is the offset where the {@link R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
        */
        public static final int AdsAttrs_adSize = 0;
        /** <p>This symbol is the offset where the {@link R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
        */
        public static final int AdsAttrs_adSizes = 1;
        /** <p>This symbol is the offset where the {@link R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
        */
        public static final int AdsAttrs_adUnitId = 2;
    }
    public static final class xml {
        public static final int filepaths=0x7f0c0000;
    }
}
