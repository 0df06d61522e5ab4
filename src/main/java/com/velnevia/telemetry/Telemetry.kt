package com.velnevia.telemetry

interface Telemetry {

    /**
     * Defaults to false, so callers outside the done-aisle flow can omit it.
     */
    suspend fun dump(isFromDoneAisle:Boolean = false)
}
