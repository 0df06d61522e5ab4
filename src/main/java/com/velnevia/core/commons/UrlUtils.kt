/*
 * Builds request URLs for the inventory service by appending a fixed path and query parameters to
 * Properties.getVizpickBaseUrl. The stored environment, or the vizpick.baseUrl system property,
 * therefore chooses the host for every request. Paths are appended by appendEncodedPath without
 * encoding, while Uri.Builder percent-encodes the query values.
 */
package com.velnevia.core.commons

import android.net.Uri

object UrlUtils {
    fun getUpcDetailsURL(properties: Properties, deptId: Int): String {
        return Uri.parse(properties.getVizpickBaseUrl()).buildUpon()
                .appendEncodedPath("vizpick/v1/fetchInventoryByDept")
                .appendQueryParameter("deptId", deptId.toString())
                .build()
                .toString()
    }

    /**
     * The delta window runs from lastFetchTS to currentTimestamp. For example, 1000 and 5000 give
     * startTimestamp=1000 and endTimestamp=5000.
     */
    fun getUpcDeltaFetchURL(properties: Properties,
                            deptId: Int,
                            lastFetchTS: Long,
                            currentTimestamp: Long): String {
        return Uri.parse(properties.getVizpickBaseUrl()).buildUpon()
                .appendEncodedPath("vizpick/v1/fetchDeltaByDept")
                .appendQueryParameter("deptId", deptId.toString())
                .appendQueryParameter("startTimestamp", lastFetchTS.toString())
                .appendQueryParameter("endTimestamp", currentTimestamp.toString())
                .build()
                .toString()
    }

    fun getClickedOverlayItemInfoUrl(properties: Properties, upc: Long, deptId: String): String {
        return Uri.parse(properties.getVizpickBaseUrl()).buildUpon()
                .appendEncodedPath("vizpick/v3/itemDetails")
                .appendQueryParameter("upcs", upc.toString())
                .build()
                .toString()
    }

    fun getExceptionUpcUrl(properties: Properties, upcType: String, upcs: String?): String {
        val urlBuilder = Uri.parse(properties.getVizpickBaseUrl()).buildUpon()
                .appendEncodedPath("vizpick/v1/upcs")
                .appendQueryParameter("filters", upcType)
        // The upcs parameter is added only when upcType contains "clearance,deleted", ignoring
        // case. "Clearance,Deleted" gets it, while "clearance" on its own does not.
        if (upcType.contains("clearance,deleted", ignoreCase = true)){
            urlBuilder.appendQueryParameter("upcs", upcs)
        }
        return urlBuilder.build().toString()
    }
}
