/*
 * Contract for switching scan sound and vibration feedback on and off.
 */
package com.wm.barcodescanner.haptics;

import android.content.Context;

public interface HapticsFeedback {
    void enableScanFeedback(Context context, HapticsFeedbackConfig config);

    void disableScanFeedback();
}
