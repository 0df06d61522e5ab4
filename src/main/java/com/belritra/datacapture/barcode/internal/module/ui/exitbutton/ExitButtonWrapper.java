/*
 * Attaches an exit button to a ViewGroup together with an ExitButtonState, accepts an
 * ExitButtonCallback as its listener, and can hide the button.
 */
package com.belritra.datacapture.barcode.internal.module.ui.exitbutton;

import android.view.ViewGroup;

import com.belritra.datacapture.barcode.pick.ui.ExitButtonCallback;

public interface ExitButtonWrapper {
    void attachTo(ViewGroup targetLayout, ExitButtonState exitButtonState);

    void setPickListener(ExitButtonCallback listener);

    void hide();
}
