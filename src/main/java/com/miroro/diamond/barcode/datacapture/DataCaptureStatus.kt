/*
 * Tells callers of the session capture steps whether a step succeeded, failed or is still running.
 */
package com.miroro.diamond.barcode.datacapture

/**
 * Outcome of a session capture step.
 */
enum class DataCaptureStatus {
    SUCCESS,
    NO_SUCH_DIRECTORY,
    SESSION_NOT_FOUND,
    FAILED,
    UPLOAD_FAILED,
    END_SESSION,
    IN_PROGRESS
}
