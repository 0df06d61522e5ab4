/*
 * Holds two per-state icon maps that callers fill directly. Highlight icons come from
 * secondaryIcons and picked icons from primaryIcons. A state with no entry gets EmptyIcon, never
 * null.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle

import com.belritra.datacapture.barcode.pick.capture.BarcodePickState

internal class HighlightStyleIcons : BarcodePickHighlightStyleIconsHolder {

    val primaryIcons = mutableMapOf<BarcodePickState, BarcodePickIcon>()
    val secondaryIcons = mutableMapOf<BarcodePickState, BarcodePickIcon>()

    override fun getHighlightIcon(state: BarcodePickState): BarcodePickIcon {
        return secondaryIcons[state] ?: EmptyIcon
    }

    override fun getPickedIcon(state: BarcodePickState): BarcodePickIcon {
        return primaryIcons[state] ?: EmptyIcon
    }
}
