/*
 * Derives user attributes from sign-in strings and flattens a user into a Bundle. The UPN parsers
 * split on dots and @ and return NOT_FOUND_FALLBACK instead of throwing, while decodeJWTToken lets
 * decoding errors escape. getUserInfoSource and getUserInfoVersion work as a pair, since the
 * source label chosen by one maps to a number in the other. putUserInBundle writes memberOf in the
 * comma-space form that listOfMembers splits back into a list.
 */
package com.miroro.sso.service.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.miroro.sso.service.data.WMUser
import java.util.Locale

object SSOUserUtils {

    const val KGraphFlavor: String = "kgraph"

    const val NOT_FOUND_FALLBACK = "NOT_FOUND"

    const val USER_INFO_SOURCE: String = "UserInfoSource-"

    const val TAG: String = "SSOUserUtils"

    /**
     * Takes the text between the first dot and the @, removes every 's', and parses the rest as a
     * Long, so leading zeros are dropped: "jdoe.s01234@x" gives "01234" and then "1234". Too few
     * dots or a non-numeric remainder lands in the catch.
     */
    fun getSiteInfoFromUPN(site: String): String {
        return try {
            val siteIds = site.split(".")
            val siteId = siteIds[1].split("@")
            siteId[0].replace("s", "").toLong().toString()
        } catch (e: Exception) {
            Log.e(TAG, "error getting site info from upn: ${e.localizedMessage}")
            NOT_FOUND_FALLBACK
        }
    }

    /**
     * Returns everything before the first dot, or the whole string when there is no dot, so
     * "jdoe.s01234@x" gives "jdoe".
     */
    fun getStoreUserName(username: String): String {
        return try {
            val userIds = username.split(".")
            userIds[0]
        } catch (e: Exception) {
            Log.e(TAG, "error getting store username${e.localizedMessage}")
            NOT_FOUND_FALLBACK
        }
    }

    /**
     * Matching ignores case, and the cases are tested in order with the first hit winning, so a
     * value containing both "homeoffice" and ".s0" is reported as Homeoffice.
     */
    fun getDomainFromUPN(domain: String): String {
        return when {
            domain.lowercase().contains("homeoffice") -> "Homeoffice"
            domain.lowercase().contains(".s0") -> "Store/Club"
            domain.lowercase().contains("wmsc") -> "Distribution Center"
            else -> NOT_FOUND_FALLBACK
        }
    }

    /**
     * Any label other than JWT or Pingfed maps to 5.0, including the KGraph label from
     * getUserInfoSource.
     */
    fun getUserInfoVersion(userInfoSource: String): Double {
        return when (userInfoSource) {
            "JWT" -> -1.0
            "Pingfed" -> -2.0
            else -> 5.0
        }
    }

    fun getUserInfoSource(isFromJWT: Boolean = false): String {
        return when {
            isFromJWT -> "JWT"
            KGraphFlavor.equals("kgraph", true) -> "KGraph"
            else -> "Pingfed"
        }
    }

    /**
     * Treats null, empty and the literal text "null" the same way; the !! cannot throw because
     * TextUtils.isEmpty returns true for null.
     */
    fun setNotFoundIfValueNull(value: String?): String =
        if (TextUtils.isEmpty(value) || value.equals("null")) NOT_FOUND_FALLBACK else value!!

    /**
     * Splits only on a comma followed by a single space, so "a, b,c" yields "a" and "b,c"; null or
     * blank input gives an empty list.
     */
    fun listOfMembers(memberOf: String?): ArrayList<String> {
        val groups = arrayListOf<String>()
        memberOf?.trim()?.splitToSequence(", ")?.filter { it.isNotEmpty() }?.toList()
            ?.let { groups.addAll(it) }
        return groups
    }

    /**
     * Decodes the second dot-separated segment (the JWT payload) with the URL-safe alphabet. A
     * token without a dot throws IndexOutOfBoundsException and invalid Base64 throws
     * IllegalArgumentException, and neither is caught here.
     */
    fun decodeJWTToken(accessToken: String): String {
        val split = accessToken.split(".")
        val decodedBytes = Base64.decode(split[1], Base64.URL_SAFE)

        return String(decodedBytes, Charsets.UTF_8)
    }

    fun isWMSSOPackageInstalled(context: Context): Boolean {
        return PackageHelper.checkIfPackageInstalled("com.miroro.sso.app", context)
    }

    fun putUserInBundle(user: WMUser): Bundle {
        // Keys mix kebab-case and camelCase, and readers must use exactly these spellings.
        return Bundle().apply {
            putString("access-token", user.accessToken)
            putString("user-id", user.userId)
            putString("site-id", user.siteId)
            putString("domain", user.domain)
            putString("country-code", user.countryCode)
            putString("display-name", user.displayName)
            putString("full-name", user.fullName)
            putString("email", user.email)
            putString("employee-type", user.employeeType)
            putString("job-title", user.jobTitle)
            putString("win", user.WIN)
            putString("job-type", user.jobType)
            putString("division", user.division)
            putString("region-number", user.regionNumber)
            putString("job-code", user.jobCode)
            putString("working-site", user.workingSite)

            putString("emailId", user.emailId)
            putString("secondaryJobCode", user.secondaryJobCode)
            putString("clockStatus", user.clockedStatus)
            putString("state", user.state)
            putString("postalCode", user.postalCode)
            putString("streetAddress", user.streetAddress)
            putString("city", user.city)
            putString("hireDate", user.hireDate)
            putString("jobDescription", user.jobDescription)
            putString("geographicCategoryCode", user.geographicCategoryCode)
            putString("mdseDivNumber", user.mdseDivNumber)
            putString("jobCategoryCode", user.jobCategoryCode)
            putString("dateOfBirth", user.dateOfBirth)
            putString("department", user.department)
            // A missing version is stored as -2.0, the same number getUserInfoVersion returns for
            // Pingfed.
            putDouble("userVersion", user.userVersion ?: -2.0)
            // The default separator of joinToString is ", ", which is the separator listOfMembers
            // splits on.
            putString("memberOf", user.memberOf.joinToString())
            putString("familyName", user.familyName)
            putString("employeeID", user.employeeId)
            putString("userType", user.userType.type.uppercase(Locale.ROOT))
            putString("fullyQualifiedUserID", user.fullyQualifiedUserID)
            putString("preferredFirstName", user.preferredFirstName)
            putString("preferredMiddleName", user.preferredMiddleName)
            putString("preferredLastName", user.preferredLastName)
            putString("preferredFullName", user.preferredFullName)
            putString("preferredNameTitle", user.preferredNameTitle)
            putString("preferredNameSocialSuffix", user.preferredNameSocialSuffix)
        }
    }
}
