/*
 * Holds a department page of UPC details and non-downstock UPCs for Gson and
 * kotlinx.serialization.
 */
package com.velnevia.core.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Only pageCount lacks a default, so kotlinx.serialization decoding requires it.
 */
@Serializable
data class DeptResponse(
    @SerializedName("upcDetails")
    val upcDetails: List<UPCDetail>? = null,
    @SerializedName("next")
    val next: String?= null,
    @SerializedName("pageCount")
    val pageCount: Long,
    @SerializedName("nonDownstockUpcs")
    val nonDownstockUpcs: List<String>?= null
)
