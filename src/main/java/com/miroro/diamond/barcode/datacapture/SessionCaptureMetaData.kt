/*
 * Groups an enable flag with a capture session's identifying values, all held as strings.
 */
package com.miroro.diamond.barcode.datacapture

/**
 * Only the two version names are var, so they can be set after construction.
 */
data class SessionCaptureMetaData(
    val enable: Boolean,
    val jiraID: String,
    val sessionCount: String,
    val storeNumber: String,
    val captureEnvironment: String,
    val modularDeptNumber: String,
    val modularCatNumber: String,
    val sectionNumber: String,
    val applicationType: String,
    val clientType: String,
    val userId: String,
    val useCases: String,
    var appVersionName: String,
    var appOSVersionName: String
)
