/*
 * Lists the error categories the module reports, with DEFAULT_ERROR as the catch-all.
 */
package com.miroro.stores.rfidscanner.enums

enum class ErrorCode {
    NO_WAND,
    NO_MATCHING_READER,
    DEFAULT_ERROR
}
