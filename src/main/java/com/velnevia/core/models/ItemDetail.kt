/*
 * Holds one item's UPC as a string, serializable through Gson or kotlinx.
 */
package com.velnevia.core.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ItemDetail(
    @SerializedName("upc")
    val upc: String
)
