// Stand-in for the data capture SDK's quadrilateral measure (closed SDK, not served): the width of
// the quadrilateral's axis-aligned bounds.
package com.belritra.datacapture.core.internal.sdk.common.geometry

import com.belritra.datacapture.core.common.geometry.Quadrilateral

fun getWidth(quadrilateral: Quadrilateral): Float = with(quadrilateral) {
    val xs = listOf(topLeft.x, topRight.x, bottomRight.x, bottomLeft.x)
    xs.max() - xs.min()
}
