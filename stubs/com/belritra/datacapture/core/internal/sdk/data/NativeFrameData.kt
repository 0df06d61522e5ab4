// Stand-in for the native core's frame data (no native engine).
package com.belritra.datacapture.core.internal.sdk.data

import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer

class NativeFrameData(val imageBuffer: NativeImageBuffer, val timestamp: Long = System.nanoTime())
