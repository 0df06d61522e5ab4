/*
 * Shows or hides the guidance, hint and info text separately, resets or dismisses them, and
 * exposes the backing GuidanceView.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.guidances;

public interface BarcodePickGuidanceHandler {
    void updateGuidance(boolean visible, String text);

    void updateHint(boolean visible, String text);

    void updateInfo(boolean visible, String text);

    void reset();

    void dismiss();

    GuidanceView getView();

}
