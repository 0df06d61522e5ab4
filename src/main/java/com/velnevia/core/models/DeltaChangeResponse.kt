/*
 * Delta payload of CID and UPC update lists and a token list; absent keys decode as null.
 */
package com.velnevia.core.models

import kotlinx.serialization.Serializable

@Serializable
data class DeltaChangeResponse(
    val cidUpdates: List<CIDDeltaUpdates>? = null,
    val upcUpdates: List<UpcDeltaUpdates>? = null,
    private val token: List<String>? = null
)
