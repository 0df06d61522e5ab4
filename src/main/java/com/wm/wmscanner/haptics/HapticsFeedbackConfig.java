/*
 * Immutable pair of a haptic strength and an audio file name, with a factory for the default
 * setting.
 */
package com.wm.wmscanner.haptics;

public class HapticsFeedbackConfig {
    private final HapticFeedbackType hapticType;
    private final String audioFileName;

    public String getAudioFileName() {
        return audioFileName;
    }

    public HapticFeedbackType getHapticType() {
        return hapticType;
    }

    public HapticsFeedbackConfig(HapticFeedbackType hapticType,String audioFileName) {
        this.hapticType = hapticType;
        this.audioFileName = audioFileName;
    }

    /**
     * getByVal on light.name() always resolves, so the default is light with the
     * "wm_default_haptics" audio name and never a null type.
     */
    public static HapticsFeedbackConfig getDefaultConfig() {
        HapticFeedbackType hapticType = HapticFeedbackType.getByVal(HapticFeedbackType.light.name());
        String audioFileName = "wm_default_haptics";
        return new HapticsFeedbackConfig(hapticType, audioFileName);
    }
}
