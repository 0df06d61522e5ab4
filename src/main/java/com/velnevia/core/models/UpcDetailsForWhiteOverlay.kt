/*
 * Serializable details for one UPC: optional description, image and locations, plus a required
 * cid.
 */
package com.velnevia.core.models

import kotlinx.serialization.Serializable

/**
 * locations defaults to an empty list but can still be null.
 */
@Serializable
data class UpcDetailsForWhiteOverlay(
    val upc: String,
    val description: String? = null,
    val image: String? = null,
    val cid: Int,
    val locations: List<Location>? = emptyList()
)
