package com.miroro.calling;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099682;
        public static int call_answer_green = 2131099708;
        public static int call_reject_red = 2131099711;
        public static int in_call_buttons_bg_selector = 2131099802;
        public static int in_call_buttons_selector = 2131099803;
        public static int primary_button_text_color = 2131101569;
        public static int walmart_blue = 2131101637;
        public static int white = 2131101638;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int button_height_32dp = 2131165269;
        public static int button_primary_height = 2131165270;
        public static int lock_screen_margin_bottom = 2131166324;
        public static int lock_screen_padding_left_right = 2131166325;
        public static int margin_12dp = 2131166716;
        public static int margin_16dp = 2131166717;
        public static int margin_24dp = 2131166720;
        public static int margin_36dp = 2131166721;
        public static int margin_48dp = 2131166723;
        public static int margin_8dp = 2131166726;
        public static int text_size_12_sp = 2131167001;
        public static int text_size_14_sp = 2131167003;
        public static int text_size_16_sp = 2131167005;
        public static int text_size_18_sp = 2131167007;
        public static int text_size_24_sp = 2131167010;
        public static int text_size_28_sp = 2131167011;
        public static int text_view_height_16dp = 2131167016;
        public static int text_view_height_24dp = 2131167017;
        public static int text_view_height_36dp = 2131167018;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int answer_button_background = 2131230869;
        public static int answer_call_icon = 2131230870;
        public static int app_icon = 2131230871;
        public static int bg_solid_white = 2131230877;
        public static int bg_stroke_white = 2131230878;
        public static int call_answer_notification_button = 2131230888;
        public static int call_decline_notification_button = 2131230889;
        public static int call_hang_up = 2131230890;
        public static int ic_launcher = 2131231047;
        public static int in_call_bluetooth = 2131231083;
        public static int in_call_buttons_rounded_bg = 2131231084;
        public static int in_call_headset_mic = 2131231085;
        public static int in_call_hold = 2131231086;
        public static int in_call_mute = 2131231087;
        public static int in_call_speaker = 2131231088;
        public static int incoming_call_rouded_bg = 2131231089;
        public static int walmart_phone = 2131232719;
    }

    public static final class font {
        private font() {
        }

        public static int bogle_black = 2131296257;
        public static int bogle_bold = 2131296258;
        public static int bogle_regular = 2131296262;
    }

    public static final class id {
        private id() {
        }

        public static int btn_show_audio_picker = 2131361943;
        public static int button_answer = 2131361947;
        public static int button_decline = 2131361949;
        public static int button_open_app = 2131361950;
        public static int container = 2131361994;
        public static int imageView = 2131362228;
        public static int textView_call_status = 2131362660;
        public static int textView_customer_name = 2131362661;
        public static int textView_incoming_call = 2131362662;
        public static int textView_subtitle = 2131362663;
        public static int toggle_hold = 2131362688;
        public static int toggle_mute = 2131362689;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_call_on_going_screen = 2131558428;
        public static int activity_lockscreen = 2131558429;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755010;
    }

    public static final class string {
        private string() {
        }

        public static int activity_call_lockscreen_subtitle = 2131951643;
        public static int audio_route_bluetooth = 2131951653;
        public static int audio_route_cancel = 2131951654;
        public static int audio_route_headset = 2131951655;
        public static int audio_route_phone = 2131951656;
        public static int audio_route_speaker = 2131951657;
        public static int call_connected = 2131951668;
        public static int call_connecting = 2131951669;
        public static int content_desc_audio_route = 2131951732;
        public static int display_name_walmart_associate = 2131951750;
        public static int display_name_walmart_customer = 2131951751;
        public static int display_name_walmart_department = 2131951752;
        public static int incoming_call = 2131951880;
        public static int notification_action_answer = 2131952488;
        public static int notification_action_decline = 2131952489;
        public static int notification_action_hangup = 2131952490;
        public static int notification_call_being_processed = 2131952491;
        public static int notification_incoming_call = 2131952492;
        public static int notification_ongoing_call = 2131952493;
        public static int notification_processing_call = 2131952494;
        public static int select_audio_device = 2131952609;
        public static int split_error_access_denied = 2131952618;
        public static int split_error_active_session_limit_exceeded = 2131952619;
        public static int split_error_insufficient_storage = 2131952620;
        public static int split_error_module_unavailable = 2131952621;
        public static int split_error_network_error = 2131952622;
        public static int split_error_play_store_not_found = 2131952623;
        public static int title_wm_webex_sdk = 2131952636;
    }

    public static final class xml {
        private xml() {
        }

        public static int file_paths = 2132148226;
    }
}
