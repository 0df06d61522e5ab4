/*
 * Fetches the signed-in user's profile through a GraphQL post and delivers it to a UserInfoHandler
 * as a Bundle. getUserInfo gets headers and the internal-network flag from RequestAdapter, builds
 * the body from getQueryAsString and picks the URL with getEndpoint. It then posts on the IO
 * dispatcher, unless setIsMocked supplied a canned response. The reply passes through
 * parseResponse, parseUserResponse and handleKGraphUserResponse, and each path ends in onSuccess
 * or onError on the handler. getUserBundle flattens the user object into string keys, and the last
 * response is kept in a field that the exception handler reads.
 */
package com.miroro.sso.service.user

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.miroro.amp.httpsclient.HttpsClient
import com.miroro.amp.httpsclient.HttpsClientException
import com.miroro.amp.httpsclient.HttpsClientResponse
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.ping.client.handler.UserInfoHandler
import com.miroro.sso.service.clock.RequestAdapter
import com.miroro.sso.service.clock.user.CurrentUser
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PropertiesStore
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance per library scope, so mockedResponse and httpResponse are shared by every caller of
 * that instance.
 */
@LibraryScope
class KGraphClient @Inject constructor(private val context: Context,
                                       private val requestAdapter: RequestAdapter,
                                       private val logger: LoggerUtils,
                                       private val propertiesStore: PropertiesStore) {

    /**
     * When non-null, getUserInfo uses this response in place of a network post.
     */
    private var mockedResponse: HttpsClientResponse? = null
    /**
     * Holds the response from the latest getUserInfo. It starts as an empty HttpsClientResponse,
     * so the HttpsClientException handler can read responseCode before any call has succeeded.
     */
    private var httpResponse: HttpsClientResponse = HttpsClientResponse()

    companion object {
        private const val TAG = "KGraphClient"
    }

    /**
     * Pass a response to bypass the network in getUserInfo, or null to go back to real posts; in
     * both cases the stored response's body is cleared.
     */
    fun setIsMocked(response: HttpsClientResponse?) {
        this.mockedResponse = response
        this.httpResponse.response = null
    }

    /**
     * Results reach the caller only through the handler: HttpsClientException and other Exception
     * subclasses are caught and turned into onError. Parsing and the callbacks also run on
     * Dispatchers.IO.
     */
    suspend fun getUserInfo(accessToken: String, userInfoHandler: UserInfoHandler) {
        withContext(Dispatchers.IO) {
            // isInternal decides both the header set and the endpoint, so it is computed once and
            // used for both.
            val (isInternal, headers) = getHeaders(accessToken)
            val query = getQuery()
            val endPoint = getEndpoint(isInternal)

            try {
                val response: HttpsClientResponse =
                    if (mockedResponse == null) {
                        HttpsClient()
                            .post(
                                endPoint,
                                headers,
                                query.toString()
                            )
                    } else {
                        // The field is a mutable var, so it is dereferenced with !! rather than
                        // smart-cast after the null check.
                        mockedResponse!!
                    }
                // Stored before parsing so the field reflects this call even if parsing later
                // fails.
                httpResponse = response
                parseResponse(httpResponse, userInfoHandler)
            } catch (ex: HttpsClientException) {
                // responseCode comes from the stored httpResponse field, which is assigned only
                // after post returns. Example: a stored code of 401 and a null cause gives "error
                // code: 401 and " followed by the exception message.
                if (httpResponse.responseCode != 200) {
                    if (ex.cause != null) {
                        userInfoHandler.onError(Exception("error code: ${httpResponse.responseCode} and cause: ${ex.cause}"))
                    } else {
                        userInfoHandler.onError(Exception("error code: ${httpResponse.responseCode} and ${ex.localizedMessage}"))
                    }
                } else {
                    // With a stored code of 200 the original exception is logged and passed on
                    // unchanged.
                    Log.e(TAG, "Error getting k graph user info", ex)
                    userInfoHandler.onError(ex)
                }
            } catch (ex: Exception) {
                // Any other Exception is forwarded unchanged, including one thrown by a handler
                // callback.
                userInfoHandler.onError(ex)
            }
        }
    }

    /**
     * Wraps the selection text as the "query" member of a JSON object; its toString is the posted
     * body.
     */
    fun getQuery(): JSONObject = JSONObject().apply {
        put("query", getQueryAsString())
    }

    /**
     * The CurrentUser carries only the access token, with empty strings in its first two
     * arguments. The flag is returned alongside the headers so getEndpoint follows the same
     * network decision.
     */
    fun getHeaders(accessToken: String): Pair<Boolean, HashMap<String, String>> {
        val isInternal = requestAdapter.isInternal(context)
        val user = CurrentUser("", "", accessToken)
        val headers = requestAdapter.getHeaders(user, isInternal)

        return Pair(isInternal, headers)
    }

    /**
     * The sso.graphql.url system property wins when set. Otherwise an internal network selects the
     * proxy URL, and an external one selects production only when getEnv equals PROD ignoring
     * case: "prod" gives production, "dev" gives staging.
     */
    fun getEndpoint(isInternal: Boolean): String {
        return System.getProperty("sso.graphql.url") ?: if (isInternal) {
            "https://internal-proxy.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
        } else {
            if (propertiesStore.getEnv().equals(
                    "PROD",
                    true
                )
            ) {
                "https://developer-api.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
            } else {
                "https://developer-api.stg.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
            }
        }
    }

    /**
     * A null body is reported as no response. A body that is not a JSON object throws
     * JSONException, which is reported as a parse error. The data object and the errors array are
     * both optional lookups, so either may be null.
     */
    private fun parseResponse(
        result: HttpsClientResponse,
        handler: UserInfoHandler
    ) {
        if (result.response != null) {
            try {
                val responseFromUserInfo = JSONObject(result.response)
                val innerJsonObject = responseFromUserInfo.optJSONObject(KGraphUserAttributes.UserData)
                val errorJson =
                    responseFromUserInfo.optJSONArray(KGraphUserAttributes.KGraphUserInfoError)
                parseUserResponse(innerJsonObject, handler, errorJson)
            } catch (e: JSONException) {
                handler.onError(Exception("Unable to parse k-graph user info"))
            }
        } else {
            handler.onError(Exception("No response from server"))
        }
    }

    /**
     * A missing data object is a failure; if the reply has an errors array, it is appended to the
     * message.
     */
    private fun parseUserResponse(
        innerJsonObject: JSONObject?,
        handler: UserInfoHandler,
        errorJson: JSONArray?
    ) {
        if (innerJsonObject != null) {
            val loggedInUserJson =
                innerJsonObject.optJSONObject(KGraphUserAttributes.GetLoggedInUser)
            handleKGraphUserResponse(loggedInUserJson, handler, errorJson)
        } else {
            if (errorJson != null) {
                Log.e(TAG, "unable to retrieve k-graph user info $errorJson")
                handler.onError(Exception("Unable to retrieve k-graph user info $errorJson"))
            } else {
                Log.e(TAG, "unable to retrieve k-graph user info")
                handler.onError(Exception("Unable to retrieve k-graph user info"))
            }
        }
    }

    /**
     * A missing or empty user object (length 0, as for {}) is treated as no logged-in user, not as
     * a success with blank fields.
     */
    private fun handleKGraphUserResponse(
        loggedInUserJson: JSONObject?,
        handler: UserInfoHandler,
        errorJson: JSONArray?
    ) {
        if (loggedInUserJson != null && loggedInUserJson.length() > 0) {
            handler.onSuccess(getUserBundle(loggedInUserJson))
        } else {
            if (errorJson != null) {
                Log.e(TAG, "No logged in k-graph user")
                handler.onError(Exception("No logged in k-graph user $errorJson"))
            } else {
                Log.e(TAG, "No logged in k-graph user")
                handler.onError(Exception("No logged in k-graph user"))
            }
        }
    }

    /**
     * Each top-level field is read with optString, so a missing attribute becomes an empty string
     * rather than an error. Bundle keys differ from the field names: userPrincipalName, for
     * example, is stored under principal-name.
     */
    private fun getUserBundle(responseFromUserInfo: JSONObject): Bundle {
        val userInfo = Bundle()
        Log.v(TAG, "k-graph get user info response received")
        userInfo.putString(
            "principal-name",
            responseFromUserInfo.optString(KGraphUserAttributes.UserPrincipalName)
        )
        userInfo.putString(
            "user-id",
            responseFromUserInfo.optString(KGraphUserAttributes.UserID)
        )
        userInfo.putString(
            "country-code",
            responseFromUserInfo.optString(KGraphUserAttributes.CountryCode)
        )
        userInfo.putString(
            "display-name",
            responseFromUserInfo.optString(KGraphUserAttributes.DisplayName)
        )
        userInfo.putString(
            "full-name",
            responseFromUserInfo.optString(KGraphUserAttributes.FullName)
        )
        userInfo.putString(
            "email",
            responseFromUserInfo.optString(KGraphUserAttributes.Email)
        )
        // emailId is filled from the sub field, not from mail.
        userInfo.putString(
            "emailId",
            responseFromUserInfo.optString(KGraphUserAttributes.Sub)
        )
        userInfo.putString(
            "secondaryJobCode",
            responseFromUserInfo.optString(KGraphUserAttributes.SecondaryJobCode)
        )
        userInfo.putString(
            "employee-type",
            responseFromUserInfo.optString(KGraphUserAttributes.EmployeeType)
        )
        userInfo.putString(
            "job-title",
            responseFromUserInfo.optString(KGraphUserAttributes.JobTitle)
        )
        userInfo.putString(
            "win",
            responseFromUserInfo.optString(KGraphUserAttributes.WIN)
        )
        userInfo.putString(
            "job-type",
            responseFromUserInfo.optString(KGraphUserAttributes.JobType)
        )
        userInfo.putString(
            "division",
            responseFromUserInfo.optString(KGraphUserAttributes.Division)
        )
        userInfo.putString(
            "region-number",
            responseFromUserInfo.optString(KGraphUserAttributes.RegionNumber)
        )
        userInfo.putString(
            "job-code",
            responseFromUserInfo.optString(KGraphUserAttributes.JobCode)
        )
        userInfo.putString(
            "clock-status",
            responseFromUserInfo.optString(KGraphUserAttributes.ClockStatus)
        )
        userInfo.putString(
            "working-site",
            responseFromUserInfo.optString(KGraphUserAttributes.WorkingSite)
        )
        userInfo.putString(
            "state",
            responseFromUserInfo.optString(KGraphUserAttributes.State)
        )
        userInfo.putString(
            "postalCode",
            responseFromUserInfo.optString(KGraphUserAttributes.PostalCode)
        )
        userInfo.putString(
            "streetAddress",
            responseFromUserInfo.optString(KGraphUserAttributes.StreetAddress)
        )
        userInfo.putString(
            "city",
            responseFromUserInfo.optString(KGraphUserAttributes.City)
        )

        // Associate keys are written only when the associate object is present. Without it they
        // are absent from the Bundle, and hireDate falls back to the top-level value.
        val associateJson =
            responseFromUserInfo.optJSONObject(KGraphUserAttributes.AssociateJson)
        var hireDateHRDW = ""
        if (associateJson != null) {
            val hireDateHrdw = associateJson.optString(KGraphUserAttributes.HireData_HRDW)
            if (!TextUtils.isEmpty(hireDateHrdw)) {
                // Dashes are removed, so "12-34-56" becomes "123456"; an empty value leaves
                // hireDateHRDW as "".
                hireDateHRDW = hireDateHrdw.replace("-", "")
            }
            userInfo.putString(
                "jobDescription",
                associateJson.optString(KGraphUserAttributes.JobCodeDescription_HRDW)
            )
            userInfo.putString(
                "geographicCategoryCode",
                associateJson.optString(KGraphUserAttributes.GeographicCategoryCode)
            )
            userInfo.putString(
                "mdseDivNumber",
                associateJson.optString(KGraphUserAttributes.MdseDivNumber)
            )
            userInfo.putString(
                "jobCategoryCode",
                associateJson.optString(KGraphUserAttributes.JobCategoryCode)
            )
            userInfo.putString(
                "department",
                associateJson.optString(KGraphUserAttributes.Department)
            )
            // userVersion is always 5.0 but, like the other associate keys, is set only when the
            // associate object exists.
            userInfo.putDouble("userVersion", 5.0)
            // dateOfBirth sits one level deeper, under the birthDate wrapper, and the key is left
            // out entirely when that wrapper is missing.
            val dateOfBirthWrapper = associateJson.optJSONObject(KGraphUserAttributes.BirthDateJson)
            if (dateOfBirthWrapper != null) {
                userInfo.putString(
                    "dateOfBirth",
                    dateOfBirthWrapper.optString(KGraphUserAttributes.DateOfBirth)
                )
            }
            userInfo.putString(
                "preferredFirstName",
                associateJson.optString(KGraphUserAttributes.preferredFirstName)
            )
            userInfo.putString(
                "preferredMiddleName",
                associateJson.optString(KGraphUserAttributes.preferredMiddleName)
            )
            userInfo.putString(
                "preferredLastName",
                associateJson.optString(KGraphUserAttributes.preferredLastName)
            )
            userInfo.putString(
                "preferredFullName",
                associateJson.optString(KGraphUserAttributes.preferredFullName)
            )
            userInfo.putString(
                "preferredNameTitle",
                associateJson.optString(KGraphUserAttributes.preferredNameTitle)
            )
            userInfo.putString(
                "preferredNameSocialSuffix",
                associateJson.optString(KGraphUserAttributes.preferredNameSocialSuffix)
            )
        }
        // Prefer the associate hire date (dashes removed), otherwise fall back to wmHireDate
        userInfo.putString("hireDate", getValue(hireDateHRDW,
            KGraphUserAttributes.HireDate, responseFromUserInfo))
        userInfo.putString(
            "businessUnitType",
            responseFromUserInfo.optString(KGraphUserAttributes.BusinessUnitType)
        )
        userInfo.putString(
            "memberOf",
            getMemberInfo(responseFromUserInfo.optJSONArray(KGraphUserAttributes.MemberOf))
        )
        return userInfo
    }

    /**
     * Keeps non-empty entries in order and joins them with ", ". For example, ["a", "", "b"] gives
     * "a, b", and a null or all-empty array gives "".
     */
    private fun getMemberInfo(jsonArray: JSONArray?): String {
        val array = arrayListOf<String>()
        jsonArray?.let { memberOf ->
            for (i in 0 until memberOf.length()) {
                memberOf.optString(i).let { memberItem ->
                    if (!TextUtils.isEmpty(memberItem)) {
                        array.add(memberItem)
                    }
                }
            }
        }

        return if (array.isEmpty()) {
            ""
        } else {
            array.joinToString(separator = ", ")
        }
    }

    /**
     * Returns userField unless it is empty, in which case it falls back to the response's value
     * for key. With hireDateHRDW equal to "", the result is the top-level HireDate field, or "" if
     * that is also missing.
     */
    private fun getValue(
        userField: String,
        key: String,
        responseFromUserInfo: JSONObject
    ): String {
        return if (TextUtils.isEmpty(userField))
            responseFromUserInfo.optString(key)
        else
            userField
    }

    /**
     * The selection set lists the fields getUserBundle reads, with associate and its birthDate
     * wrapper as nested selections. A field that getUserBundle reads but this query omits will
     * always come back empty from optString.
     */
    fun getQueryAsString(): String = "{ getLoggedInUser { ${KGraphUserAttributes.Email}, ${KGraphUserAttributes.Sub}, ${KGraphUserAttributes.CountryCode}, ${KGraphUserAttributes.RegionNumber}, ${KGraphUserAttributes.BusinessUnitType}, ${KGraphUserAttributes.JobCode}, ${KGraphUserAttributes.HireDate}, ${KGraphUserAttributes.JobType}, ${KGraphUserAttributes.WIN}, ${KGraphUserAttributes.WorkingSite}, ${KGraphUserAttributes.Division}, ${KGraphUserAttributes.UserID}, ${KGraphUserAttributes.ClockStatus}, ${KGraphUserAttributes.DisplayName}, ${KGraphUserAttributes.FullName}, ${KGraphUserAttributes.JobTitle}, ${KGraphUserAttributes.UserPrincipalName}, ${KGraphUserAttributes.EmployeeType},${KGraphUserAttributes.City}, ${KGraphUserAttributes.State}, ${KGraphUserAttributes.StreetAddress}, ${KGraphUserAttributes.PostalCode}, ${KGraphUserAttributes.SecondaryJobCode}, ${KGraphUserAttributes.MemberOf} , ${KGraphUserAttributes.AssociateJson} { ${KGraphUserAttributes.HireData_HRDW}, ${KGraphUserAttributes.JobCodeDescription_HRDW}, ${KGraphUserAttributes.GeographicCategoryCode}, ${KGraphUserAttributes.MdseDivNumber}, ${KGraphUserAttributes.JobCategoryCode}, ${KGraphUserAttributes.BirthDateJson} { ${KGraphUserAttributes.DateOfBirth} }, ${KGraphUserAttributes.Department}, ${KGraphUserAttributes.preferredFirstName}, ${KGraphUserAttributes.preferredMiddleName}, ${KGraphUserAttributes.preferredLastName}, ${KGraphUserAttributes.preferredFullName}, ${KGraphUserAttributes.preferredNameTitle}, ${KGraphUserAttributes.preferredNameSocialSuffix}} } }"
}
