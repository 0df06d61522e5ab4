/*
 * Holds one nullable flag read from JSON, ignoring unknown fields.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConsumerSpec(
    val getLocation: Boolean? = null
)
