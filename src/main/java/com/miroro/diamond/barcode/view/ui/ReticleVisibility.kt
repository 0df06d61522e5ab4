/*
 * Shows or hides the reticle by passing true or false to setReticleVisibility.
 */
package com.miroro.diamond.barcode.view.ui

internal suspend fun BarcodeScanView.showReticle() {
    setReticleVisibility(true)
}

internal suspend fun BarcodeScanView.hideReticle() {
    setReticleVisibility(false)
}
