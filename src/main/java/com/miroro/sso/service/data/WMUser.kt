/*
 * Holds one user's token and profile attributes as read-only properties copied from a long
 * positional constructor; only siteId can be reassigned. Several values change name on the way in:
 * siteNumber becomes siteId, user_domain becomes domain, country becomes countryCode, emailId
 * becomes email, emailIdNew becomes emailId, clockStatus becomes clockedStatus, win becomes WIN
 * and objectId becomes fullyQualifiedUserID. Because the 42 parameters are positional, a caller
 * who swaps two String arguments gets no compile error. The no-argument constructor yields an
 * empty associate user.
 */
package com.miroro.sso.service.data

import com.miroro.sso.ping.client.properties.UserType

/**
 * The signed-in user: the access token and the user's attributes from the user info source.
 */
class WMUser(
    accessToken: String?,
    userId: String?,
    siteNumber: String?,
    user_domain: String?,
    country: String?,
    displayName: String?,
    fullName: String?,
    emailId: String?,
    employeeType: String?,
    jobTitle: String?,
    win: String?,
    jobType: String?,
    division: String?,
    regionNumber: String?,
    jobCode: String?,
    workingSite: String?,
    emailIdNew: String?,
    secondaryJobCode: String?,
    clockStatus: String?,
    state: String?,
    postalCode: String?,
    streetAddress: String?,
    city: String?,
    hireDate: String?,
    jobDescription: String?,
    geographicCategoryCode: String?,
    mdseDivNumber: String?,
    jobCategoryCode: String?,
    dateOfBirth: String?,
    department: String?,
    userVersion: Double?,
    memberOf: ArrayList<String>?,
    familyName: String?,
    employeeId: String?,
    userType: UserType,
    objectId: String?,
    preferredFirstName: String?,
    preferredMiddleName: String?,
    preferredLastName: String?,
    preferredFullName: String?,
    preferredNameTitle: String?,
    preferredNameSocialSuffix: String?
) {
    /**
     * Every argument is null except userType, the 35th, which is ASSOCIATE. memberOf still ends up
     * as an empty list because of its default below.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, UserType.ASSOCIATE, null, null, null, null, null,
        null, null)

    val accessToken: String? = accessToken
    val userId: String? = userId
    /**
     * The only var, so siteId can change after construction while every other attribute stays
     * fixed.
     */
    var siteId: String? = siteNumber
    val domain: String? = user_domain
    val countryCode: String? = country
    val displayName: String? = displayName
    val fullName: String? = fullName
    /**
     * The email property comes from the emailId parameter, while the emailId property below comes
     * from emailIdNew; the two are independent.
     */
    val email: String? = emailId
    val employeeType: String? = employeeType
    val jobTitle: String? = jobTitle
    val WIN: String? = win
    val jobType: String? = jobType
    val division: String? = division
    val regionNumber: String? = regionNumber
    val jobCode: String? = jobCode
    val workingSite: String? = workingSite
    val emailId: String? = emailIdNew
    val secondaryJobCode: String? = secondaryJobCode
    /**
     * Stored under clockedStatus, taken from the clockStatus parameter.
     */
    val clockedStatus: String? = clockStatus
    val state: String? = state
    val postalCode: String? = postalCode
    val streetAddress: String? = streetAddress
    val city: String? = city
    val hireDate: String? = hireDate
    val jobDescription: String? = jobDescription
    val geographicCategoryCode: String? = geographicCategoryCode
    val mdseDivNumber: String? = mdseDivNumber
    val jobCategoryCode: String? = jobCategoryCode
    val dateOfBirth: String? = dateOfBirth
    val department: String? = department
    val userVersion: Double? = userVersion
    /**
     * A null memberOf becomes a new empty list, so readers can iterate without a null check. A
     * non-null list is kept as passed, so later changes the caller makes to it show here.
     */
    val memberOf: ArrayList<String> = memberOf ?: ArrayList()
    val familyName: String? = familyName
    val employeeId: String? = employeeId
    val userType: UserType = userType
    /**
     * The objectId parameter is exposed under the name fullyQualifiedUserID.
     */
    val fullyQualifiedUserID: String? = objectId
    val preferredFirstName: String? = preferredFirstName
    val preferredMiddleName: String? = preferredMiddleName
    val preferredLastName: String? = preferredLastName
    val preferredFullName: String? = preferredFullName
    val preferredNameTitle: String? = preferredNameTitle
    val preferredNameSocialSuffix: String? = preferredNameSocialSuffix

    /**
     * Only five fields appear, so the token and the personal attributes are left out of the
     * string.
     */
    override fun toString(): String =
        "WMUser(userId=$userId, siteId=$siteId, domain=$domain, userType=$userType, userVersion=$userVersion)"
}
