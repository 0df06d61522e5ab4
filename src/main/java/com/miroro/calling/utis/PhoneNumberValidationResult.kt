/*
 * Pairs a validity flag with the PhoneNumberType assigned to a number.
 */
package com.miroro.calling.utis

data class PhoneNumberValidationResult(
    val isValid: Boolean,
    val type: PhoneNumberType
)
