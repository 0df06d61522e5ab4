package com.miroro.ssmp.telemetry

/**
 * Configuration for the Telemetry module.
 */
data class Config(
    val url: String,
    val consumerId: String,
    val headerParams: Map<String, String>,
    val isEventGroupingRequired: Boolean,
)
