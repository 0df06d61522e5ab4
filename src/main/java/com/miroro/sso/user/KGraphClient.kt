/*
 * Fetches the signed-in user's profile from a GraphQL endpoint and reports it to a UserInfoHandler
 * as a Bundle or an Exception. getUserInfo builds headers from the access token and picks the
 * endpoint from the internal flag and the environment. It posts the query body, then passes the
 * response through parseResponse, parseUserResponse and handleKGraphUserResponse, which end in
 * either onSuccess with getUserBundle's result or onError. A response set through setIsMocked
 * replaces the network call, and the latest response is kept in the shared httpResponse field.
 */
package com.miroro.sso.user

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.annotation.VisibleForTesting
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

@LibraryScope
class KGraphClient @Inject constructor(private val context: Context, private val requestAdapter: RequestAdapter, private val logger: LoggerUtils, private val propertiesStore: PropertiesStore) {
  /**
   * When non-null, getUserInfo uses this response instead of posting to the server.
   */
  private var mockedResponse: HttpsClientResponse? = null
  /**
   * Holds the most recent response; each getUserInfo call overwrites it, so concurrent calls share
   * and replace this one field.
   */
  private var httpResponse: HttpsClientResponse = HttpsClientResponse()

  fun setIsMocked(response: HttpsClientResponse?) {
    // Passing null switches getUserInfo back to real network calls.
    mockedResponse = response
    // Clears the body of the response held now, so an old body is not seen before the next call
    // replaces the field.
    httpResponse.response = null
  }

  /**
   * Runs on the IO dispatcher and reports only through the handler: an HttpsClientException
   * becomes onError here, while JSON problems become onError inside parseResponse.
   */
  suspend fun getUserInfo(accessToken: String, userInfoHandler: UserInfoHandler) {
    return withContext(Dispatchers.IO) {
      // isInternal is computed once and used for both the headers and the endpoint, so the two
      // always agree.
      val (isInternal, headers) = getHeaders(accessToken)
      val query = query
      val endpoint = getEndpoint(isInternal)
      try {
        httpResponse = mockedResponse ?: HttpsClient().post(endpoint, headers, query.toString())
        parseResponse(httpResponse, userInfoHandler)
        // The raw body is logged only after the handler has already been called.
        httpResponse.response?.let { Log.d(TAG, it) }
      } catch (e: HttpsClientException) {
        Log.e(TAG, "Error getting k graph user info", e)
        userInfoHandler.onError(e)
      }
    }
  }

  @get:VisibleForTesting
  val query: JSONObject
    get() = JSONObject().apply { put("query", getQueryAsString()) }

  @VisibleForTesting
  fun getHeaders(accessToken: String): Pair<Boolean, HashMap<String, String>> {
    val isInternal = requestAdapter.isInternal(context)
    // Only the access token is filled in; the object exists just to pass the token to
    // requestAdapter.getHeaders.
    val dummyUser = CurrentUser("", "", accessToken)
    val headers = requestAdapter.getHeaders(dummyUser, isInternal)
    return Pair(isInternal, headers)
  }

  @VisibleForTesting
  fun getEndpoint(isInternal: Boolean): String {
    // The internal case takes priority over the environment; otherwise any env other than PROD,
    // compared ignoring case, goes to the stage host.
    return if (isInternal) {
      "https://internal-gateway.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
    } else if (propertiesStore.getEnv().equals("PROD", ignoreCase = true)) {
      "https://developer-api.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
    } else {
      "https://developer-api-stage.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
    }
  }

  private fun parseResponse(result: HttpsClientResponse, handler: UserInfoHandler) {
    if (result.response != null) {
      try {
        val json = JSONObject(result.response)
        // Both the data object and the errors array are optional; optJSONObject and optJSONArray
        // return null when a key is missing or holds another type, and the next step decides on
        // those nulls.
        parseUserResponse(json.optJSONObject(KGraphUserAttributes.UserData), handler, json.optJSONArray(KGraphUserAttributes.KGraphUserInfoError))
      } catch (e: JSONException) {
        // Reached when the body is not a JSON object, for example plain text.
        handler.onError(Exception("Unable to parse k-graph user info"))
      }
    } else {
      handler.onError(Exception("No response from server"))
    }
  }

  private fun parseUserResponse(innerJsonObject: JSONObject?, handler: UserInfoHandler, errorJson: JSONArray?) {
    if (innerJsonObject != null) {
      val loggedInUserJson = innerJsonObject.optJSONObject(KGraphUserAttributes.GetLoggedInUser)
      handleKGraphUserResponse(loggedInUserJson, handler, errorJson)
    } else {
      // With no data object, the errors array, if present, is added to the message so the server's
      // reason is kept.
      if (errorJson != null) {
        Log.e(TAG, "unable to retrieve k-graph user info $errorJson")
        handler.onError(Exception("Unable to retrieve k-graph user info $errorJson"))
      } else {
        Log.e(TAG, "unable to retrieve k-graph user info")
        handler.onError(Exception("Unable to retrieve k-graph user info"))
      }
    }
  }

  private fun handleKGraphUserResponse(loggedInUserJson: JSONObject?, handler: UserInfoHandler, errorJson: JSONArray?) {
    // An empty object such as {} counts as no user, the same as a missing getLoggedInUser.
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
   * Maps each response field to a fixed bundle key; optString gives an empty string for a missing
   * field, so absent values arrive as empty strings, not nulls.
   */
  private fun getUserBundle(responseFromUserInfo: JSONObject): Bundle {
    val result = Bundle()
    Log.v(TAG, "k-graph get user info response received")
    result.putString("principal-name", responseFromUserInfo.optString(KGraphUserAttributes.UserPrincipalName))
    result.putString("user-id", responseFromUserInfo.optString(KGraphUserAttributes.UserID))
    result.putString("country-code", responseFromUserInfo.optString(KGraphUserAttributes.CountryCode))
    result.putString("display-name", responseFromUserInfo.optString(KGraphUserAttributes.DisplayName))
    result.putString("full-name", responseFromUserInfo.optString(KGraphUserAttributes.FullName))
    result.putString("email", responseFromUserInfo.optString(KGraphUserAttributes.Email))
    result.putString("emailId", responseFromUserInfo.optString(KGraphUserAttributes.Sub))
    result.putString("secondaryJobCode", responseFromUserInfo.optString(KGraphUserAttributes.SecondaryJobCode))

    result.putString("employee-type", responseFromUserInfo.optString(KGraphUserAttributes.EmployeeType))
    result.putString("job-title", responseFromUserInfo.optString(KGraphUserAttributes.JobTitle))
    result.putString("win", responseFromUserInfo.optString(KGraphUserAttributes.WIN))
    result.putString("job-type", responseFromUserInfo.optString(KGraphUserAttributes.JobType))
    result.putString("division", responseFromUserInfo.optString(KGraphUserAttributes.Division))
    result.putString("region-number", responseFromUserInfo.optString(KGraphUserAttributes.RegionNumber))
    result.putString("job-code", responseFromUserInfo.optString(KGraphUserAttributes.JobCode))
    result.putString("clock-status", responseFromUserInfo.optString(KGraphUserAttributes.ClockStatus))
    result.putString("working-site", responseFromUserInfo.optString(KGraphUserAttributes.WorkingSite))
    result.putString("state", responseFromUserInfo.optString(KGraphUserAttributes.State))
    result.putString("postalCode", responseFromUserInfo.optString(KGraphUserAttributes.PostalCode))
    result.putString("streetAddress", responseFromUserInfo.optString(KGraphUserAttributes.StreetAddress))
    result.putString("city", responseFromUserInfo.optString(KGraphUserAttributes.City))

    // handle Assoc Hire Date
    val associate = responseFromUserInfo.optJSONObject(KGraphUserAttributes.AssociateJson)
    // Prefers associate.hireDate with every dash removed, so "12-34" becomes "1234"; an absent
    // associate or an empty value yields "" here.
    val hireDate_HRDW = if (associate == null) {
      ""
    } else {
      val tempHireDate = associate.optString(KGraphUserAttributes.HireData_HRDW)
      if (TextUtils.isEmpty(tempHireDate)) "" else tempHireDate.replace("-", "")
    }
    // An empty associate date falls back to the top-level wmHireDate, used as returned without
    // removing dashes.
    val finalHireDate = getValue(hireDate_HRDW, KGraphUserAttributes.HireDate, responseFromUserInfo)

    //Job Descriptions
    if (associate != null) result.putString("jobDescription", associate.optString(KGraphUserAttributes.JobCodeDescription_HRDW))
    // jobDescription above is put only when associate exists, so readers must handle a missing
    // key, while hireDate is always present.
    result.putString("hireDate", finalHireDate)

    //Get AD Groups
    result.putString("memberOf", getMemberInfo(responseFromUserInfo.optJSONArray(KGraphUserAttributes.MemberOf)))
    return result
  }

  /**
   * Joins the non-empty entries with ", ", so ["a", "", "b"] gives "a, b"; a null array or one
   * holding only empty entries gives "".
   */
  private fun getMemberInfo(jsonArray: JSONArray?): String {
    val list = ArrayList<String>()
    if (jsonArray != null) {
      for (i in 0 until jsonArray.length()) {
        val members = jsonArray.optString(i)
        if (!TextUtils.isEmpty(members)) {
          list.add(members)
        }
      }
    }

    return if (list.isEmpty()) {
      ""
    } else {
      val sb = StringBuilder()
      val iterator = list.iterator()
      // The first entry goes in without a separator, and the loop puts ", " before each later one.
      sb.append(iterator.next())
      while (iterator.hasNext()) {
        sb.append(", ")
        sb.append(iterator.next())
      }
      sb.toString()
    }
  }

  /**
   * Returns userField when non-empty, otherwise the string at key; non-empty implies non-null, so
   * the !! cannot throw.
   */
  private fun getValue(userField: String?, key: String, reposonseFromUserInfo: JSONObject): String {
    return if (TextUtils.isEmpty(userField)) {
      reposonseFromUserInfo.optString(key)
    } else userField!!
  }

  /**
   * The fields requested from getLoggedInUser; getUserBundle reads them by the names in
   * KGraphUserAttributes, and query wraps this string as {"query": ...}.
   */
  @VisibleForTesting
  fun getQueryAsString(): String {
    return "{ getLoggedInUser { mail, sub, country, wmRegionNumber, wmSystemJobCodes, wmHireDate, wmFullTimePartTimeCode, wmIdentificationNumber, wmBusinessUnitNumber, wmChargeDivisionNumber, sAMAccountName, clockStatus, displayName, distinguishedName, title, userPrincipalName, employeeType," +
     "city, wmChargeState, streetAddress, postalCode, secondaryJobCode, memberOf , associate { hireDate, jobCategoryCodeDesc } } }"
  }

  companion object {
    private const val TAG = "KGraphClient"
  }
}
