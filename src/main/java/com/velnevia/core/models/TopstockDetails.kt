/*
 * Holds one topstock item for decoding by either Gson or kotlinx.serialization, using the same
 * JSON key for every field.
 */
package com.velnevia.core.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Decoding needs cid, upc and location; the other fields take their defaults when missing.
 */
@Serializable
data class TopstockDetails(
    @SerializedName("cid")
    val cid: Int,
    @SerializedName("upc")
    val upc: String,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("location")
    val location: Location,
    @SerializedName("isItemOnFeature")
    val isItemOnFeature: Boolean? = false,
)
