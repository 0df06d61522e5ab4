/*
 * Immutable holder of a single enabled flag, passed to ShutterButtonWrapper.attachTo together with
 * the layout.
 */
package com.belritra.datacapture.barcode.internal.module.ui.shutterbutton;

public final class ShutterButtonState {
    public final boolean enabled;

    public ShutterButtonState(boolean enabled) {
        this.enabled = enabled;
    }
}
