/*
 * Holds an icon given as a file path or a Base64 string, both nullable.
 */
package com.wm.wmscanner.model

data class IconConfig(
    val imgIconPath: String?,
    val imgIconBase64: String?
)
