/*
 * Empty marker interface with no members to implement.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.statusicon.viewholder;

public interface StatusIconViewHolderMarker {
}
