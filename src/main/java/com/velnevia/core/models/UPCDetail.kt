/*
 * Department id, UPC and downstock must be present; description, image URL and locations default
 * to null.
 */
package com.velnevia.core.models

import kotlinx.serialization.Serializable

@Serializable
data class UPCDetail(
    val deptId: Int,
    val upc: String,
    val itemDesc: String? = null,
    val imageUrl: String? = null,
    val locations: List<Location>? = null,
    val downstock: Boolean
)
