// Stand-in for the data capture SDK's OCR backend hooks (closed SDK, not served): the guard keeps
// the one backend in use and deinitializes the one it replaces.
package com.belritra.datacapture.core.internal.sdk

interface OcrBackend {
    fun deinitialize()
}

object OcrBackendGuard {
    private var backend: OcrBackend? = null

    @JvmStatic
    @Synchronized
    fun setBackend(backend: OcrBackend) {
        this.backend?.takeIf { it !== backend }?.deinitialize()
        this.backend = backend
    }
}
