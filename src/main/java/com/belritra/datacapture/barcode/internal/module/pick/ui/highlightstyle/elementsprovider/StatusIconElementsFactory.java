/*
 * Returns the style provider for an item, chosen from its item data together with its old and new
 * pick states.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider;

import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;

public interface StatusIconElementsFactory {
    StatusIconStyleProvider getElements(
        String itemData,
        BarcodePickState oldState,
        BarcodePickState newState
    );
}
