/*
 * Jackson model with two optional UI flags; unknown properties are skipped and absent flags stay
 * null.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class MapUi(
    val bannerEnabled: Boolean? = null,
    val snackBarEnabled: Boolean? = null
)
