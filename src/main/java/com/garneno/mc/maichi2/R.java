package com.garneno.mc.maichi2;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int unity_static_splash=0x7f020001;
        public static final int yoyo_loading_circle=0x7f020002;
        public static final int yoyo_loading_icon=0x7f020003;
    }
    public static final class layout {
        public static final int yoyo_loading_dialog=0x7f040000;
    }
    public static final class anim {
        public static final int loading_anim=0x7f050000;
    }
    public static final class mipmap {
        public static final int app_icon=0x7f030000;
        public static final int app_icon_round=0x7f030001;
    }
    public static final class bool {
        public static final int isPortrait=0x7f080000;
    }
    public static final class id {
        public static final int yoyo_loading_circle=0x7f090000;
    }
    public static final class style {
        public static final int BaseUnityTheme=0x7f060002;
        public static final int UnityThemeSelector=0x7f060001;
        public static final int UnityThemeSelector_Translucent=0x7f060003;
        public static final int dialog_style=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int mcAppId=0x7f070001;
        public static final int mcAppkey=0x7f070002;
    }
}
