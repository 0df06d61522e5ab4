package com.miroro.sumo.sumo2_android_sdk;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable(){}
        public static int ic_launcher_background = 2131231048;
        public static int ic_launcher_foreground = 2131231049;
    }
    public static final class mipmap {
        private mipmap(){}
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755010;
    }
    public static final class string {
        private string(){}
        public static int app_name = 2131951649;
        public static int response_to_reply = 2131952519;
    }
}
