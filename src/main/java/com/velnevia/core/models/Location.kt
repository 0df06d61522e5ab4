/*
 * A serializable location in which only section, aisle and sgln have no default and must be given.
 */
package com.velnevia.core.models

import kotlinx.serialization.Serializable

@Serializable
data class Location(
    val section: Int,
    val aisle: Int,
    val mod_location: String="",
    val sgln: String,
    val zone: String? = null,
    val barcode: List<String> = emptyList(),
)
