/*
 * Maps each public rectangular viewfinder line style to its native counterpart one-to-one; JvmName
 * sets the class name Java callers use for this function.
 */
@file:JvmName("RectangularViewfinderLineStyleKt")

package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeRectangularViewfinderLineStyle

internal fun RectangularViewfinderLineStyle.toNative() = when (this) {
    RectangularViewfinderLineStyle.LIGHT -> NativeRectangularViewfinderLineStyle.LIGHT
    RectangularViewfinderLineStyle.BOLD -> NativeRectangularViewfinderLineStyle.BOLD
}
