/*
 * Exception for a rejected SDK version, tagged with the version-validator feature, the SDK source
 * and the not-supported error.
 */
package com.miroro.sumo.version_validator

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature

/**
 * Callers pass only the detail text, since the fixed prefix is added here.
 */
class InvalidSDKVersionException(message: String, cause: Throwable? = null) : SumoSDKException(
    SumoFeature.VERSION_VALIDATOR,
    SourceError.SDK,
    SDKError.NOT_SUPPORTED,
    "Version is not supported. $message",
    cause
)
