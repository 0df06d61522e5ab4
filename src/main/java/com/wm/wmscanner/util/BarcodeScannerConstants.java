/*
 * Shared constants for the scanner: key names for the JS prop maps and event payloads, feedback
 * settings, barcode-layout lengths, drawing widths and default tuning values. WmScannerViewManager
 * reads its config, feedback and logging props with these keys and writes the barcode type and
 * value into scan events with them.
 */
package com.wm.wmscanner.util;

import android.graphics.Color;

public class BarcodeScannerConstants {

    public static final boolean SCENARIO_SMART_AF = true;
    public static final int ENABLE_SCENARIO_A_PLUS = 1;
    public static final float CAMERA_ZOOM_FACTOR = 1.0f;
    public static final float CAMERA_ZOOM_GESTURE_FACTOR = 2.0f;
    /**
     * Key names used in the scanReceived event map, so JS reads the result from "type" and
     * "value".
     */
    public static final String BARCODE_PAYLOAD = "value";
    public static final String BARCODE_TYPE = "type";
    public static final String INNOWI_BUILD_MANUFACTURER = "Innowi";
    public static final String HAPTIC_DEFAULT_SOUND_FILE_NAME = "wm_default_haptics";
    /**
     * Three haptic strengths, ordered heavy above medium above light.
     */
    public static final int HAPTIC_HEAVY = 500;
    public static final int HAPTIC_MEDIUM = 300;
    public static final int HAPTIC_LIGHT = 100;
    /**
     * Keys of the feedback prop: "enabled" at the top level, plus a nested "config" map holding
     * "hapticType" and "audioFilePath".
     */
    public static final String FEEDBACK_CONFIG_KEY_ENABLED = "enabled";
    public static final String FEEDBACK_CONFIG_KEY_CONFIG = "config";
    public static final String FEEDBACK_CONFIG_KEY_HAPTIC_TYPE = "hapticType";
    public static final String FEEDBACK_CONFIG_KEY_AUDIO_FILE_PATH = "audioFilePath";

    //KEY
    public static final String KEY_BARCODE_EXCLUSION_LIST = "barcodeExclusionList";
    /**
     * Keys read from the config prop and passed to the view's setConfig.
     */
    public static final String KEY_BARCODE_TYPE = "barcodeType";
    public static final String KEY_SCAN_AREA = "scanArea";
    public static final String KEY_VIEW_FINDER = "viewFinderType";
    public static final String KEY_THROTTLE_VALUE = "throttleIntervalInMillis";
    public static final String KEY_GUIDANCE_VIEW = "guidanceViewEnabled";
    public static final String KEY_FEATURE_NAME = "featureAppName";
    /**
     * Read from the logging prop and also written into scan and error events when logger data is
     * present.
     */
    public static final String KEY_CORRELATION_ID = "correlationId";
    public static final String KEY_SCANNER_VERSION = "rn-scanner-3.0-0.1.13";
    public static final String KEY_TOP_LEFT = "topLeft";
    public static final String KEY_TOP_RIGHT = "topRight";
    public static final String KEY_BOTTON_LEFT = "bottomLeft";
    public static final String KEY_BOTTON_RIGHT = "bottomRight";
    public static final String KEY_UPDATED_OVERLAY = "updateOverlay";
    public static final String KEY_DEFAULT_OVERLAY_COLOR = "defaultOverlayColor";
    public static final String KEY_CROSS_HAIR = "crossHairEnabled";

    //Barcode payload key
    public static final String KEY_WIN = "WIN";
    public static final String KEY_STORE = "s";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_PRICE = "lp";
    /**
     * Has the same text as FEEDBACK_CONFIG_KEY_ENABLED but is used to read the logging prop.
     */
    public static final String KEY_ENABLED = "enabled";
    public static final String MULTIPLE_SCAN = "multiple_scan";
    public static final String SINGLE_SCAN = "single_scan";
    public static final int DEFAULT_OVERLAY_COLOR = Color.BLUE;

    public static final String KEY_PROCESSED_QR_TYPE = "QR Code";
    public static final String KEY_UPC_A = "UPC-A";

    //static values
    public static final String SHELF_LABEL_PREFIX = "40";
    public static final char WIN_NUMBER_INDICATOR = '1';
    public static final int MAX_WIN_NUMBER = 9;
    public static final int STORE_DATA_LENGTH = 3;
    public static final int ITEM_DATA_LENGTH = 6;
    public static final int PRICE_DATA_LENGTH = 4;
    public static final String SCANNED_ITEM = "scannedItems";
    public static final float LASER_STROKE_WIDTH = 250f;
    public static final float OVERLAY_STROKE_WIDTH = 5f;
    public static final float OVERLAY_MULTISCANER_STROKE_WIDTH = 2f;
    /**
     * Upper bound on remembered barcode entries.
     */
    public static final int LRU_BARCODE_MAX_SIZE = 1000;
    public static final String UROVO_BUILD_MANUFACTURER = "Urovo";
    public static final long FLASH_DURATION_MS = 300;
    public static final String GS1_DATABAR = "GS1-DATABAR";
    public static final String UNKNOWN_SYMBOLOGY = "UNKNOWN";
    public static final int API = 2;
    /**
     * Default throttle interval, as a long to match throttle arithmetic on long timestamps.
     */
    public static final long DEFAULT_THROTTLE_VALUE = 700L;
    public static final double EXPOSURE_TARGET_BIAS = -0.5;
    public static final int ENCODE_DATA_SIZE = 24;
    public static final char PAD_VALUE = '0';


}
