package com.jalnotra.casual.games;

public final class R {
    private R() { }

    public static final class id {
        private id() { }

        public static int toolbar = 2131362275;
        public static int unitySurfaceView = 2131362280;
        public static int web_view = 2131362289;
    }

    public static final class layout {
        private layout() { }

        public static int activity_online_service = 2131558428;
    }

    public static final class mipmap {
        private mipmap() { }

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
    }

    public static final class string {
        private string() { }

        public static int FreeformWindowOrientation_landscape = 2131886081;
        public static int FreeformWindowOrientation_portrait = 2131886082;
        public static int FreeformWindowSize_maximize = 2131886083;
        public static int FreeformWindowSize_phone = 2131886084;
        public static int FreeformWindowSize_tablet = 2131886085;
        public static int app_name = 2131886169;
        public static int game_view_content_description = 2131886231;
    }

    public static final class style {
        private style() { }

        public static int BaseUnityTheme = 2131951811;
        public static int OnlineServiceTheme = 2131951814;
        public static int UnityThemeSelector = 2131951931;
        public static int UnityThemeSelector_Translucent = 2131951932;
    }
}
