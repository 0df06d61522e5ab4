/*
 * Lists the asset kinds a parsed tag can carry, each with a matching string value.
 */
package com.miroro.stores.rfidscanner.enums

import expo.modules.kotlin.types.Enumerable

enum class AssetType(val value: String): Enumerable {
    RACK("RACK"),
    WACO("WACO"),
}
