/*
 * Builds, once at class load, a table from BarcodePickIconStyle ordinals to case numbers, so a
 * switch can branch on them: DEFAULT gives 1, STATUS gives 2, and any other style stays 0.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle;

import com.belritra.datacapture.barcode.pick.ui.BarcodePickIconStyle;

public abstract class IconStyleSwitchMap {
	public static final int[] $SwitchMap$com$belritra$datacapture$barcode$pick$ui$BarcodePickIconStyle;

	static {
		int[] r0 = new int[BarcodePickIconStyle.values().length];
		// Catching NoSuchFieldError leaves a slot at 0 when that constant is absent at run time.
		try {
			r0[BarcodePickIconStyle.DEFAULT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			r0[BarcodePickIconStyle.STATUS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$belritra$datacapture$barcode$pick$ui$BarcodePickIconStyle = r0;
	}
}
