/*
 * Holds an optional placement string and an untyped map of images.
 */
package com.wm.wmscanner.model

data class Icons (
    val placement: String?,
    val images: Map<*,*>
)
