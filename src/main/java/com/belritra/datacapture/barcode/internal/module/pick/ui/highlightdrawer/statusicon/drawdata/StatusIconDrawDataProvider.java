/*
 * Builds StatusIconDrawData for a tracked object from both the state it is leaving and the state
 * it is entering, so the result can depend on the transition.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.statusicon.drawdata;

import com.belritra.datacapture.barcode.internal.module.batch.capture.TrackedObject;
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;

public interface StatusIconDrawDataProvider {
    StatusIconDrawData createDrawData(
            TrackedObject trackedObject,
            BarcodePickState oldState,
            BarcodePickState newState
    );
}
