/*
 * Pairs a cid with its eligibility flag, serializable through kotlinx.serialization.
 */
package com.velnevia.core.models

import kotlinx.serialization.Serializable

@Serializable
data class CIDDeltaUpdates(
    val cid: Long,
    val eligibility: Boolean
)
