// Stand-in for the native core's feedback callback type (no native engine).
package com.belritra.datacapture.core.internal.sdk.capture

abstract class NativeFeedback {
    abstract fun emit()

    abstract fun onLoadResources()

    abstract fun onFreeResources()
}
