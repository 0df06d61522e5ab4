/*
 * Declares the single callback through which upload outcomes arrive as error states.
 */
package com.dravovia

interface SessionCaptureUploadListener {

    fun getUploadStatues(statue: BarcodeReader.SessionCaptureError)
}
