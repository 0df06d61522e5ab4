/*
 * Groups formats into sets; the extension property calls getBarcodeFormats again on every read.
 */
package com.miroro.diamond.barcode.core.domain

/**
 * Nested groups of symbologies; getBarcodeFormats lists the formats of each.
 */
enum class SymbologyGroup {
    NONE,
    BASIC,
    INTERMEDIATE,
    ADVANCED,
    ALL
}

/**
 * The formats of this group, as getBarcodeFormats gives them.
 */
val SymbologyGroup.barcodeFormats: Set<BarcodeFormat>
    get() = getBarcodeFormats(this)
