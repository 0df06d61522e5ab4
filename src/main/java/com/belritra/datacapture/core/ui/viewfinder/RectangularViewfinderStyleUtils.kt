/*
 * Maps each public rectangular viewfinder corner style, square or rounded, to its native
 * counterpart; JvmName sets the class name Java callers use.
 */
@file:JvmName("RectangularViewfinderStyleKt")

package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeRectangularViewfinderStyle

internal fun RectangularViewfinderStyle.toNative() = when (this) {
    RectangularViewfinderStyle.SQUARE -> NativeRectangularViewfinderStyle.SQUARE
    RectangularViewfinderStyle.ROUNDED -> NativeRectangularViewfinderStyle.ROUNDED
}
