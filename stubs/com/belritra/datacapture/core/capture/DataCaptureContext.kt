// Stand-in for the data capture SDK's DataCaptureContext (closed SDK, not served). It keeps its
// modes and frame source; its licence check always refuses, so no engine ever reads a frame.
package com.belritra.datacapture.core.capture

import android.util.Log
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.source.FrameSource
import java.util.concurrent.CopyOnWriteArrayList

class DataCaptureContext private constructor(private val impl: NativeDataCaptureContext) {
    private val modes = CopyOnWriteArrayList<DataCaptureMode>()

    var frameSource: FrameSource? = null
        private set

    fun _impl(): NativeDataCaptureContext = impl

    fun setFrameSource(frameSource: FrameSource?) {
        this.frameSource = frameSource
    }

    fun setMode(mode: DataCaptureMode) {
        removeAllModes()
        addMode(mode)
    }

    fun addMode(mode: DataCaptureMode) {
        if (modes.addIfAbsent(mode)) mode._setDataCaptureContext(this)
    }

    fun removeMode(mode: DataCaptureMode) {
        if (modes.remove(mode)) mode._setDataCaptureContext(null)
    }

    fun removeAllModes() {
        modes.forEach { removeMode(it) }
    }

    companion object {
        @JvmStatic
        fun forLicenseKey(licenseKey: String): DataCaptureContext =
            DataCaptureContext(NativeDataCaptureContext(licenseKey).also { Log.w("DataCaptureContext", it.licenseError) })
    }
}
