/*
 * Serializable UPC record with a required location; description and image default to null and the
 * feature flag to false.
 */
package com.velnevia.core.models

import kotlinx.serialization.Serializable

@Serializable
data class UpcDeltaUpdates(
    val upc: String,
    val description: String?=null,
    val image: String?= null,
    val location: Location,
    val isItemOnFeature: Boolean? = false
)
