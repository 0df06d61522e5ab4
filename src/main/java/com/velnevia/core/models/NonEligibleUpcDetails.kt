/*
 * Serializable UPC record; every field except upc and cid has a default.
 */
package com.velnevia.core.models

import kotlinx.serialization.Serializable

@Serializable
data class NonEligibleUpcDetails(
    val upc: String,
    val description: String? = null,
    val image: String? = null,
    val cid: Int?,
    val locations: List<UpdatedLocation> = emptyList()
)
