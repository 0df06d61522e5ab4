/*
 * Pairs a timestamp and scanner context with lists of section, shelf and item barcode data.
 */
package com.velnevia.core.models

data class Frame (
    val timestamp: Long,
    val scannerContext: ScannerContext,
    val sectionLabels: List<BarcodeData>,
    val shelfLabels: List<BarcodeData>,
    val itemBarcodeInformationList: List<ItemBarcodeInformation>
)
