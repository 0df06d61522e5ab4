package com.miroro.diamond.barcode.view.ui

/**
 * Hard-coded border width for drawing the barcode reader apertureOverlay
 */
const val DEFAULT_BORDER_WIDTH = 8

/**
 * Hard-coded tile width for the barcode reader apertureOverlay
 */
const val DEFAULT_TILE_SIZE = 40f
