/*
 * Pairs one barcode format with a mutable checked flag, which starts unchecked.
 */
package com.miroro.diamond.barcode.view.model

import com.miroro.diamond.barcode.core.domain.BarcodeFormat

data class BarcodeDecoderTypeItem (val barcodeFormat: BarcodeFormat, var isChecked: Boolean = false)
