/*
 * Jackson maps JSON into an optional enabled flag and refresh duration, ignoring unknown fields.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Navigation(
  val enabled: Boolean? = null,
  val refreshDuration: Double? = null,
)
