package com.wm.newArchitecture.sdk.constellation

/**
 * One error event reported by the Constellation (Osiris) scan view.
 */
data class WmBarcodeIntegratorError(val message: String)
