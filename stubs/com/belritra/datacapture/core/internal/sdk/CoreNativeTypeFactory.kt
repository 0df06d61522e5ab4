// Stand-in for the data capture SDK's conversions to native core types (closed SDK, not served).
package com.belritra.datacapture.core.internal.sdk

import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush

object CoreNativeTypeFactory {
    @JvmStatic
    fun convert(brush: Brush): NativeBrush = NativeBrush(brush.fillColor, brush.strokeColor, brush.strokeWidth)
}
