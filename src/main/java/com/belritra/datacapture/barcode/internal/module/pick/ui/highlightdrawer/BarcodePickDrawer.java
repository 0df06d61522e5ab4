/*
 * Contract for drawing highlights over tracked objects. Single objects are highlighted or
 * unhighlighted together with a pick state, and a whole list can be highlighted at once.
 * Highlights can be faded through an alpha, cleared, and started or stopped.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer;

import com.belritra.datacapture.barcode.internal.module.batch.capture.TrackedObject;
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;

import java.util.List;

public interface BarcodePickDrawer {
    void highlightObject(TrackedObject trackedObject, BarcodePickState barcodePickState);
    void highlightObjects(List list);
    boolean isRunning();
    void setHighlightAlpha(int alpha);
    void clearHighlights();
    void start();
    void stop();
    void unhighlightObject(TrackedObject trackedObject, BarcodePickState barcodePickState);
}
