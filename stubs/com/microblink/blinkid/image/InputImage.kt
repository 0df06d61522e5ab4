// Stand-in for the closed BlinkID SDK's input images (not served; see MicroblinkSDK).
package com.microblink.blinkid.image

import android.graphics.Rect
import com.microblink.blinkid.hardware.orientation.Orientation

class InputImage internal constructor(val width: Int, val height: Int, val orientation: Orientation)

object ImageBuilder {
    /**
     * Drops pixels and roi; BlinkID's image keeps them.
     */
    @JvmStatic
    fun buildInputImageFromCamera1NV21Frame(data: ByteArray, width: Int, height: Int, orientation: Orientation, roi: Rect?) =
        InputImage(width, height, orientation)
}
