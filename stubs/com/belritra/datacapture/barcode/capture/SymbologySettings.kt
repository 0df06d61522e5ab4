// Stand-in for the data capture SDK's SymbologySettings (closed SDK, not served).
package com.belritra.datacapture.barcode.capture

import com.belritra.datacapture.barcode.data.Symbology

class SymbologySettings internal constructor(val symbology: Symbology) {
    var isEnabled: Boolean = false
    private val extensions = mutableSetOf<String>()

    val enabledExtensions: Set<String>
        get() = extensions

    fun setExtensionEnabled(extension: String, enabled: Boolean) {
        if (enabled) extensions.add(extension) else extensions.remove(extension)
    }

    fun isExtensionEnabled(extension: String) = extension in extensions
}
