// Stand-in for the native core's view handle (no native engine).
package com.belritra.datacapture.core.internal.module.ui

open class NativeDataCaptureView
