/*
 * Groups optional title text, its colors and a font value.
 */
package com.miroro.diamond.barcode.core.domain.boundingbox

internal data class TitleBox(
    val backgroundColor: Int? = null,
    val title: String? = null,
    val titleColor: Int? = null,
    val titieFont: Int? = null
)
