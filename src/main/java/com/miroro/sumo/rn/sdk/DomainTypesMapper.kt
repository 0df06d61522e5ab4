package com.miroro.sumo.rn.sdk

import com.miroro.sumo.common.models.Domain
import java.util.Locale

class DomainTypesMapper {
    companion object {
        /**
         * Matching ignores case, so "storeOrClub" maps to Domain.STOREORCLUB.
         */
        fun map(domain: String): Domain {
            // Locale.ROOT keeps the uppercasing the same on every device locale.
            return when (domain.uppercase(Locale.ROOT)) {
                "HOMEOFFICE" -> Domain.HOMEOFFICE
                "STOREORCLUB" -> Domain.STOREORCLUB
                "CANDIDATE" -> Domain.CANDIDATE
                "DC" -> Domain.DC
                else -> {
                    // Any other value, including an empty string, throws instead of choosing a
                    // default.
                    throw DomainTypesMapperException("$domain is not a valid domain. Valid domains are HOMEOFFICE, STOREORCLUB, DC and CANDIDATE")
                }
            }
        }
   }
}
