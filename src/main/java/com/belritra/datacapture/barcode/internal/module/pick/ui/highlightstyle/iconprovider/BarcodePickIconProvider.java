/*
 * Maps a barcode pick state to the icon drawn for it, once for the highlighted look and once for
 * the picked look; neither method may return null.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.iconprovider;

import androidx.annotation.NonNull;

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickIcon;
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;

public interface BarcodePickIconProvider {

    @NonNull
    BarcodePickIcon getHighlightIcon(@NonNull BarcodePickState state);

    @NonNull
    BarcodePickIcon getPickedIcon(@NonNull BarcodePickState state);

}
