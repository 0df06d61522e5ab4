/*
 * Builds, once at class load, a table from Anchor ordinals to case numbers: BOTTOM_LEFT gives 1,
 * BOTTOM_RIGHT gives 2, and every other anchor stays 0.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.datacaptureview;

import com.belritra.datacapture.core.common.geometry.Anchor;

public abstract class AnchorSwitchMap {
	public static final int[] $SwitchMap$com$belritra$datacapture$core$common$geometry$Anchor;

	static {
		int[] r0 = new int[Anchor.values().length];
		// If a constant is missing at run time, reading it throws NoSuchFieldError, and catching
		// it leaves that slot at 0.
		try {
			r0[Anchor.BOTTOM_LEFT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			r0[Anchor.BOTTOM_RIGHT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$belritra$datacapture$core$common$geometry$Anchor = r0;
	}
}
