/*
 * Formats phone numbers for display and maps an incoming caller number to a caller category and
 * its label. The validator classifies by length and first digit. The display-text overloads turn
 * that category into a string resource read through LocaleHelper, so the user's preferred locale
 * applies when translations are enabled.
 */
package com.miroro.calling.utis

import android.content.Context
import com.miroro.calling.R
import com.miroro.calling.utils.LocaleHelper

class CallUtils {
    companion object {
        /**
         * Numbers shorter than 10 characters are returned as is. Inputs of 10 or 11 characters get
         * a "+1" or "+" prefix and recurse, so only inputs of 12 or more characters reach the
         * cleaning below. Example: "5551234567" becomes "+15551234567", cleans to "5551234567",
         * then "555-1234567", then "555-123-4567".
         */
        fun phoneNumberFormatter(phoneNumber: String): String {
            val length = phoneNumber.length
            if (length < 10) return phoneNumber
            if (length == 10) return phoneNumberFormatter("+1$phoneNumber")
            if (length == 11) return phoneNumberFormatter("+$phoneNumber")
            val cleaned = phoneNumber.replace("+1", "")
                .replace(Regex("\\D"), "")

            if (cleaned.isEmpty()) return ""

            val cleanedLength = cleaned.length
            var formattedNumber = cleaned
            if (cleanedLength > 4) {
                formattedNumber = "${cleaned.substring(0, 3)}-${cleaned.substring(3)}"
            }
            if (cleanedLength > 8) {
                // Index 7 includes the hyphen inserted above, so the second hyphen falls after the
                // sixth digit.
                formattedNumber = "${formattedNumber.substring(0, 7)}-${formattedNumber.substring(7)}"
            }
            return formattedNumber
        }

        fun phoneNumberValidatorForIncomingCall(
            number: String
        ): PhoneNumberValidationResult {
            // Every result is marked valid. Only the length, plus a leading "5" for four-character
            // numbers, decides the type.
            return if (number.length == 4) {
                if (number.startsWith("5")) {
                    PhoneNumberValidationResult(true, PhoneNumberType.Associate)
                } else {
                    PhoneNumberValidationResult(true, PhoneNumberType.Department)
                }
            } else if (number.length == 3) {
                PhoneNumberValidationResult(true, PhoneNumberType.Department)
            } else {
                PhoneNumberValidationResult(true, PhoneNumberType.Customer)
            }
        }

        /**
         * get display name based on the incoming call data.
         */
        fun getDisplayTextForIncomingCall(
            context: Context?,
            callInfo: PhoneNumberValidationResult
        ): String? {
            // Without a context, the hard-coded English labels below are returned.
            if (context != null) {
                val stringRes =
                    when (callInfo.type) {
                        PhoneNumberType.Customer -> R.string.display_name_walmart_customer
                        PhoneNumberType.Associate -> R.string.display_name_walmart_associate
                        PhoneNumberType.Department -> R.string.display_name_walmart_department
                    }

                val localisedString = LocaleHelper.getLocalizedString(context, stringRes)
                if (localisedString != null) {
                    return localisedString
                }
            }

            return when (callInfo.type) {
                PhoneNumberType.Customer -> "Walmart Customer"
                PhoneNumberType.Associate -> "Walmart Associate"
                PhoneNumberType.Department -> "Walmart Department"
            }
        }

        /**
         * Get display text for incoming call by phone number.
         * Overload that takes a phone number string directly.
         */
        fun getDisplayTextForIncomingCall(context: Context?, number: String): String? {
            val callInfo = phoneNumberValidatorForIncomingCall(number)
            return getDisplayTextForIncomingCall(context, callInfo)
        }
    }
}
