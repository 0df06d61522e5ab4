// Stand-in for the native core's data capture mode handle (no native engine).
package com.belritra.datacapture.core.internal.sdk.capture

open class NativeDataCaptureMode
