/*
 * Pairs a scanner context and section-labelled barcode entries with a private timestamp.
 */
package com.velnevia.core.models

data class FrameWithSectionLabel(
    private val timestamp: Long,
    val scannerContext: ScannerContext,
    val itemBarcodeInformationList: List<ItemBarcodeInformationWithSectionLabel>
)
