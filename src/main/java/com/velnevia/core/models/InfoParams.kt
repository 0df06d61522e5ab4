/*
 * Carries an info code with a message and optional request details; only infoCode is readable
 * outside, though the rest still feed the generated equals, hashCode and toString.
 */
package com.velnevia.core.models

data class InfoParams(
    val infoCode: String,
    private val fileName: String? = null,
    private val message: String,
    private val responseCode: String? = null,
    private val apiMethod: String? = null,
    private val backend: String? = null,
    private val correlationId: String? = null,
    private val requestBody: Map<String, String?>? = null,
)
