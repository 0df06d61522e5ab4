/*
 * Sealed ScannerConfig branch; subclasses must share this module and package.
 */
package com.wm.newArchitecture.model

sealed class SingleScannerConfig : ScannerConfig()
