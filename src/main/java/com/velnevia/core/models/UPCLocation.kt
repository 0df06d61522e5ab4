package com.velnevia.core.models

import kotlinx.serialization.Serializable

/**
 * UPC Location
 * Identifies where an item is stored within the store
 */
@Serializable
data class UPCLocation(
    val aisleLoc: String? = null,
    val modLoc: String? = null,
    val sgln: String? = null,
    val zone: String? = null,
    val section: String? = null
)
