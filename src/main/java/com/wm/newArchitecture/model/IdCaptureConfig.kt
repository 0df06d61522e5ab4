/*
 * Abstract ScannerConfig for ID capture that adds no members of its own.
 */
package com.wm.newArchitecture.model

abstract class IdCaptureConfig : ScannerConfig()
