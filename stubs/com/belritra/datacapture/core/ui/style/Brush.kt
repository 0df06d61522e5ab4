// Stand-in for the data capture SDK's Brush (closed SDK, not served).
package com.belritra.datacapture.core.ui.style

import android.graphics.Color

data class Brush(val fillColor: Int, val strokeColor: Int, val strokeWidth: Float) {
    constructor() : this(Color.TRANSPARENT, Color.TRANSPARENT, 0f)

    companion object
}
