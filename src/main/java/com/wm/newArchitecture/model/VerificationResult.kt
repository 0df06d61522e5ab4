/*
 * Verification outcome for a captured ID: a validity flag and verification type, plus
 * data-consistency and AAMVA barcode details that stay null unless given.
 */
package com.wm.newArchitecture.model

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.verification.DataConsistencyResult
import com.belritra.datacapture.id.verification.aamvabarcode.AamvaBarcodeVerificationResult
import com.wm.newArchitecture.modes.VerificationType

data class VerificationResult(
    val driverID: CapturedId,
    val isValid: Boolean,
    val verificationType: VerificationType,
    val dataConsistencyResult: DataConsistencyResult? = null,
    val aamvaResult: AamvaBarcodeVerificationResult? = null
)
