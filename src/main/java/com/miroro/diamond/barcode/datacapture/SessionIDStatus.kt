/*
 * Wraps an optional session ID, which stays null unless one is given.
 */
package com.miroro.diamond.barcode.datacapture

data class SessionIDStatus(
    val sessionID: String? = null,
)
