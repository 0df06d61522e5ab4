/*
 * Abstract base that pairs a quadrilateral with an Android Path. Both are final and set once in
 * the constructor.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.brush;

import android.graphics.Path;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;

public abstract class BrushGeometry {

    public final Quadrilateral quadrilateral;

    public final Path path;

    public BrushGeometry(Quadrilateral quadrilateral, Path path) {
        this.quadrilateral = quadrilateral;
        this.path = path;
    }
}
