/*
 * Receives element events for single items, keyed by their item data string. An element can be
 * hidden or shown, or updated with a payload, its new pick state and a HighlightDrawerCallback.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider;

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.HighlightDrawerCallback;
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;

public interface BarcodePickElementsListener {

    void hideElement(String itemData);

    void showElement(String itemData);

    void updateElement(
            String itemData,
            String payload,
            BarcodePickState state,
            HighlightDrawerCallback callback
    );
}
