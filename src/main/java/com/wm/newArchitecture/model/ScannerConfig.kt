package com.wm.newArchitecture.model

/**
 * The scanner config a view is given: a single-scan or an ID capture config.
 */
sealed class ScannerConfig
