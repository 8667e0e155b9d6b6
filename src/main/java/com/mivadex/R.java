package com.mivadex;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int exampleColor = 2130771968;
        public static final int exampleDimension = 2130771969;
        public static final int exampleDrawable = 2130771970;
        public static final int exampleString = 2130771971;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2130837504;
        public static final int colorPrimary = 2130837505;
        public static final int colorPrimaryDark = 2130837506;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130903040;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int border_1019 = 2130968576;
        public static final int ic_launcher = 2130968577;
        public static final int icon = 2130968578;
        public static final int login_lb_qysg2 = 2130968579;
        public static final int login_new_bg2 = 2130968580;
        public static final int login_pro_001 = 2130968581;
        public static final int login_probg_003 = 2130968582;
        public static final int sipu = 2130968583;

        private drawable() {
        }
    }

    public static final class id {
        public static final int LoadView = 2131034112;
        public static final int imageView = 2131034113;
        public static final int m_bg = 2131034114;
        public static final int m_label = 2131034115;
        public static final int m_logo = 2131034116;
        public static final int m_pro = 2131034117;
        public static final int m_proBg = 2131034118;

        private id() {
        }
    }

    public static final class layout {
        public static final int sample_load_view = 2131099648;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int com_game_channel = 2131165185;
        public static final int com_game_name = 2131165186;
        public static final int com_game_pvc = 2131165187;
        public static final int com_game_token = 2131165188;
        public static final int com_game_version = 2131165189;
        public static final int com_pakage_num = 2131165190;
        public static final int domain_host = 2131165191;
        public static final int pgame_sdk_error_default = 2131165192;
        public static final int qy_game_id = 2131165193;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] LoadView;
        public static final int LoadView_exampleColor = 0;
        public static final int LoadView_exampleDimension = 1;
        public static final int LoadView_exampleDrawable = 2;
        public static final int LoadView_exampleString = 3;

        static {
            int[] iArr = new int[4];
            iArr[0] = R.attr.exampleColor;
            iArr[1] = R.attr.exampleDimension;
            iArr[2] = R.attr.exampleDrawable;
            iArr[3] = R.attr.exampleString;
            LoadView = iArr;
        }

        private styleable() {
        }
    }
}
