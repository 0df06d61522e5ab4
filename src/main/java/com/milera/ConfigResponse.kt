/*
 * Jackson-mapped response envelope where unknown JSON fields are skipped and every property may be
 * null.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConfigResponse(
    val status: String? = null,
    val header: Header? = null,
    val errors: List<Any>? = null,
    val payload: ConfigPayload? = null
)
