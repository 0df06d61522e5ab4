/*
 * Inputs for a UPC download, covering department, URL, token, paging and type; only upcType lacks
 * a default.
 */
package com.velnevia.core.models

data class UpcDownloadInput(
    val deptId: Int = 0,
    val initialData: Boolean = false,
    val fetchURL: String? = null,
    val downloadType: String? = null,
    val token: String? = null,
    val isFirstPage: Boolean? = false,
    val upcType: String?
)
