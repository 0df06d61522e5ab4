package com.miroro.sumo.common.models

/**
 * Enum which is used to store SMS domain value
 */
enum class Domain(val domainNumber: Int) {
    STOREORCLUB(1),
    HOMEOFFICE(2),
    DC(3),
    /**
     * Number 4 is unassigned here; values need not be contiguous.
     */
    CANDIDATE(5),
    ;

    companion object {
        /**
         * Any unmatched number, including 4, falls back to STOREORCLUB rather than failing, so bad
         * input is indistinguishable from domain 1.
         */
        fun from(value: Int) = values().find { it.domainNumber == value } ?: STOREORCLUB
    }
}
