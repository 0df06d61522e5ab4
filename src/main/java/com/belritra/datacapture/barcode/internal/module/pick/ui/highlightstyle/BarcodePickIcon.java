/*
 * Produces a Drawable on demand, resolved against the Android Context it is given.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface BarcodePickIcon {
    Drawable getDrawable(Context context);
}
