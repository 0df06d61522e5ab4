/*
 * Bundles the settings for one single-barcode scan, passed around as a whole; ScanMode here is the
 * barcode view library's type, not the app's modes.ScanMode enum, and extras is an untyped map
 * that may be null.
 */
package com.wm.wmscanner.model

import com.miroro.diamond.barcode.core.domain.HintGroup
import com.miroro.diamond.barcode.core.domain.SymbologyGroup
import com.miroro.diamond.barcode.view.model.config.ReticleConfig
import com.miroro.diamond.barcode.view.model.feedback.FeedbackConfig
import com.miroro.diamond.barcode.view.ui.ScanMode

data class SingleScanSettings(
    val scanMode: ScanMode,
    val symbologyGroup: SymbologyGroup,
    val hintGroup: HintGroup,
    val reticleConfig: ReticleConfig,
    val feedbackConfig: FeedbackConfig,
    val throttleIntervalInMS: Long,
    val extras: Map<*, *>?,
)
