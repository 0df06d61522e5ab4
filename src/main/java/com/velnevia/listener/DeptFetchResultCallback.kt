/*
 * Callback that hands back a department download response map together with its result code.
 */
package com.velnevia.listener

import com.facebook.react.bridge.WritableMap
import com.velnevia.core.models.ResultCode

interface DeptFetchResultCallback {
    fun deptDownloadCallback(response: WritableMap, code: ResultCode)
}
