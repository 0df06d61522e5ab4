package com.wm.newArchitecture.sdk.belritra

/**
 * Per-symbology code settings that a single-scan scanner config brings to a mode's settings.
 */
class CodeConfigs

/**
 * Holds the code settings ConfigUtils.applyScannerConfig applies alongside the scanner config.
 */
class NewCodeSettingsContainer(val codeConfigs: CodeConfigs)
