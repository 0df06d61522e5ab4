/*
 * Immutable holder of one enabled flag, passed to ExitButtonWrapper.attachTo.
 */
package com.belritra.datacapture.barcode.internal.module.ui.exitbutton;

public final class ExitButtonState {
    public final boolean enabled;

    public ExitButtonState(boolean enabled) {
        this.enabled = enabled;
    }
}
