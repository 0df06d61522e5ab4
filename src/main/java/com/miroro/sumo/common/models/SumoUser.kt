/*
 * Validates a user at construction. userId and countryCode must be non-blank. For domains other
 * than CANDIDATE and HOMEOFFICE, siteId must be non-blank, is normalized and must parse as an
 * integer into siteNumber. Setting siteNumber later rewrites siteId as its decimal string, keeping
 * both in step.
 */
package com.miroro.sumo.common.models

data class SumoUser(
    val userId: String,
    val countryCode: String,
    private var siteId: String = "",
    val domain: Domain
) {

    /**
     * Stays 0 for CANDIDATE and HOMEOFFICE, because init skips parsing for them.
     */
    var siteNumber = 0
        set(siteNumber) {
            this.siteId = siteNumber.toString()
            field = siteNumber
        }

    init {
        require(userId.isNotBlank()) {
            "|userId| cannot be blank. userId=$userId"
        }

        require(countryCode.isNotBlank()) {
            "|countryCode| cannot be blank. countryCode=$countryCode"
        }

        if (domain != Domain.CANDIDATE && domain != Domain.HOMEOFFICE) {
            require(this.siteId.isNotBlank()) {
                "|siteId| cannot be blank. siteId=${this.siteId}"
            }

            // The blank check runs before trimming, so "s000" passes it and becomes "", and toInt
            // then fails with IllegalArgumentException; "s0123" becomes "123" and parses to 123.
            formatSiteId()
            try {
                siteNumber = this.siteId.toInt()
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException("|siteId| is not valid. siteId=${this.siteId}", e)
            }
        }

    }

    /**
     * Removes a leading 's' and any leading 0s, e.g. s0123 becomes 123
     */
    private fun formatSiteId() {
        this.siteId = this.siteId.trimStart('s').trimStart('0')
    }
}
