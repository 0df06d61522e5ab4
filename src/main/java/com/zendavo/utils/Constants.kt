/*
 * Holds domain suffixes, an unanchored five-digit store ID pattern and log tags.
 */
package com.zendavo.utils

object Constants {
    const val DOMAIN_WALMART = ".miroro.com"
    const val DOMAIN_WAL_DASH_MART = ".wal-mart.com"

    const val STORE_ID_REGEX = "([0-9]{5})"

    const val TAG = "WIFI_LOCATOR"
    const val ERROR_TAG = "WIFI_ERROR"
}
