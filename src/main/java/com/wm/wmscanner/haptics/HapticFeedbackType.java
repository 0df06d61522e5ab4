/*
 * Defines three haptic strengths, each holding an int. getByVal looks up a constant by its exact,
 * case-sensitive name and returns null for any other string, null included.
 */
package com.wm.wmscanner.haptics;

public enum HapticFeedbackType {
    light(100),
    medium(300),
    heavy(500);

    private final int feedbackType;

    HapticFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public static HapticFeedbackType getByVal(String value) {

        for (HapticFeedbackType type : HapticFeedbackType.values()) {
           if(type.name().equals(value)){
               return type;
           }

        }
        return null;
    }

}
