/*
 * Abstract FrameLayout base whose protected constructor restricts creation to subclasses.
 */
package com.belritra.datacapture.barcode.internal.sdk.count.ui.mapeditor.components;

import android.widget.FrameLayout;

public abstract class SubView extends FrameLayout {
	protected SubView() {
		super(null);
	}
}
