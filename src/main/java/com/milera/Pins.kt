/*
 * Reads one optional action-alley flag from JSON; every other field is ignored.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Pins(
    val actionAlleyEnabled: Boolean? = null,
)
