package com.velnevia

import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.models.ErrorParams

/**
 * Downloads the inventory and exception data for the current department(s).
 *
 * The download itself is done by [downloadInventoryData], which waits for the result
 * through an [InventoryDownloadCallback].
 *
 * @param currentDepartmentList The list of department IDs that need their data downloaded.
 */
suspend fun WmVizpickShellModule.fetchAndStoreInventoryOnRequest(currentDepartmentList: List<Int>) {
    // Any exception from the download is logged under ERROR_INVENTORY_FETCH_DOWNLOAD and
    // swallowed. A cancellation of the suspended call also lands here, because
    // CancellationException is an Exception.
    try {
        downloadInventoryData(currentDepartmentList)
    } catch (e: Exception) {
        WmVizpickShellModule::class.simpleName.let { tag->
            val formattedError = ErrorUtils.getErrorMsg(e.localizedMessage)

            wmShellLogger.sendErrorLog(ErrorParams("ERROR_INVENTORY_FETCH_DOWNLOAD", tag, formattedError))
        }

    }
}
