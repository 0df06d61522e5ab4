/*
 * Names the phases of a status icon: Collapsed, Expanded and Animating.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.statusicon.viewholder;

public enum StatusIconState {
    Collapsed,
    Expanded,
    Animating
}
