/*
 * Builds WMUser objects from stored single-sign-on user values and turns them back into text. Two
 * readers produce the same WMUser shape from the same string keys. One reads the storage behind
 * AccountManagerWrapper on an IO coroutine and delivers the user through a WMUserCallback,
 * optionally via versionMonitor first. The other reads an Android Bundle synchronously.
 * checkIfUsersAreSame compares two users field by field, and getStringFromUser renders one as
 * labelled lines.
 */
package com.miroro.sso.service.data

import android.os.Bundle
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.ping.client.properties.UserType
import com.miroro.sso.service.authenticator.AccountManagerWrapper
import com.miroro.sso.service.handlers.WMUserCallback
import com.miroro.sso.service.utils.SSOUserUtils
import com.miroro.sso.service.version.VersionMonitor
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@LibraryScope
class WMUserAdapter @Inject constructor(private val accountManagerWrapper: AccountManagerWrapper) {
    /**
     * Field-injected after construction. Only the callback overload of getUserFromBundle reads it,
     * and only with forceVersionUpdate true; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var versionMonitor: VersionMonitor

    /**
     * Returns true only when every compared property matches, and stops at the first mismatch.
     * domain and countryCode are not compared, so users differing only there count as the same.
     */
    fun checkIfUsersAreSame(wmUser: WMUser, user: WMUser): Boolean {
        // Elvis binds tighter than &&, so the userVersion term is
        // (wmUser.userVersion?.equals(user.userVersion) ?: false). A null version on wmUser makes
        // the result false even when user's version is also null, while 2.0 against 2.0 passes.
        // memberOf uses ==, comparing elements in order, so the same groups in another order do
        // not match.
        return (wmUser.userType == user.userType
        && wmUser.accessToken.equals(user.accessToken)
        && wmUser.displayName.equals(user.displayName)
        && wmUser.userId.equals(user.userId)
        && wmUser.siteId.equals(user.siteId)
        && wmUser.fullName.equals(user.fullName)
        && wmUser.email.equals(user.email)
        && wmUser.employeeType.equals(user.employeeType)
        && wmUser.jobTitle.equals(user.jobTitle)
        && wmUser.WIN.equals(user.WIN)
        && wmUser.jobType.equals(user.jobType)
        && wmUser.division.equals(user.division)
        && wmUser.regionNumber.equals(user.regionNumber)
        && wmUser.jobCode.equals(user.jobCode)
        && wmUser.workingSite.equals(user.workingSite)
        && wmUser.emailId.equals(user.emailId)
        && wmUser.secondaryJobCode.equals(user.secondaryJobCode)
        && wmUser.clockedStatus.equals(user.clockedStatus)
        && wmUser.state.equals(user.state)
        && wmUser.postalCode.equals(user.postalCode)
        && wmUser.streetAddress.equals(user.streetAddress)
        && wmUser.city.equals(user.city)
        && wmUser.hireDate.equals(user.hireDate)
        && wmUser.jobDescription.equals(user.jobDescription)
        && wmUser.geographicCategoryCode.equals(user.geographicCategoryCode)
        && wmUser.mdseDivNumber.equals(user.mdseDivNumber)
        && wmUser.jobCategoryCode.equals(user.jobCategoryCode)
        && wmUser.dateOfBirth.equals(user.dateOfBirth)
        && wmUser.department.equals(user.department)
        && wmUser.userVersion?.equals(user.userVersion) ?: false
        && wmUser.memberOf == user.memberOf
        && wmUser.familyName.equals(user.familyName)
        && wmUser.employeeId.equals(user.employeeId)
        && wmUser.fullyQualifiedUserID.equals(user.fullyQualifiedUserID)
        && wmUser.preferredFirstName.equals(user.preferredFirstName)
        && wmUser.preferredMiddleName.equals(user.preferredMiddleName)
        && wmUser.preferredLastName.equals(user.preferredLastName)
        && wmUser.preferredFullName.equals(user.preferredFullName)
        && wmUser.preferredNameTitle.equals(user.preferredNameTitle)
        && wmUser.preferredNameSocialSuffix.equals(user.preferredNameSocialSuffix))
    }

    /**
     * This overload reads account storage, not a Bundle. It returns at once and builds the user on
     * a new IO-dispatcher coroutine that is not tied to any caller lifecycle. An exception while
     * building the user, such as an unparsable userVersion or userType, is not caught here, and
     * callback is not called.
     */
    fun getUserFromBundle(callback: WMUserCallback, forceVersionUpdate: Boolean = true) {
        CoroutineScope(Dispatchers.IO).launch {
            val user = getUserFromAccountManager()
            if (forceVersionUpdate) {
                // With the default true, the user and callback go to updateUserIfVersionMismatch
                // instead of callback being called here, so when callback fires is decided there.
                versionMonitor.updateUserIfVersionMismatch(user, callback)
            } else {
                // Delivers the fresh user directly on the IO-dispatcher thread running this
                // coroutine, not on the caller's thread.
                callback.onUpdate(user)
            }
        }
    }

    /**
     * Reads one value per WMUser field by string key, each nullable and passed on without a
     * default. The keys mix hyphenated names such as "access-token" with camelCase ones such as
     * "hireDate". They must match the Bundle keys below and the keys the values were stored under.
     */
    private fun getUserFromAccountManager(): WMUser {
        val am = accountManagerWrapper.getAccountManager()
        val accessToken: String? = am.getUserData("access-token")
        val userId: String? = am.getUserData("user-id")
        val siteId: String? = am.getUserData("site-id")
        val domain: String? = am.getUserData("domain")
        val countryCode: String? = am.getUserData("country-code")
        val displayName: String? = am.getUserData("display-name")
        val fullName: String? = am.getUserData("full-name")
        val email: String? = am.getUserData("email")
        val employeeType: String? = am.getUserData("employee-type")
        val jobTitle: String? = am.getUserData("job-title")
        val win: String? = am.getUserData("win")
        val jobType: String? = am.getUserData("job-type")
        val division: String? = am.getUserData("division")
        val regionNumber: String? = am.getUserData("region-number")
        val jobCode: String? = am.getUserData("job-code")
        val workingSite: String? = am.getUserData("working-site")
        val emailId: String? = am.getUserData("emailId")
        val secondaryJobCode: String? = am.getUserData("secondaryJobCode")
        val clockStatus: String? = am.getUserData("clockStatus")
        val state: String? = am.getUserData("state")
        val postalCode: String? = am.getUserData("postalCode")
        val streetAddress: String? = am.getUserData("streetAddress")
        val city: String? = am.getUserData("city")
        val hireDate: String? = am.getUserData("hireDate")
        val jobDescription: String? = am.getUserData("jobDescription")
        val geographicCategoryCode: String? = am.getUserData("geographicCategoryCode")
        val mdseDivNumber: String? = am.getUserData("mdseDivNumber")
        val jobCategoryCode: String? = am.getUserData("jobCategoryCode")
        val dateOfBirth: String? = am.getUserData("dateOfBirth")
        val department: String? = am.getUserData("department")
        // Stored as text and parsed here: "2" gives 2.0 and null stays null. Non-numeric text such
        // as "v2" throws NumberFormatException.
        val userVersion: Double? = am.getUserData("userVersion")?.toDouble()
        // Get user members
        val members: ArrayList<String>? = SSOUserUtils.listOfMembers(am.getUserData("memberOf"))
        val familyName: String? = am.getUserData("familyName")
        // The key is "employeeID" with a capital ID in both readers, unlike the property name.
        val employeeId: String? = am.getUserData("employeeID")
        // The text is upper-cased with Locale.ROOT, so "associate" becomes "ASSOCIATE" whatever
        // the device locale. It is then looked up with UserType.valueOf, and an unrecognised name
        // throws IllegalArgumentException. The fallback works only while ASSOCIATE.type,
        // upper-cased, equals a valid name.
        val userTypeVal: String? = am.getUserData("userType")
        // Falls back to ASSOCIATE when no user type is stored
        val userType = UserType.valueOf(userTypeVal?.uppercase(Locale.ROOT) ?: UserType.ASSOCIATE.type.uppercase(Locale.ROOT))

        val fullyQualifiedUserID: String? = am.getUserData("fullyQualifiedUserID")
        val preferredFirstName: String? = am.getUserData("preferredFirstName")
        val preferredMiddleName: String? = am.getUserData("preferredMiddleName")
        val preferredLastName: String? = am.getUserData("preferredLastName")
        val preferredFullName: String? = am.getUserData("preferredFullName")
        val preferredNameTitle: String? = am.getUserData("preferredNameTitle")
        val preferredNameSocialSuffix: String? = am.getUserData("preferredNameSocialSuffix")
        // All arguments are positional and most are String?, so their order must follow WMUser's
        // constructor exactly. Swapping two string fields would still compile.
        return WMUser(accessToken, userId, siteId, domain, countryCode, displayName,
            fullName, email, employeeType, jobTitle, win, jobType, division, regionNumber,
            jobCode, workingSite, emailId, secondaryJobCode, clockStatus, state, postalCode,
            streetAddress, city, hireDate, jobDescription, geographicCategoryCode, mdseDivNumber,
            jobCategoryCode, dateOfBirth, department, userVersion, members, familyName, employeeId,
            userType, fullyQualifiedUserID, preferredFirstName, preferredMiddleName,
            preferredLastName, preferredFullName, preferredNameTitle, preferredNameSocialSuffix)
    }

    /**
     * Synchronous counterpart of the reader above, with the same keys and userType handling but no
     * version check. Bundle.getString returns null for an absent key.
     */
    fun getUserFromBundle(bundle: Bundle): WMUser {
        val accessToken: String? = bundle.getString("access-token")
        val userId: String? = bundle.getString("user-id")
        val siteId: String? = bundle.getString("site-id")
        val domain: String? = bundle.getString("domain")
        val countryCode: String? = bundle.getString("country-code")
        val displayName: String? = bundle.getString("display-name")
        val fullName: String? = bundle.getString("full-name")
        val email: String? = bundle.getString("email")
        val employeeType: String? = bundle.getString("employee-type")
        val jobTitle: String? = bundle.getString("job-title")
        val win: String? = bundle.getString("win")
        val jobType: String? = bundle.getString("job-type")
        val division: String? = bundle.getString("division")
        val regionNumber: String? = bundle.getString("region-number")
        val jobCode: String? = bundle.getString("job-code")
        val workingSite: String? = bundle.getString("working-site")
        val emailId: String? = bundle.getString("emailId")
        val secondaryJobCode: String? = bundle.getString("secondaryJobCode")
        val clockStatus: String? = bundle.getString("clockStatus")
        val state: String? = bundle.getString("state")
        val postalCode: String? = bundle.getString("postalCode")
        val streetAddress: String? = bundle.getString("streetAddress")
        val city: String? = bundle.getString("city")
        val hireDate: String? = bundle.getString("hireDate")
        val jobDescription: String? = bundle.getString("jobDescription")
        val geographicCategoryCode: String? = bundle.getString("geographicCategoryCode")
        val mdseDivNumber: String? = bundle.getString("mdseDivNumber")
        val jobCategoryCode: String? = bundle.getString("jobCategoryCode")
        val dateOfBirth: String? = bundle.getString("dateOfBirth")
        val department: String? = bundle.getString("department")
        // getDouble returns 0.0 when the key is absent or not a double. A Bundle user therefore
        // never has a null userVersion, while one read from account storage keeps null. This
        // matters in checkIfUsersAreSame.
        val userVersion: Double = bundle.getDouble("userVersion")
        // Get user members
        val members: ArrayList<String>? = SSOUserUtils.listOfMembers(bundle.getString("memberOf"))
        val familyName: String? = bundle.getString("familyName")
        val employeeId: String? = bundle.getString("employeeID")
        val userTypeVal: String? = bundle.getString("userType")
        // Falls back to ASSOCIATE when no user type is present
        val userType = UserType.valueOf(userTypeVal?.uppercase(Locale.ROOT) ?: UserType.ASSOCIATE.type.uppercase(Locale.ROOT))

        val fullyQualifiedUserID: String? = bundle.getString("fullyQualifiedUserID")
        val preferredFirstName: String? = bundle.getString("preferredFirstName")
        val preferredMiddleName: String? = bundle.getString("preferredMiddleName")
        val preferredLastName: String? = bundle.getString("preferredLastName")
        val preferredFullName: String? = bundle.getString("preferredFullName")
        val preferredNameTitle: String? = bundle.getString("preferredNameTitle")
        val preferredNameSocialSuffix: String? = bundle.getString("preferredNameSocialSuffix")
        // Same positional order as the account-storage reader; a change to WMUser's parameters
        // must be made in both calls.
        return WMUser(accessToken, userId, siteId, domain, countryCode, displayName,
            fullName, email, employeeType, jobTitle, win, jobType, division, regionNumber,
            jobCode, workingSite, emailId, secondaryJobCode, clockStatus, state, postalCode,
            streetAddress, city, hireDate, jobDescription, geographicCategoryCode, mdseDivNumber,
            jobCategoryCode, dateOfBirth, department, userVersion, members, familyName, employeeId,
            userType, fullyQualifiedUserID, preferredFirstName, preferredMiddleName,
            preferredLastName, preferredFullName, preferredNameTitle, preferredNameSocialSuffix)
    }

    /**
     * Builds a text block that starts with a "UserData-KGraph:" header, then has one "Label:
     * value" line per property. Values are inserted as they are, so a null property prints as null
     * rather than being skipped.
     */
    fun getStringFromUser(user: WMUser): String {
        val access_token = user.accessToken
        val userID = user.userId
        val site_id = user.siteId
        val domain = user.domain
        val country_code = user.countryCode
        val display_name = user.displayName
        val full_name = user.fullName
        val email = user.email
        val employee_type = user.employeeType
        val job_title = user.jobTitle
        val WIN = user.WIN
        val job_type = user.jobType
        val division = user.division
        val region_number = user.regionNumber
        val job_code = user.jobCode
      val emailId: String? = user.emailId
      val secondaryJobCode: String? = user.secondaryJobCode
      val state: String? = user.state
      val postalCode: String? = user.postalCode
      val streetAddress: String? = user.streetAddress
      val city: String? = user.city
      val hireDate: String? = user.hireDate
      val jobDescription: String? = user.jobDescription
      val geographicCategoryCode: String? = user.geographicCategoryCode
      val mdseDivNumber: String? = user.mdseDivNumber
      val jobCategoryCode: String? = user.jobCategoryCode
      val dateOfBirth: String? = user.dateOfBirth
      val department: String? = user.department
      val userVersion: String? = user.userVersion?.toString()
      // Relies on the list's own toString, which for an ArrayList gives a bracketed form such as
      // "[a, b]".
      val members: String? = user.memberOf?.toString()
      val familyName: String? = user.familyName
      val employeeId: String? = user.employeeId
      // Upper-cased with the device's default locale, unlike the Locale.ROOT used when parsing, so
      // the printed text can differ between locales for letters such as i.
      val userType: String? = user.userType.type.uppercase(Locale.getDefault())
      // Mixes templates with + concatenation, and both print nulls as "null". Some labels keep a
      // trailing space before the newline. Fields after userType are read straight from user, so a
      // new field needs its own label and newline in this one string.
      return "UserData-KGraph: \nAccess Token: $access_token\nUser ID: $userID \nSite ID: $site_id \nDomain: $domain \nCountry Code: $country_code \nDisplay Name: $display_name \nFull Name: $full_name \nEmail: $email \nEmployee Type: $employee_type \nJob Title: $job_title\nWIN: $WIN\nJob Type: $job_type \nDivision: $division \nRegion Number: $region_number \nJob Code: $job_code\nEmailId: $emailId \nSecondary Job Code: $secondaryJobCode\nState: $state \nPostal Code: $postalCode\nStreet Address: $streetAddress \nCity: $city\nHire Date: $hireDate\nJob Description: "+jobDescription+"\nGeo CategoryCode: "+geographicCategoryCode+"\nMdse DivNumber: "+mdseDivNumber+"\nJob Category Code: "+jobCategoryCode+"\nDate Of Birth: "+dateOfBirth+"\nDepartment: "+department+"\nUser Version: "+userVersion+"\nMember Of: "+members+"\nFamilyName: "+familyName+"\nEmployeeId: "+employeeId+"\nUserType: "+userType+"\nWorking Site: ${user.workingSite}\nFullyQualifiedUserID: ${user.fullyQualifiedUserID}\nPreferredFirstName: ${user.preferredFirstName}\nPreferredMiddleName: ${user.preferredMiddleName}\nPreferredLastName: ${user.preferredLastName}\nPreferredFullName: ${user.preferredFullName}\nPreferredNameTitle: ${user.preferredNameTitle}\nPreferredNameSocialSuffix: ${user.preferredNameSocialSuffix}\n"
    }
}
