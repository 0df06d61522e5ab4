/*
 * Immutable pair of haptic strength and audio file name that HapticsFeedbackImpl reads when
 * feedback is enabled; either part may be null, and then that kind of feedback is skipped.
 */
package com.wm.barcodescanner.haptics;

import com.wm.barcodescanner.util.BarcodeScannerConstants;

public class HapticsFeedbackConfig {

    public String getAudioFileName() {
        return audioFileName;
    }

    public HapticFeedbackType getHapticType() {
        return hapticType;
    }

    private final String audioFileName;
    private final HapticFeedbackType hapticType;

    public HapticsFeedbackConfig(HapticFeedbackType hapticType, String audioFileName) {
        this.hapticType = hapticType;
        this.audioFileName = audioFileName;
    }

    /**
     * Light vibration (100 ms) plus the bundled default sound; the lookup by name always finds
     * light.
     */
    public static HapticsFeedbackConfig getDefaultConfig() {
        HapticFeedbackType hapticType = HapticFeedbackType.getByVal(HapticFeedbackType.light.name());
        String audioFileName = BarcodeScannerConstants.HAPTIC_DEFAULT_SOUND_FILE_NAME;
        return new HapticsFeedbackConfig(hapticType, audioFileName);
    }
}
