package com.wm.newArchitecture.model

/**
 * Sealed with no subclasses here, so any `when` over it has no branches to match.
 */
sealed class ScannerConfig
