/*
 * Receives native SparkScanView events and passes them to the presenter held by the observer.
 * State transitions go to onStateChanged and timer resets go to resetTimers. When the presenter
 * reference is empty, each event is dropped without error.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.barcode.spark.internal.module.capture.NativeSparkScanViewHandlerDelegate
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewState
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache

/** Forwards native SparkScanView events to the presenter held by [PresenterUiObserver]. */
internal class PresenterHandlerDelegate(delegate: PresenterUiObserver) :
    NativeSparkScanViewHandlerDelegate() {
    init {
        getGlobalProxyCache()
    }

    /**
     * Declared as the wider SparkScanUiObserver type, so both handlers cast it back to
     * PresenterUiObserver to reach presenterRef.
     */
    private val observer: SparkScanUiObserver = delegate

    /**
     * The presenter is looked up again on every event, so a presenter that has been cleared is
     * never called.
     */
    override fun onStateTransition(state: SparkScanViewState) {
        (observer as PresenterUiObserver).presenterRef.get()?.onStateChanged(state)
    }

    /**
     * The reference is read once, and that one presenter instance is then used for the reset.
     */
    override fun resetAllTimers() {
        (observer as PresenterUiObserver).presenterRef.get()?.let {
            it.resetTimers()
        }
    }
}
