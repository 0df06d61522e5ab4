/*
 * Names the JSON keys of the GraphQL user response in one place, declared as an annotation class
 * whose companion serves here only to hold the constants.
 */
package com.miroro.sso.user

@Retention(AnnotationRetention.RUNTIME)
annotation class KGraphUserAttributes {
  companion object {
    /**
     * Key of the user object inside data; the profile keys below are read from that object.
     */
    const val GetLoggedInUser = "getLoggedInUser"
    const val AssociateJson = "associate"
    const val UserID = "sAMAccountName"
    const val DisplayName = "displayName"
    const val Email = "mail"
    const val FullName = "distinguishedName"
    const val Division = "wmChargeDivisionNumber"
    const val CountryCode = "country"
    const val WorkingSite = "wmBusinessUnitNumber"
    const val HireDate = "wmHireDate"
    const val JobCode = "wmSystemJobCodes"
    const val EmployeeType = "employeeType"
    const val JobTitle = "title"
    const val WIN = "wmIdentificationNumber"
    const val JobType = "wmFullTimePartTimeCode"
    const val RegionNumber = "wmRegionNumber"
    const val ClockStatus = "clockStatus"
    const val Sub = "sub"
    const val UserPrincipalName = "userPrincipalName"
    const val StreetAddress = "streetAddress"
    const val City = "l"
    const val State = "wmChargeState"
    const val PostalCode = "postalCode"
    /**
     * This key and the next are read from the nested associate object, not from the user object.
     */
    const val HireData_HRDW = "hireDate"
    const val JobCodeDescription_HRDW = "jobCategoryCodeDesc"
    const val SecondaryJobCode = "secondaryJobCode"
    /**
     * Top-level keys of the response body: the payload and the optional errors array.
     */
    const val UserData = "data"
    const val KGraphUserInfoError = "errors"
    const val MemberOf = "memberOf"
  }
}
