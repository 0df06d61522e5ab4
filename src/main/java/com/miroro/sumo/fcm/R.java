package com.miroro.sumo.fcm;

public final class R {

    public static final class color {
        public static int colorAccent = 2131099718;
        public static int colorPrimary = 2131099719;
        public static int colorPrimaryDark = 2131099720;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_baseline_notifications_24 = 2131231028;

        private drawable() {
        }
    }

    private R() {
    }
}
