/*
 * Names verification kinds and states, ending with three authenticity levels.
 */
package com.wm.newArchitecture.modes

enum class VerificationType {
    DATA_CONSISTENCY,
    AAMVA_BARCODE,
    JOB_ALREADY_RUNNING,
    AUTHENTIC, LIKELY_FORGED, FORGED
}
