/*
 * Pairs the verification type that failed with its error message.
 */
package com.wm.newArchitecture.model

import com.wm.newArchitecture.modes.VerificationType

data class VerificationFailureReason(
    val type: VerificationType,
    val errorMessage: String
)
