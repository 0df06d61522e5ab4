/*
 * Holds an optional x and y pair read from JSON, unknown fields ignored.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Offset(
    val x: Double? = null,
    val y: Double? = null,
)
