package com.garneno.mc.en.juhesdk;

public final class R {

    public static final class anim {
        public static final int loading_anim = 2131034112;
    }

    public static final class attr {
    }

    public static final class bool {
        public static final int isPortrait = 2131230720;
    }

    public static final class drawable {
        public static final int app_banner = 2130837504;
        public static final int unity_static_splash = 2130837505;
        public static final int yoyo_loading_circle = 2130837506;
        public static final int yoyo_loading_icon = 2130837507;
    }

    public static final class id {
        public static final int yoyo_loading_circle = 2131296256;
    }

    public static final class layout {
        public static final int yoyo_loading_dialog = 2130968576;
    }

    public static final class mipmap {
        public static final int app_icon = 2130903040;
        public static final int app_icon_round = 2130903041;
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int mcAppId = 2131165185;
        public static final int mcAppkey = 2131165186;
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131099650;
        public static final int UnityThemeSelector = 2131099649;
        public static final int UnityThemeSelector_Translucent = 2131099651;
        public static final int dialog_style = 2131099648;
    }
}
