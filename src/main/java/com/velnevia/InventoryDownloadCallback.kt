package com.velnevia

import com.facebook.react.bridge.WritableMap
import com.velnevia.core.models.DeptDownloadResult
import com.velnevia.core.models.ResultCode
import com.velnevia.listener.DeptFetchResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * A callback implementation for handling the results of a department inventory download.
 *
 * This callback is used to capture the outcome of a background operation (like
 * downloading inventory data) and communicate it back to the caller.
 *
 * It uses a Kotlin [CancellableContinuation] to suspend a coroutine until the download is complete,
 * effectively turning a callback-based API into a more synchronous-style `suspend` function.
 *
 * @param module The parent module, whose shell is notified of the download.
 * @param continuation The continuation object used to resume the suspended coroutine with the result.
 */

class InventoryDownloadCallback(private val module: WmVizpickShellModule, private val continuation: CancellableContinuation<DeptDownloadResult>) :
    DeptFetchResultCallback {
    /**
     * Runs once per download result. The shell is told before the coroutine resumes, so it already
     * knows of the new department when the waiting caller continues. A second call would resume an
     * already resumed continuation, which Kotlin rejects with an IllegalStateException.
     */
    override fun deptDownloadCallback(params: WritableMap, resultCode: ResultCode) {
        // Notify the shell that a new department has been downloaded.
        module.shell?.onNewDepartmentDownloaded()

        // Create a result object to encapsulate the outcome of the download.
        val result = DeptDownloadResult(params, resultCode)

        // Resume the coroutine with the result of the download.
        continuation.resume(result)
    }
}
