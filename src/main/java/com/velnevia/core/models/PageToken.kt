/*
 * Holds one token string, written under the key token by both Gson and kotlinx serialization.
 */
package com.velnevia.core.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class PageToken(
    @SerializedName("token")
    val token: String
)
