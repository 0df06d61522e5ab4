/*
 * Empty interface with no methods; it only names a type for exit button code.
 */
package com.belritra.datacapture.barcode.internal.module.ui.exitbutton;

public interface ExitButtonListener {
}
