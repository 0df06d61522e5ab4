/*
 * Declares what a pick view needs from its capture view: placing it in a parent layout, adding and
 * removing overlays, binding a DataCaptureContext, setting the draw scale and highlight layer,
 * mapping frame quadrilaterals into view space, and hiding or showing it.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.datacaptureview;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.HighlightLayer;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay;

public interface BarcodePickDataCaptureViewWrapper {

    /**
     * Any ViewGroup is accepted as the parent, but the layout params must be
     * RelativeLayout.LayoutParams.
     */
    void addToParent(ViewGroup viewGroup, RelativeLayout.LayoutParams layoutParams);

    void addOverlay(DataCaptureOverlay dataCaptureOverlay);

    void removeOverlay(DataCaptureOverlay dataCaptureOverlay);

    void setCaptureContext(DataCaptureContext dataCaptureContext);

    void setDrawScale(float scale);

    void setHighlightLayer(HighlightLayer highlightLayer);

    /**
     * map a frame quadrilateral to view coordinates
     * @param quadrilateral a quadrilateral in frame coordinates
     * @return a quadrilateral in view coordinates
     */
    Quadrilateral mapFrameQuadrilateralToView(Quadrilateral quadrilateral);

    void hide();

    void show();
}
