/*
 * Assembles HTTP headers for associate API calls and extracts the clock status string from a JSON
 * reply. getHeaders() combines the caller's CurrentUser token with an internal flag, which
 * isInternal() derives from whether a particular launcher package is installed. Only callers that
 * are not internal get an API key, chosen by the PropertiesStore environment. getClockStatus()
 * walks a fixed JSON path and turns any failure into a logged fallback value.
 */
package com.miroro.sso.service.clock

import android.content.Context
import com.miroro.amp.httpsclient.HttpsClientResponse
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.clock.user.CurrentUser
import com.miroro.sso.service.constants.AssociateClockStatus
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PackageHelper
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOUserUtils
import javax.inject.Inject
import org.json.JSONObject

/**
 * Builds the associate API requests (clock check, user graph) and reads the clock status reply.
 */
@LibraryScope
class RequestAdapter @Inject constructor(
    private val logger: LoggerUtils,
    private val propertiesStore: PropertiesStore
) {
    /**
     * True when the launcher package is installed on the device; callers pass the result to
     * getHeaders() as its isInternal argument.
     */
    fun isInternal(context: Context): Boolean =
        PackageHelper.checkIfPackageInstalled("com.airwatch.lockdown.launcher", context)

    fun getHeaders(currentUser: CurrentUser, isInternal: Boolean): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = AssociateClockStatus.CONTENT_TYPE
        headers["Accept"] = AssociateClockStatus.ACCEPT
        // The token is inserted as given. CurrentUser.fromBundle supplies an empty string when
        // none is stored, which gives a header of just "Bearer ".
        headers["Authorization"] = "Bearer ${currentUser.accessToken}"
        if (!isInternal) {
            // The environment match ignores case, so "prod" or "Prod" selects the production key
            // and any other value selects the staging key.
            headers["x-api-key"] = if (propertiesStore.getEnv().equals("PROD", true))
                AssociateClockStatus.PROD_API_KEY else AssociateClockStatus.STAG_API_KEY
        }
        return headers
    }

    /**
     * The clockStatus of data.getAssociateById.storePunch, NOT_FOUND when the reply has none.
     */
    fun getClockStatus(response: HttpsClientResponse): String {
        // A missing key, a wrong type or malformed JSON all throw and land in the catch, so parse
        // failures reach the caller as the fallback string rather than as an exception.
        return try {
            JSONObject(response.response)
                .getJSONObject("data")
                .getJSONObject("getAssociateById")
                .getJSONObject("storePunch")
                .getString("clockStatus")
        } catch (e: Exception) {
            logger.e("ClockCheck", "Clock Check Failure: unreadable clock status ${e.localizedMessage}")
            SSOUserUtils.NOT_FOUND_FALLBACK
        }
    }
}
