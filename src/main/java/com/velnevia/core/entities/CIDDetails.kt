package com.velnevia.core.entities

/**
 * Represents a detailed CID information, including its eligibility and the timestamp
 * when it was created.
 */
data class CIDDetails(
    val cid: Int,
    val eligibility: Boolean? = true,
    val createdAt: Long
)
