/*
 * Wraps a list of topstock items with an optional list of token strings for either serializer.
 */
package com.velnevia.core.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Decoding needs topstockDetails; token becomes null when missing.
 */
@Serializable
data class TopstockResponse(
    @SerializedName("topstockDetails")
    val topstockDetails: List<TopstockDetails>,
    @SerializedName("token")
    val token: List<String>? = null,
)
