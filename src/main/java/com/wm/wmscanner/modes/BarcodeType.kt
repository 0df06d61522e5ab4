/*
 * Barcode type levels, each paired with a lowercase string readable through type.
 */
package com.wm.wmscanner.modes

enum class BarcodeType(val type: String) {
    BASIC("basic"),
    ALL("all"),
    COMPLEX("complex"),
    INTERMEDIATE("intermediate")
}
