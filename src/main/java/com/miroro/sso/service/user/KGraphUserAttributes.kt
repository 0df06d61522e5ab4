/*
 * Holds the JSON and GraphQL field names that KGraphClient uses both when building its query and
 * when parsing the reply, so the two sides share the same strings.
 */
package com.miroro.sso.service.user

/**
 * Declared as an annotation, but only its companion constants are used, each referenced as
 * KGraphUserAttributes.Name.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class KGraphUserAttributes {
    companion object {
        /**
         * data and errors are the top-level members of the reply; getLoggedInUser is the object
         * inside data.
         */
        const val UserData = "data"
        const val GetLoggedInUser = "getLoggedInUser"
        const val KGraphUserInfoError = "errors"
        /**
         * raw is read inside the birthDate object, not at the user level.
         */
        const val DateOfBirth = "raw"
        const val BirthDateJson = "birthDate"
        const val AssociateJson = "associate"
        /**
         * hireDate is read from the associate object and HireDate from the user level; the client
         * prefers the associate value.
         */
        const val HireData_HRDW = "hireDate"
        const val GeographicCategoryCode = "geographicCategoryCode"
        const val MdseDivNumber = "mdseDivNumber"
        const val JobCategoryCode = "jobCategoryCode"
        /**
         * This value's content is stored under the Bundle key jobDescription.
         */
        const val JobCodeDescription_HRDW = "jobCategoryCodeDesc"
        const val Email = "mail"
        const val Sub = "sub"
        const val CountryCode = "country"
        const val RegionNumber = "wmRegionNumber"
        const val BusinessUnitType = "wmBusinessUnitType"
        const val JobCode = "wmSystemJobCodes"
        const val JobType = "wmFullTimePartTimeCode"
        const val WIN = "wmIdentificationNumber"
        const val WorkingSite = "wmBusinessUnitNumber"
        const val Division = "wmChargeDivisionNumber"
        const val UserID = "sAMAccountName"
        const val ClockStatus = "clockStatus"
        const val DisplayName = "displayName"
        const val FullName = "distinguishedName"
        const val JobTitle = "title"
        const val UserPrincipalName = "userPrincipalName"
        const val EmployeeType = "employeeType"
        const val HireDate = "wmHireDate"
        const val City = "city"
        const val State = "wmChargeState"
        const val StreetAddress = "streetAddress"
        const val PostalCode = "postalCode"
        const val SecondaryJobCode = "secondaryJobCode"
        /**
         * memberOf is read as an array and flattened into a single comma-separated string.
         */
        const val MemberOf = "memberOf"
        const val Department = "department"
        const val preferredFirstName = "preferredFirstName"
        const val preferredMiddleName = "preferredMiddleName"
        const val preferredLastName = "preferredLastName"
        const val preferredFullName = "preferredFullName"
        const val preferredNameTitle = "preferredNameTitle"
        const val preferredNameSocialSuffix = "preferredNameSocialSuffix"
    }
}
