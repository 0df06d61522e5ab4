/*
 * Holds one accepted binning read: a tag's GTIN-14, its EPC and its signal strength.
 */
package com.miroro.stores.rfidscanner.data

data class BinningItem (
    val gtin14: String,
    val epc: String,
    val rssi: Int
)
