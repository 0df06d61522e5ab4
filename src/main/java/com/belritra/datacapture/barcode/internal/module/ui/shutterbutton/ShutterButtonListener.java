/*
 * Empty interface with no methods, giving shutter button code a named type.
 */
package com.belritra.datacapture.barcode.internal.module.ui.shutterbutton;

public interface ShutterButtonListener {
}
