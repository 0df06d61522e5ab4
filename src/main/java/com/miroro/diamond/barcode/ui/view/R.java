package com.miroro.diamond.barcode.ui.view;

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
        public static int debugBoxRed = 2131099742;
        public static int zoom_info = 2131101641;
        public static int zoom_info_background = 2131101642;

        private color() {
        }
    }

    public static final class dimen {
        public static int capture_widget_margin_top = 2131165271;
        public static int narrow_reticle_height = 2131166962;
        public static int narrow_reticle_margin_top = 2131166963;
        public static int narrow_reticle_width = 2131166964;
        public static int reticle_height = 2131166983;
        public static int reticle_margin_top = 2131166984;
        public static int reticle_padding = 2131166985;
        public static int reticle_width = 2131166986;
        public static int tap_to_resume_margin_top = 2131166998;
        public static int zoom_info_margin_top = 2131167049;
        public static int zoom_widget_height = 2131167050;
        public static int zoom_widget_margin_top = 2131167051;
        public static int zoom_widget_width = 2131167052;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bottom_sheet_background = 2131230879;
        public static int ic_check_circle_outline_disabled = 2131231035;
        public static int ic_check_circle_outline_enabled = 2131231036;
        public static int ic_close = 2131231039;
        public static int ic_radio_button_checked = 2131231065;
        public static int ic_radio_button_unchecked = 2131231066;
        public static int ic_zoom_in = 2131231076;
        public static int ic_zoom_out = 2131231077;
        public static int list_item_background = 2131231227;
        public static int plus = 2131232444;
        public static int radio_group_divider = 2131232446;
        public static int red_circle_end_data_capture = 2131232447;
        public static int reticle_vector = 2131232449;
        public static int reticle_vector_triggered = 2131232450;
        public static int rounded_button_background = 2131232454;
        public static int selected_questionmark = 2131232633;
        public static int tickmark = 2131232697;
        public static int white_circle = 2131232720;
        public static int zoom_info_background = 2131232721;

        private drawable() {
        }
    }

    public static final class id {
        public static int barcode_list_view = 2131361920;
        public static int bottomSheet = 2131361929;
        public static int bounding_box_canvas = 2131361935;
        public static int btn_save = 2131361941;
        public static int btn_save_hints = 2131361942;
        public static int camera_preview = 2131361954;
        public static int cb_enable_benchmark = 2131361959;
        public static int cb_enable_fps_debug_view = 2131361960;
        public static int cb_single_scan = 2131361961;
        public static int cb_use_data_capture = 2131361962;
        public static int cb_use_deblur = 2131361963;
        public static int cb_use_feedback = 2131361964;
        public static int cb_use_multiscan = 2131361965;
        public static int cb_use_od_model = 2131361966;
        public static int checkbox = 2131361975;
        public static int divider_bottom = 2131362042;
        public static int divider_bottom_bb_Marker_style = 2131362043;
        public static int divider_bottom_bb_color = 2131362044;
        public static int divider_bottom_bb_icon = 2131362045;
        public static int divider_bottom_bb_shape = 2131362046;
        public static int divider_bottom_bb_title = 2131362047;
        public static int divider_bottom_bb_type = 2131362048;
        public static int divider_bottom_benchmark = 2131362049;
        public static int divider_bottom_clahe = 2131362050;
        public static int divider_bottom_datacapture = 2131362051;
        public static int divider_bottom_deblur = 2131362052;
        public static int divider_bottom_debug_view = 2131362053;
        public static int divider_bottom_feedback = 2131362054;
        public static int divider_bottom_multiscan = 2131362055;
        public static int divider_bottom_scan_area = 2131362056;
        public static int divider_bottom_select_small_angle_rotation_format = 2131362057;
        public static int divider_bottom_single_scan = 2131362058;
        public static int divider_bottom_threshold = 2131362059;
        public static int divider_bottom_vibration_duration = 2131362060;
        public static int divider_bottom_vibration_intensity = 2131362061;
        public static int divider_bottom_vpn_ping_interval = 2131362062;
        public static int divider_top = 2131362063;
        public static int fpsDebugView = 2131362183;
        public static int handlebar = 2131362200;
        public static int ib_close = 2131362209;
        public static int previewContainer = 2131362425;
        public static int preview_image = 2131362427;
        public static int progressBar = 2131362434;
        public static int recycler_view = 2131362449;
        public static int recycler_view_hints = 2131362450;
        public static int reticle = 2131362454;
        public static int rgSelectVibrationIntensity = 2131362457;
        public static int rg_select_bb_Marker_style = 2131362458;
        public static int rg_select_bb_color = 2131362459;
        public static int rg_select_bb_icon = 2131362460;
        public static int rg_select_bb_shape = 2131362461;
        public static int rg_select_bb_title = 2131362462;
        public static int rg_select_bb_type = 2131362463;
        public static int rg_select_clahe = 2131362464;
        public static int rg_select_scan_area = 2131362465;
        public static int rg_select_small_angle_rotation_format = 2131362466;
        public static int tap_to_resume_scanning = 2131362643;
        public static int tvScanThresholdInMS = 2131362712;
        public static int tvScanThresholdInMSValue = 2131362713;
        public static int tvSelectVibrationIntensity = 2131362714;
        public static int tvVibrationDurationInMS = 2131362715;
        public static int tvVibrationDurationInMSValue = 2131362716;
        public static int tvVpnIntervalInMS = 2131362717;
        public static int tvVpnIntervalInMSValue = 2131362718;
        public static int tv_barcode_count = 2131362719;
        public static int tv_decode = 2131362720;
        public static int tv_decode_value = 2131362721;
        public static int tv_last_scanned = 2131362722;
        public static int tv_last_scanned_barcode = 2131362723;
        public static int tv_recognized_barcode = 2131362724;
        public static int tv_scan_area = 2131362725;
        public static int tv_select_bb_Marker_style = 2131362726;
        public static int tv_select_bb_color = 2131362727;
        public static int tv_select_bb_icon = 2131362728;
        public static int tv_select_bb_shape = 2131362729;
        public static int tv_select_bb_title = 2131362730;
        public static int tv_select_bb_type = 2131362731;
        public static int tv_select_clahe_format = 2131362732;
        public static int tv_select_decoder_hints = 2131362733;
        public static int tv_select_small_angle_rotation_format = 2131362734;
        public static int tv_type = 2131362735;
        public static int tv_type_value = 2131362736;
        public static int zoom_handle = 2131362782;
        public static int zoom_info = 2131362783;

        private id() {
        }
    }

    public static final class layout {
        public static int barcode_list_item = 2131558435;
        public static int barcode_scan_view = 2131558436;
        public static int layout_bottom_sheet = 2131558488;
        public static int layout_checklist_view = 2131558489;
        public static int layout_hints_options_view = 2131558491;
        public static int layout_item_checklist = 2131558493;
        public static int layout_scanner_settings_view = 2131558499;

        private layout() {
        }
    }

    public static final class raw {
        public static int scanbeep = 2131886142;

        private raw() {
        }
    }

    public static final class string {
        public static int alert_ok = 2131951645;
        public static int data_capture_check_folder_path = 2131951735;
        public static int data_capture_error_heading = 2131951736;
        public static int data_capture_error_message = 2131951737;
        public static int data_capture_metadata_missing = 2131951738;
        public static int data_capture_network_error_message = 2131951739;
        public static int data_capture_no_session_id_message = 2131951740;
        public static int data_capture_no_such_directory = 2131951741;
        public static int data_capture_please_resubmit_session_info = 2131951742;
        public static int data_capture_success_heading = 2131951743;
        public static int data_capture_success_message = 2131951744;
        public static int data_capture_upload_failed_message = 2131951745;
        public static int recognized_barcodes = 2131952515;
        public static int reset = 2131952518;
        public static int tap_to_resume = 2131952634;
        public static int zoom_high = 2131952655;
        public static int zoom_low = 2131952656;

        private string() {
        }
    }
}
