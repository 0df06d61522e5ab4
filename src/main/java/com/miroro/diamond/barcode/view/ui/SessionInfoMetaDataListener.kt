package com.miroro.diamond.barcode.view.ui

/**
 * Listener to be notified when the session info meta data changes
 */
interface SessionInfoMetaDataListener {
    /**
     * Called when the session info meta data is changed
     *
     * @param isDataEmpty True if the list of session info meta data is empty
     */
    fun onSessionInfoMetaDataChange(isDataEmpty: Boolean)
}
