/*
 * An enum with a single constant, so its ordinal is always zero.
 */
package com.velnevia.core.workers

/**
 * Error codes the download workers log by name.
 */
enum class ErrorCode {
    ERROR_DELTA_FETCH_DOWNLOAD
}
