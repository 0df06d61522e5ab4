/*
 * Builds SumoUser objects and normalises domain and site-id strings that may be missing or hold
 * the "NOT_FOUND" sentinel.
 */
package com.miroro.sumo.sumo2_android_sdk.util

import com.miroro.sumo.common.models.Domain
import com.miroro.sumo.common.models.SumoUser

class SumoUserUtility {
    companion object {
        @JvmStatic
        fun getCandidateUser(emailId: String): SumoUser {
            // Candidate users always get the same fixed country, an empty site id and the
            // CANDIDATE domain. Only the email varies.
            val country = "US"
            val siteId = ""
            val domain = Domain.CANDIDATE
            return SumoUser(emailId, country, siteId, domain)
        }

        // Unknown or missing domains fall back to STOREORCLUB
        @JvmStatic
        fun getDomain(domain: String?): Domain {
            // Uppercasing makes matching case-insensitive, so "store/club" maps to STOREORCLUB. A
            // null domain becomes an empty string and takes the else branch.
            val domainStr = domain?.uppercase() ?: ""

            return when (domainStr) {
                "HOMEOFFICE" -> Domain.HOMEOFFICE
                "CANDIDATE" -> Domain.CANDIDATE
                "DC" -> Domain.DC
                "STOREORCLUB", "STORE/CLUB" ->
                    Domain.STOREORCLUB
                "NOT_FOUND" -> Domain.CANDIDATE
                else -> Domain.STOREORCLUB
            }
        }

        @JvmStatic
        fun getSiteId(siteId: String?): String {
            // Both null and "NOT_FOUND" become an empty string. Any other value, including blank
            // text, passes through unchanged.
            return if (siteId == "NOT_FOUND" || siteId == null) "" else siteId
        }
    }
}
