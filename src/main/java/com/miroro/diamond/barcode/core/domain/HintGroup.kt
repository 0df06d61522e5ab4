/*
 * Offers two settings for the decoder hints, with no partial choice.
 */
package com.miroro.diamond.barcode.core.domain

/**
 * Whether the decoder hints are all on or all off.
 */
enum class HintGroup {
    ALL,
    NONE
}
