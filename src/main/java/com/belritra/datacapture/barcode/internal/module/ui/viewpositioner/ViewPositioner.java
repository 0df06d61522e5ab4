/*
 * Single-method contract that places a given view within a parent ViewGroup.
 */
package com.belritra.datacapture.barcode.internal.module.ui.viewpositioner;

import android.view.View;
import android.view.ViewGroup;

public interface ViewPositioner {
    void positionView(View view, ViewGroup parent);
}
