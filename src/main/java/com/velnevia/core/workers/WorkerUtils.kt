/*
 * Builds small string maps that serve as error-log request bodies. A null upcType becomes "NONE",
 * while a null downloadType becomes the text "null" through toString.
 */
package com.velnevia.core.workers

object WorkerUtils {

    fun getErrorRequestBody(upcType: String?): Map<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("upcType", upcType ?: "NONE")
        }
    }

    fun getErrorRequestBody(deptId: Int, downloadType: String?): Map<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("deptId", deptId.toString())
            put("DownloadType", downloadType.toString())
        }
    }
}
