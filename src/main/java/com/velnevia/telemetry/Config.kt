/*
 * Holds an endpoint url, consumer id, header parameters and an event grouping flag.
 */
package com.velnevia.telemetry

data class Config(
    val url: String,
    val consumerId: String,
    val headerParams: Map<String, String>,
    val isEventGroupingRequired: Boolean
)
