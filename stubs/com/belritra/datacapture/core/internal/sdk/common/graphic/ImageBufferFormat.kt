// Stand-in for the data capture SDK's image buffer formats (closed SDK, not served).
package com.belritra.datacapture.core.internal.sdk.common.graphic

import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer

enum class ImageBufferFormat { ARGB, YUV }

val NativeImageBuffer.format: ImageBufferFormat
    get() = if (planes.size == 1) ImageBufferFormat.ARGB else ImageBufferFormat.YUV
