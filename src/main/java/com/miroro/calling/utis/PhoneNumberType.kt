/*
 * Lists the three categories used as type in PhoneNumberValidationResult.
 */
package com.miroro.calling.utis

enum class PhoneNumberType {
    Associate,
    Department,
    Customer
}
