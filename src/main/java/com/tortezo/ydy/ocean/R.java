package com.tortezo.ydy.ocean;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ydy_ic_launcher_background = 2131231146;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ydy_ic_launcher = 2131755066;
        public static final int ydy_ic_launcher_foreground = 2131755067;
        public static final int ydy_ic_launcher_round = 2131755068;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int ydy_app_name = 2132017463;

        private string() {
        }
    }
}
