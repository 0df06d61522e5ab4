/*
 * Holds one nullable integer frequency read from JSON, ignoring unknown fields.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class DeviceSpec(
    val frequency: Int? = null,
)
