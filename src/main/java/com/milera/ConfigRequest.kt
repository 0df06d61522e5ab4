/*
 * Store and consumer request fields; timestamp defaults to clock time at construction.
 */
package com.milera

data class ConfigRequest(
    val store: Int,
    val consumerId: String,
    val timestamp: Long = System.currentTimeMillis()
)
