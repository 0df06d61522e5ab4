/*
 * Strategy for a status icon. Given a view holder and its draw data, it computes either the full
 * draw parameters (width, height, expanded flag and padding) or just a single integer size.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.statusicon.behaviour;

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.statusicon.drawdata.StatusIconDrawData;
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.statusicon.viewholder.StatusIconViewHolderMarker;

public interface StatusIconBehaviour {

	StatusIconDrawParams computeDrawParams(
        StatusIconViewHolderMarker statusIconViewHolderMarker,
        StatusIconDrawData statusIconDrawData
	);

	int computeSize(
        StatusIconViewHolderMarker statusIconViewHolderMarker,
        StatusIconDrawData statusIconDrawData
	);

}
