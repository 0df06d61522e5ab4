/*
 * Contract for a scan button touch listener. It extends View.OnTouchListener, attaches to a view
 * and takes a Function1 click handler. It also reports scan and touch points for the viewport
 * width and height it is given.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.button;

import android.view.View;

import com.belritra.datacapture.core.common.geometry.Point;

import kotlin.jvm.functions.Function1;

public interface SparkScanViewScanButtonTouchListener extends View.OnTouchListener {
    void attachTo(final View recyclerView);
    void setClickHandler(final Function1 clickHandler);

    Point getScanPoint(int viewportWidth, int viewportHeight);

    Point getTouchPoint(int viewportWidth, int viewportHeight);

    void onRelease();
    void reset();
    void setElevation(float elevation);
    void setScale(float scale);
}
