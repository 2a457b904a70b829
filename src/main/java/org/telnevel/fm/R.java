package org.telnevel.fm;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099681;
        public static int purple_200 = 2131099782;
        public static int purple_500 = 2131099783;
        public static int purple_700 = 2131099784;
        public static int teal_200 = 2131099797;
        public static int teal_700 = 2131099798;
        public static int white = 2131099803;

        private color() {
        }
    }

    public static final class drawable {
        public static int danmu_logo = 2131230883;
        public static int ic_launcher_background = 2131231008;
        public static int ic_launcher_foreground = 2131231009;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int danmu_logo = 2131623936;
        public static int ic_launcher = 2131623937;
        public static int ic_launcher_round = 2131623938;
        public static int baseline_close_24 = 2131623939;
        public static int interactive_black_24 = 2131623940;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int player_progress_format = 2131755266;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_MyApplication = 2131820876;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
