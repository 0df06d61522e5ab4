/*
 * Maps the three haptic strengths to vibration lengths in milliseconds (100, 300, 500), which
 * HapticsFeedbackImpl passes to the vibrator.
 */
package com.wm.barcodescanner.haptics;

import com.wm.barcodescanner.util.BarcodeScannerConstants;

public enum HapticFeedbackType {

    light(BarcodeScannerConstants.HAPTIC_LIGHT),
    medium(BarcodeScannerConstants.HAPTIC_MEDIUM),
    heavy(BarcodeScannerConstants.HAPTIC_HEAVY);

    private final int val;

    HapticFeedbackType(int v) {
        val = v;
    }

    public int getFeedbackType() {
        return val;
    }

    /**
     * Matches on the constant's name, case-sensitive, not on its number, so "Heavy" or a null
     * string gives null.
     */
    public static HapticFeedbackType getByVal(String s) {
        for (HapticFeedbackType someEnum: HapticFeedbackType.values()) {
            if (someEnum.name().equals(s)) {
                return someEnum;
            }
        }
        return null;
    }
}
