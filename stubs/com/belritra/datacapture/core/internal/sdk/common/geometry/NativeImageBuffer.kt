// Stand-in for the native core's image buffer (no native engine): planes of bytes, one RGBA plane
// for ARGB frames, or Y, U and V planes (U and V at half width and height) for YUV frames.
package com.belritra.datacapture.core.internal.sdk.common.geometry

class NativeImageBuffer(val width: Int, val height: Int, val planes: List<ByteArray>) {
    /** The RGBA bytes of an ARGB buffer. */
    fun toBitmap(): ByteArray = planes[0]
}
