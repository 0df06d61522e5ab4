/*
 * Turns each kind of toast into display text and colors, shows it on the mini preview, and hides
 * it again after a delay. For every toast kind except errors, a value set in the view settings
 * wins and the toast's own default is the fallback. The shared currentToast field links the steps.
 * present() sets it, the timeout clears it, and show() clears it for the toasts that do not time
 * out. Scan-paused and error toasts get no timeout, so they stay on screen until show() is called.
 * release() cancels any pending timeout but does not hide a toast that is visible.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.toast

import com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview.SparkScanViewMiniPreview
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewSettings

internal class DefaultSparkScanToastPresenter(
    toastHolder: SparkScanViewMiniPreview,
    private val settings: SparkScanViewSettings
) : SparkScanViewToastPresenter {

    /**
     * The mini preview is the surface that draws the toast.
     */
    private val toastView: ToastDisplay = toastHolder

    /**
     * Declared as the listener type but always built as ToastTimeoutHandler, which the casts below
     * depend on.
     */
    private val handler: ToastStateListener = ToastTimeoutHandler()

    /**
     * Runs on the main looper when the timeout fires. It forgets the toast and hides it.
     */
    private val timeoutAction: () -> Unit = {
        currentToast = null
        toastView.dismissToast()
    }

    /**
     * The toast last shown, or null once it has timed out or been dismissed. It is not updated
     * when a toast is skipped.
     */
    private var currentToast: BaseToast? = null

    override fun present(toast: BaseToast) {
        // Settings are read on every call, so a change takes effect from the next toast.
        val toastSettings = settings.toastSettings
        // The when has no else branch, so the compiler requires every toast subtype to be listed
        // here. A new subtype will not compile until it gets a branch.
        val content = when (toast) {
            is TargetModeEnabledToast -> ToastContent(
                text = toastSettings.targetModeEnabledMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.defaultBackgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is TargetModeDisabledToast -> ToastContent(
                text = toastSettings.targetModeDisabledMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.backgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is ContinuousModeEnabledToast -> ToastContent(
                text = toastSettings.continuousModeEnabledMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.defaultBackgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is ContinuousModeDisabledToast -> ToastContent(
                text = toastSettings.continuousModeDisabledMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.backgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is ScanPausedToast -> ToastContent(
                text = toastSettings.scanPausedMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.backgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is TorchEnabledToast -> ToastContent(
                text = toastSettings.torchEnabledMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.defaultBackgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is TorchDisabledToast -> ToastContent(
                text = toastSettings.torchDisabledMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.backgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is ZoomedInToast -> ToastContent(
                text = toastSettings.zoomedInMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.defaultBackgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is ZoomedOutToast -> ToastContent(
                text = toastSettings.zoomedOutMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.backgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is UserFacingCameraEnabledToast -> ToastContent(
                text = toastSettings.userFacingCameraEnabledMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.defaultBackgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is WorldFacingCameraEnabledToast -> ToastContent(
                text = toastSettings.worldFacingCameraEnabledMessage
                    ?: toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.backgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is CustomMessageToast -> ToastContent(
                text = toast.defaultMessage,
                backgroundColor = toastSettings.toastBackgroundColor
                    ?: toast.backgroundColor,
                textColor = toastSettings.toastTextColor ?: toast.textColor
            )
            is ErrorToast -> ToastContent(
                text = toast.defaultMessage,
                backgroundColor = toast.defaultBackgroundColor,
                textColor = toast.defaultTextColor
            )
        }

        // A non-null empty message in the settings does not fall back to the default. For example,
        // a targetModeEnabledMessage of "" passes the ?: check, fails isNotEmpty(), and so the
        // toast is not shown.
        if (settings.toastSettings.toastEnabled && content.text.isNotEmpty()) {
            (handler as ToastTimeoutHandler).handler.removeCallbacksAndMessages(null)
            // Set before showing, so show() and the timeout both see the toast now on screen.
            currentToast = toast
            toastView.showToast(
                content.text,
                content.backgroundColor,
                content.textColor
            )
            // Scan-paused and error toasts stay visible until dismissed explicitly.
            if (toast !is ScanPausedToast && toast !is ErrorToast) {
                (handler as ToastTimeoutHandler).schedule(
                    onTimeout = timeoutAction,
                    timeout = settings.toastSettings.toastDuration
                )
            }
        }
    }

    /**
     * Only pending timeouts are dropped; a toast already visible stays.
     */
    override fun release() {
        (handler as ToastTimeoutHandler).handler.removeCallbacksAndMessages(null)
    }

    /**
     * Dismisses the toast only if it is a scan-paused or error toast. Any other toast is left for
     * its timeout to hide.
     */
    override fun show() = when (currentToast) {
        is ScanPausedToast -> {
            currentToast = null
            toastView.dismissToast()
        }
        is ErrorToast -> {
            currentToast = null
            toastView.dismissToast()
        }
        else -> Unit
    }
}
