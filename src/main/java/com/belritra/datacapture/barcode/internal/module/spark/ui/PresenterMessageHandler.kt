/*
 * Routes numbered messages on the main looper to calls on a SparkScanViewPresenter, so presenter
 * updates run on the main thread whichever thread sends the message. The message's what code picks
 * exactly one presenter method, and obj, where read, carries that method's single argument.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.belritra.datacapture.barcode.spark.feedback.SparkScanBarcodeFeedback

import java.lang.ref.WeakReference

class PresenterMessageHandler(parent: SparkScanViewPresenter) : Handler(Looper.getMainLooper()),
    RunnablePoster {

    // Held weakly so that queued messages do not keep the presenter alive.
    @JvmField
    val presenterRef = WeakReference(parent)

    override fun handleMessage(msg: Message) {
        // Messages that arrive after the presenter has been garbage collected are dropped
        // silently, and codes absent from the when, such as 3 or 8, do nothing.
        val presenter = presenterRef.get() ?: return
        when (msg.what) {
            // Codes 1 and 2 use a safe cast, so a null or non-Boolean obj becomes false instead of
            // throwing.
            1 -> presenter.updateVisibility(msg.obj as? Boolean ?: false)
            2 -> presenter.updateLightIconState(msg.obj as? Boolean ?: false)
            4 -> presenter.updateDefaultUi()
            // The other argument-carrying codes cast obj directly, so a null or wrongly typed obj
            // throws on the main thread; code 20, for example, needs a String.
            5 -> presenter.useErrorFeedback(msg.obj as SparkScanBarcodeFeedback.Error)
            6 -> presenter.useNeutralFeedback(msg.obj as Boolean)
            7 -> presenter.useSuccessFeedback(msg.obj as SparkScanBarcodeFeedback.Success)
            9 -> presenter.cancelFeedback()
            10 -> presenter.pauseScanning()
            12 -> presenter.restoreZoom()
            14 -> presenter.logoFadeIn()
            15 -> presenter.logoFadeOut()
            16 -> presenter.fadeInSparkArea()
            19 -> presenter.fadeOutSparkArea(false)
            20 -> presenter.showMessage(msg.obj as String)
            21 -> presenter.updateVibrationFeedback()
            22 -> presenter.updateBarcodeCount()
            23 -> presenter.updateHomeTip()
            25 -> presenter.forceHideSparkArea()
            26 -> presenter.setMessageAnimation(msg.obj as Boolean)
            27 -> presenter.showOverlay()
            28 -> presenter.setAlphabeticalAppearance(msg.obj as Boolean)
            29 -> presenter.maybeShowHomeTip()
            30 -> presenter.toggleTorch(msg.obj as Boolean)
            31 -> presenter.ensureUnfreezeButtonUpToDate()
            32 -> presenter.animateCorePreparation()
            33 -> presenter.useSlotFeedback(msg.obj as Boolean)
            34 -> presenter.useBaseFeedback(msg.obj as Boolean)
            35 -> presenter.displayMessage(msg.obj as Boolean)
            36 -> presenter.flashReducedFeedback()
            37 -> presenter.slowFlashReducedFeedback()
        }
    }
}
