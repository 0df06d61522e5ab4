/*
 * Carries error context where only errorCode and message are required; all other fields default to
 * null.
 */
package com.velnevia.core.models

data class ErrorParams(
  val errorCode: String,
  val fileName: String? = null,
  val message: String,
  val responseCode: String? = null,
  val apiMethod: String? = null,
  val backend: String? = null,
  val correlationId: String? = null,
  val requestBody: Map<*, *>? = null
)
