/*
 * Attaches a shutter button to a ViewGroup with a ShutterButtonState. Callers can then set its
 * ShutterButtonCallback, enable or disable it, reset it, and show or hide it.
 */
package com.belritra.datacapture.barcode.internal.module.ui.shutterbutton;

import android.view.ViewGroup;

import com.belritra.datacapture.barcode.pick.ui.ShutterButtonCallback;

public interface ShutterButtonWrapper {
    void attachTo(ViewGroup targetLayout, ShutterButtonState shutterButtonState);

    void setPickListener(ShutterButtonCallback listener);

    void setEnabled(boolean enabled);

    void reset();

    void show();

    void hideButton();
}
