/*
 * Token response parsed by Jackson, skipping unknown fields; expires_in may be null.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class AuthResponse(
    val access_token: String,
    val token_type: String,
    val expires_in: Int?,
)
