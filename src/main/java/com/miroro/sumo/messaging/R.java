package com.miroro.sumo.messaging;

public final class R {
    private R() {}

    public static final class color {
        public static int black_alpha_0 = 2131099683;

        public static int black_alpha_25 = 2131099684;

        public static int black_alpha_35 = 2131099685;

        public static int black_alpha_5 = 2131099686;

        public static int black_alpha_55 = 2131099687;

        public static int black_alpha_75 = 2131099688;

        public static int black_alpha_80 = 2131099689;

        public static int black_alpha_85 = 2131099690;

        public static int black_alpha_95 = 2131099691;

        public static int gray_alpha_0 = 2131099797;

        public static int gray_alpha_10 = 2131099798;

        public static int sumo_rich_push_notification_active_button = 2131101596;

        public static int sumo_rich_push_notification_active_button_background = 2131101597;

        public static int sumo_rich_push_notification_background = 2131101598;

        public static int sumo_rich_push_notification_darkest_gray = 2131101599;

        public static int sumo_rich_push_notification_inactive_button = 2131101600;

        public static int sumo_rich_push_notification_lightest_gray = 2131101601;

        public static int sumo_rich_push_notification_progressBackgroundTint = 2131101602;

        public static int sumo_rich_push_notification_progressTint = 2131101603;

        public static int white_alpha_10 = 2131101640;

        private color() {}
    }

    public static final class drawable {
        public static int ic_error = 2131231041;

        public static int ic_forward_5 = 2131231043;

        public static int ic_notification_default = 2131231057;

        public static int ic_pause = 2131231061;

        public static int ic_pause_outline = 2131231062;

        public static int ic_play = 2131231063;

        public static int ic_play_outline = 2131231064;

        public static int ic_replay_5 = 2131231067;

        public static int rounded_corners = 2131232456;

        private drawable() {}
    }

    public static final class id {
        public static int audio_forward = 2131361904;

        public static int audio_image = 2131361905;

        public static int audio_pause = 2131361906;

        public static int audio_play = 2131361907;

        public static int audio_replay = 2131361908;

        public static int audio_text = 2131361909;

        public static int audio_title = 2131361910;

        public static int currentProgress = 2131362008;

        public static int desc = 2131362022;

        public static int image = 2131362227;

        public static int largeIcon = 2131362255;

        public static int largeIconLayout = 2131362256;

        public static int media_actions = 2131362307;

        public static int play_pause = 2131362418;

        public static int progress_bar = 2131362435;

        public static int text = 2131362651;

        public static int title = 2131362681;

        public static int totalDuration = 2131362695;

        private id() {}
    }

    public static final class layout {
        public static int custom_audio_notification = 2131558441;

        public static int custom_notification = 2131558443;

        public static int custom_notification_with_icon = 2131558444;

        public static int expanded_audio_notification = 2131558475;

        public static int expanded_audio_notification_with_progress = 2131558476;

        public static int expanded_custom_notification_with_icon = 2131558477;

        public static int expanded_custom_notification_with_image = 2131558478;

        private layout() {}
    }

    public static final class string {
        public static int image_desc = 2131951876;

        public static int large_icon_desc = 2131951882;

        public static int pause = 2131952503;

        public static int play = 2131952507;

        public static int replay = 2131952517;

        public static int response_to_reply = 2131952519;

        private string() {}
    }
}
