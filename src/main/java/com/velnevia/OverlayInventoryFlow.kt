package com.velnevia

import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.models.ErrorParams

/**
 * Observes the exception item download state, and each time a download is no longer in progress
 * while an aisle click is pending, triggers an inventory download for the current department(s).
 *
 * @param currentDepartmentList The list of department IDs to use for the subsequent inventory download.
 */
suspend fun WmVizpickShellModule.awaitExceptionItemDownloadAndFetchInventory(
    currentDepartmentList: List<Int>
) {
    try {
        // collect only returns when the flow completes, so this call suspends for as long as the
        // flow keeps emitting. Each false value that arrives while an aisle click is pending
        // starts one download, and the flag is cleared before that download suspends.
        shell.isExceptionItemDownloadInProgress().collect { isDownloadInProgress ->
            // If the exception item download is no longer in progress AND an aisle was selected...
            if (!isDownloadInProgress && isAisleClicked) {
                // Reset the flag to ensure this block only runs once per selection.
                isAisleClicked = false
                // ...initiate the download of the inventory data.
                downloadInventoryData(currentDepartmentList)
            }
        }
    } catch (e: Exception) {
        // The same error code is used as for the on-request download. The message text tells the
        // two apart in the log.
        WmVizpickShellModule::class.simpleName.let { tag->
            val formattedError = ErrorUtils.getErrorMsg(e.localizedMessage)

            val errorMessage = "Failed to fetch inventory updates from updated exception flow $formattedError"
            wmShellLogger.sendErrorLog(ErrorParams("ERROR_INVENTORY_FETCH_DOWNLOAD", tag, errorMessage))
        }

    }
}
