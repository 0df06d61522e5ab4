/*
 * Abstract holder for one Android Path, fixed at construction and then read directly through the
 * public final field.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.filtered;

import android.graphics.Path;

public abstract class FilteredPathHolder {

    public final Path path;

    public FilteredPathHolder(Path path) {
        this.path = path;
    }
}
