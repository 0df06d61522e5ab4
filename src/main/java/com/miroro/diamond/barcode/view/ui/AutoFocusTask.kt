/*
 * Waits two seconds, then asks the bound camera for one autofocus pass at the centre of the focus
 * view, with the metering cancelled after three seconds. The wait suspends, so cancelling the
 * caller's coroutine during it stops the task before any focus request.
 */
package com.miroro.diamond.barcode.view.ui

import android.view.View
import android.widget.FrameLayout
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Task that focuses the camera on the centre of the preview after a delay.
 */
@Suppress("TooGenericExceptionCaught")
class AutoFocusTask(
    private val barcodeScanView: BarcodeScanView,
    private val meteringPointFactory: SurfaceOrientedMeteringPointFactory,
    private val focusView: View
) {

    suspend fun execute() {
        delay(2000L)

        // Skips the request if the scan view left the window during the delay.
        if (!barcodeScanView.isAttachedToWindow) return

        try {
            // The cast throws if focusView is not a FrameLayout, and the catch below logs that
            // together with any other failure.
            val frameLayout = focusView as FrameLayout
            // The centre is half the view's size, so a 1080 by 1920 view gives the point (540,
            // 960).
            val centerPoint = meteringPointFactory.createPoint(
                frameLayout.width / 2f,
                frameLayout.height / 2f
            )
            val focusAction = FocusMeteringAction.Builder(
                centerPoint,
                FocusMeteringAction.FLAG_AF
            ).setAutoCancelDuration(3, TimeUnit.SECONDS).build()

            // With no camera bound yet, the ?. call skips focusing without an error.
            barcodeScanView.camera?.startFocusingAndMetering(focusAction)
        } catch (e: Exception) {
            Timber.e(e, "Error during auto focus")
        }
    }
}
