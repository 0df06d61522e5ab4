package com.miroro.diamond.barcode.view.model.config

import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.view.model.ReticleType

/**
 * ReticleConfig is a data class that holds the configuration for the reticle type.
 *
 * @property reticleType The type of reticle to be displayed.
 * @property scanArea The area within which the reticle is active.
 */
data class ReticleConfig(
    var reticleType: ReticleType = ReticleType.RECTANGLE,
    var scanArea: ScanArea = ScanArea.CENTER
)
