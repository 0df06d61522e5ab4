/*
 * Declares the calls for timing one HTTP request and recording its payload size, response code,
 * content type and attributes.
 */
package com.miroro.ssmp.telemetry

interface HttpMetric {
    fun setRequestPayloadSize(sizeInBytes: Long)
    fun start()
    fun stop()
    fun markResponseStart()
    fun markRequestComplete()
    fun setHttpResponseCode(code: Int)
    fun setResponseContentType(contentType: String)
    fun putAttribute(key: String, value: String)
    fun removeAttribute(key: String)
}
