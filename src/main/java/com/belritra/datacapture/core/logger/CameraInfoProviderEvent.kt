/*
 * Event holding a camera info provider error code, subcode (default -1), description and optional
 * stack trace.
 */
package com.belritra.datacapture.core.logger

class CameraInfoProviderEvent(
    private val errorCode: Int,
    private val errorSubcode: Int = -1,
    private val exceptionDescription: String = "",
    private val stackTrace: String? = null
) : Event(null)
