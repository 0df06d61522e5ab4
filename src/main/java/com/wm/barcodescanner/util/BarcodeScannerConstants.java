/*
 * Shared keys, names and numeric settings for the scanner code. The three HAPTIC_ ints are
 * vibration lengths in milliseconds, and HAPTIC_DEFAULT_SOUND_FILE_NAME is looked up as a raw
 * resource name.
 */
package com.wm.barcodescanner.util;

public class BarcodeScannerConstants {
    public static final String SINGLE_SCAN = "single_scan";
    public static final String MULTIPLE_SCAN = "multiple_scan";
    public static final String UNKNOWN_SYMBOLOGY = "UNKNOWN";
    public static final String GS1_DATABAR = "GS1-DATABAR";
    public static final int LRU_BARCODE_MAX_SIZE = 1000;
    public static final String UROVO_BUILD_MANUFACTURER = "Urovo";
    public static final String INNOWI_BUILD_MANUFACTURER = "Innowi";
    public static final int HAPTIC_LIGHT = 100;
    public static final int HAPTIC_MEDIUM = 300;
    public static final int HAPTIC_HEAVY = 500;
    public static final String HAPTIC_DEFAULT_SOUND_FILE_NAME = "wm_default_haptics";

    /**
     * Key of the haptic strength name in the JavaScript feedback config map, for example "medium".
     */
    public static final String FEEDBACK_CONFIG_KEY_HAPTIC_TYPE = "hapticType";

    /**
     * Key of the audio path or URL in that same map.
     */
    public static final String FEEDBACK_CONFIG_KEY_AUDIO_FILE_PATH = "audioFilePath";
    public static final String FEEDBACK_CONFIG_KEY_CONFIG = "config";
    public static final String FEEDBACK_CONFIG_KEY_ENABLED = "enabled";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_FEATURE_NAME = "featureAppName";

}
