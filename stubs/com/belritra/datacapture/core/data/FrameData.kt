// Stand-in for the data capture SDK's FrameData (closed SDK, not served).
package com.belritra.datacapture.core.data

import com.belritra.datacapture.core.common.graphic.ImageBuffer
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData

class FrameData internal constructor(private val impl: NativeFrameData) {
    val imageBuffer: ImageBuffer
        get() = with(impl.imageBuffer) { ImageBuffer(width, height, planes) }

    val timestamp: Long
        get() = impl.timestamp

    fun _impl(): NativeFrameData = impl
}
