package com.velnevia.core.models

import kotlinx.serialization.Serializable

/**
 *    Updated location models class
 */
@Serializable
data class UpdatedLocation(
    val mod_location: String? = null,
    val sgln: String,
    var isFeatureLocation: Boolean? = false,
    val barcode: List<String>? = null
)
