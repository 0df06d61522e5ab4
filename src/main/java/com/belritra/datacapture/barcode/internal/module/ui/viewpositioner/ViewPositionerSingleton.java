/*
 * Creates one instance when the class loads and stores it in INSTANCE; the class declares no
 * behavior.
 */
package com.belritra.datacapture.barcode.internal.module.ui.viewpositioner;

public final class ViewPositionerSingleton {
    public static final ViewPositionerSingleton INSTANCE = new ViewPositionerSingleton();
}
