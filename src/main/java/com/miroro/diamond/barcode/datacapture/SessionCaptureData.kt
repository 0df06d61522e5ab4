/*
 * Holds the session metadata passed to every DataCapture call: two boolean flags, a nullable
 * sessionIDResult, and non-null strings for everything else; being a data class, it compares by
 * value and supports copy.
 */
package com.miroro.diamond.barcode.datacapture

data class SessionCaptureData(
    val enable: Boolean,
    val jiraTicket: String,
    val platform: String,
    val storeNumber: String,
    val captureEnvironment: String,
    val modularDeptNumber: String,
    val modularCatNumber: String,
    val sectionNumber: String,
    val cameraResolution: String,
    val deviceId: String,
    val applicationType: String,
    val clientType: String,
    val localCachingDirectory: String,
    val userId: String,
    val useCases: String,
    val reticleEnabled: Boolean,
    val payloadType: String,
    val pipelineName: String,
    val sessionIDResult: String?,
    val appBuildVersion: String,
    val uiBuildVersion: String,
    val osVersion: String
)
