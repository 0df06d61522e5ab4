/*
 * Optional log-upload settings from JSON; absent fields stay null, unknown ones are ignored.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class CompassSpec (
    val logFrequency: Int? = null,
    val logUploadStartTime: String? = null,
    val logUploadEndTime: String? = null
)
