// Stand-in for the data capture SDK's extension helpers (closed SDK, not served).
package com.belritra.datacapture.core.internal.sdk.extensions

import android.graphics.Bitmap
import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import java.io.ByteArrayOutputStream

fun Brush.Companion.of(brush: NativeBrush): Brush = Brush(brush.fillColor, brush.strokeColor, brush.strokeWidth)

fun Feedback.loadSoundResource() {
    sound?.load()
}

fun Bitmap.toJpeg(): ByteArray = ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()

/** Y plane, then V and U interleaved. */
fun NativeImageBuffer.toNv21Bytes(): ByteArray {
    val (y, u, v) = planes
    return y + ByteArray(u.size * 2) { if (it % 2 == 0) v[it / 2] else u[it / 2] }
}
