/*
 * Callbacks that report whether a module install succeeded, or failed with a message.
 */
package com.miroro.calling.utis

/** Outcome of DownloadHelper.installModule. */
interface DownloadHelperInterface {
    fun onSuccess()

    fun onFailure(message: String)
}
