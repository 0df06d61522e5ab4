// Stand-in for the native core's brush value (no native engine).
package com.belritra.datacapture.core.internal.sdk.ui.style

data class NativeBrush(val fillColor: Int, val strokeColor: Int, val strokeWidth: Float)
