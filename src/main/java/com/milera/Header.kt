/*
 * Jackson model holding optional header attributes, which skips unknown JSON properties.
 */
package com.milera

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Header(
    val headerAttributes: HeaderAttributes? = null
)
