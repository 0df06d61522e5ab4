package com.miroro.sumo.common.exceptions

import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature

/*
Use this class to create SDK configuration Exceptions

Constructor params
source: Error source (optional). Default error source is SDK
errorType: SDK Error type (optional). Default error type is UNKNOWN
message: Error Message.
 */
class SumoSDKConfigException: SumoSDKException {

    /**
     * Both constructors always report the CHARGE feature and prefix the text, so the base class
     * never builds its own message from feature, source and type.
     */
    constructor(
        source: SourceError = SourceError.SDK,
        errorType: SDKError = SDKError.UNKNOWN,
        message: String,
    ) : super(SumoFeature.CHARGE,
        source,
        errorType,
        "Failed to retrieve SumoSDK configurations. ${message}",
        null)

    /**
     * The cause's message is appended after a semicolon; a cause with no message adds the text
     * "null".
     */
    constructor(
        source: SourceError = SourceError.SDK,
        errorType: SDKError = SDKError.UNKNOWN,
        message: String,
        cause: Throwable
    ) : super(SumoFeature.CHARGE,
        source,
        errorType,
        "Failed to retrieve SumoSDK configurations. ${message}; ${cause.message}",
        cause)
}
