package com.miroro.diamond.barcode.view.ui

/**
 * Details about where to draw the reticle and the size of the reticle (in pixels) on the screen
 *
 * @property reticleWidth The size of each side of where the reticle will be drawn
 * @property left The left position of where the reticle will be drawn
 * @property top The top position of where the reticle will be drawn
 */
data class ReticleLocationInfo(val reticleWidth: Int, val left: Int, val top: Int) {
}
