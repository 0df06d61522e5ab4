/*
 * Holds an item filter string, its item details and an optional token, annotated for both Gson and
 * kotlinx.serialization.
 */
package com.velnevia.core.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ExceptionUpcsResponse (
    @SerializedName("itemFilter")
    val itemFilter: String,

    @SerializedName("itemDetails")
    val itemDetails: List<ItemDetail>,

    @SerializedName("token")
    val token: String? = null,
)
