/*
 * Builds and shows a one-button alert on the scan view's context with the given title and message.
 * Pressing OK either ends the session by clearing its id and hiding the progress bar, or tells the
 * session-info listener that the metadata changed, depending on hideProgress. The dialog is then
 * dismissed.
 */
package com.miroro.diamond.barcode.view.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.miroro.diamond.barcode.ui.view.R

class DataCaptureAlertDialogTask(
    private val scanView: BarcodeScanView,
    private val title: String, private val message: String, private val hideProgress: Boolean
) {

    // shows an alert dialog
    suspend fun show() {
        val alertDialog = AlertDialog.Builder(scanView.context).apply {
            setTitle(title)
            setMessage(message)
            // This is the only button, so leaving the dialog any other way skips the session
            // handling below.
            setPositiveButton(scanView.context.resources.getString(R.string.alert_ok)) { dialog, _ ->
                if (hideProgress) {
                    scanView.sessionId = null
                    scanView.binding?.progressBar?.visibility = View.GONE
                } else {
                    scanView.sessionInfoListenerRef?.get()?.onSessionInfoMetaDataChange(
                        true
                    )
                }
                dialog.dismiss()
            }
        }.create()
        alertDialog.show()
    }
}
