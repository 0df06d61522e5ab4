package com.miroro.diamond.barcode.core;

public final class R {
    private R() { }

    public static final class color {
        public static int boundingBoxGreen = 2131099692;
        public static int boundingBoxRed = 2131099693;
        public static int boundingBoxWhite = 2131099694;
        public static int boundingBoxYellow = 2131099695;
        public static int colorAccent = 2131099718;
        public static int colorPrimary = 2131099719;
        public static int colorPrimaryDark = 2131099720;
        public static int zoom_info = 2131101641;
        public static int zoom_info_background = 2131101642;

        private color() {
        }
    }
}
