/*
 * Lists the reader modes, each with a lowercase string value; UNKNOWN is the default that
 * WandConfig uses.
 */
package com.miroro.stores.rfidscanner.enums

import expo.modules.kotlin.types.Enumerable

enum class ReaderMode(val value: String): Enumerable {
    BINNING("binning"),
    INVENTORY("inventory"),
    DISTANCING("distancing"),
    UNKNOWN("unknown")
}
