/*
 * Pairs one ZXing hint with a mutable checked flag, which starts unchecked.
 */
package com.miroro.diamond.barcode.view.model

import com.miroro.diamond.barcode.core.domain.ZXingScannerHints

data class DecoderHintsItem (val decoderHints: ZXingScannerHints, var isChecked: Boolean = false)
