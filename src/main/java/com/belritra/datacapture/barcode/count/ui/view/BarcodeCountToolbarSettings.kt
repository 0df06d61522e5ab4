/*
 * Holds optional text overrides for four toolbar toggles: audio, vibration, strap mode and color
 * scheme. Each toggle has on text, off text and a content description. Every property defaults to
 * null, and clone gives a caller a separate instance that later edits to the original do not
 * change.
 */
package com.belritra.datacapture.barcode.count.ui.view

class BarcodeCountToolbarSettings {
    var audioOnButtonText: String? = null
    var audioOffButtonText: String? = null
    var audioButtonContentDescription: String? = null
    var vibrationOnButtonText: String? = null
    var vibrationOffButtonText: String? = null
    var vibrationButtonContentDescription: String? = null
    var strapModeOnButtonText: String? = null
    var strapModeOffButtonText: String? = null
    var strapModeButtonContentDescription: String? = null
    var colorSchemeOnButtonText: String? = null
    var colorSchemeOffButtonText: String? = null
    var colorSchemeButtonContentDescription: String? = null

    /**
     * Copies field by field, so any property added to the class must also be copied here, or the
     * clone will silently keep null for it.
     */
    internal fun clone(): BarcodeCountToolbarSettings {
        val copy = BarcodeCountToolbarSettings()
        copy.audioOnButtonText = audioOnButtonText
        copy.audioOffButtonText = audioOffButtonText
        copy.audioButtonContentDescription = audioButtonContentDescription
        copy.vibrationOnButtonText = vibrationOnButtonText
        copy.vibrationOffButtonText = vibrationOffButtonText
        copy.vibrationButtonContentDescription = vibrationButtonContentDescription
        copy.strapModeOnButtonText = strapModeOnButtonText
        copy.strapModeOffButtonText = strapModeOffButtonText
        copy.strapModeButtonContentDescription = strapModeButtonContentDescription
        copy.colorSchemeOnButtonText = colorSchemeOnButtonText
        copy.colorSchemeOffButtonText = colorSchemeOffButtonText
        copy.colorSchemeButtonContentDescription = colorSchemeButtonContentDescription
        return copy
    }
}
