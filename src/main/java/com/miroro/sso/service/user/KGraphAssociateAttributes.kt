/*
 * Collects associate attribute keys as compile-time constants on an annotation class's companion,
 * so callers refer to them by name instead of repeating string literals. Each constant's value is
 * its own name with a lowercase first letter.
 */
package com.miroro.sso.service.user

annotation class KGraphAssociateAttributes{
    companion object{
        const val PreferredLastName = "preferredLastName"
        const val PreferredFirstName = "preferredFirstName"
        const val PreferredMiddleName = "preferredMiddleName"
        const val PreferredNameSocialSuffix = "preferredNameSocialSuffix"
        const val PreferredNameTitle = "preferredNameTitle"
        const val PreferredFullName = "preferredFullName"
        const val UserVersion = "userVersion"
        const val Department = "department"
        const val GeographicCategoryCode = "geographicCategoryCode"
        const val JobCategoryCode = "jobCategoryCode"
        const val JobDescription = "jobDescription"
        const val MdseDivNumber = "mdseDivNumber"
        const val DateOfBirth = "dateOfBirth"
    }
}
