package com.miroro.calling.webex

/**
 * Represents the different states of a download process
 */
enum class WebexDownloadState {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal-based
     * comparisons or stored ordinals.
     */
    DOWNLOADING,
    INSTALLED,
    INSTALLING,
    FAILED,
    CANCELED,
    DOWNLOADED
}
