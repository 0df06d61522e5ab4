/*
 * Models a parsed EPC as one of two cases: a retail item identified by GTIN-14, or an asset with a
 * type and id.
 */
package com.miroro.stores.rfidscanner.data

import com.miroro.stores.rfidscanner.enums.AssetType

sealed class Tag {
    data class Item(val gtin14: String, val epc: String): Tag()
    data class Asset(val type: AssetType, val id: String, val epc: String): Tag()
}
