/*
 * Chooses the icon provider for a view highlight style.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.iconprovider.BarcodePickIconProvider
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.iconprovider.DefaultIconProvider
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.iconprovider.EmptyIconProvider
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.iconprovider.StatusIconProvider
import com.belritra.datacapture.barcode.pick.ui.BarcodePickIconStyle
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyle

internal fun BarcodePickViewHighlightStyle.toIconProvider(): BarcodePickIconProvider {
    // A CustomView style, or a RectangularWithIcons style whose iconStyle is null, returns
    // EmptyIconProvider straight from the elvis.
    val iconStyle = when (this) {
        is BarcodePickViewHighlightStyle.RectangularWithIcons -> iconStyle
        is BarcodePickViewHighlightStyle.CustomView -> null
    } ?: return EmptyIconProvider

    // The when is exhaustive over the two icon styles. Each call builds a new DefaultIconProvider
    // or StatusIconProvider, so callers get no shared provider instance.
    return when (iconStyle) {
        BarcodePickIconStyle.DEFAULT -> DefaultIconProvider()
        BarcodePickIconStyle.STATUS -> StatusIconProvider()
    }
}
