/*
 * Performs authenticated GET requests through a shared Ktor HttpClient for delta updates,
 * exception UPCs, inventory data and clicked-item details. Every request builds its headers
 * through applyHeaders, which reads the user and auth token from Properties. The user and token
 * must therefore be set before any fetch, or the call throws AuthenticationException. Each fetch
 * turns an HTTP 204 into an empty or null result instead of deserializing an empty body.
 */
package com.velnevia.core.network

import android.content.Context
import com.velnevia.core.commons.Properties
import com.velnevia.core.commons.UrlUtils
import com.velnevia.core.commons.Utils
import com.velnevia.core.exceptions.AuthenticationException
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.logger.WmShellLogHelper
import com.velnevia.core.models.DeltaChangeResponse
import com.velnevia.core.models.ExceptionUpcsResponse
import com.velnevia.core.models.NonEligibleUpcDetails
import com.velnevia.core.models.TopstockResponse
import com.velnevia.core.models.User
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpStatusCode

class NetworkService constructor(
    private val context: Context,
    private val wmShellLogger: IShellLogger,
    private val logHelper: WmShellLogHelper,
    private val httpClient: HttpClient,
    private val properties: Properties
) {

    /**
     * Fetches delta updates from the server using Ktor's HttpClient.
     *
     * @return A DeltaChangeResponse containing the updated items
     */
    suspend fun fetchDeltaUpdates(url: String, token: String?): DeltaChangeResponse {
        val deltaResponse = httpClient.get {
            url(url)
            // Headers are applied inside the request builder, so a missing user or token aborts
            // the call before anything is sent.
            val headersBuilder = applyHeaders(headers)
            // The token header is sent only when a token is given.
            if (token != null) {
                headersBuilder.append("token", token)
            }
        }.let { httpResponse: HttpResponse ->
            if (httpResponse.status == HttpStatusCode.NoContent) {
                // A 204 becomes a response with two empty lists rather than a body read that would
                // fail.
                DeltaChangeResponse(mutableListOf(), mutableListOf())
            } else {
                httpResponse.body<DeltaChangeResponse>()
            }
        }
        return deltaResponse
    }

    suspend fun fetchExceptionUpcsFromApi(url: String, paginationToken: String?): List<ExceptionUpcsResponse> {
        return httpClient.get {
            url(url)
            val headersBuilder = applyHeaders(headers)
            // The pagination header is omitted when the token is null.
            paginationToken?.let {
                headersBuilder.append("paginationToken", it)
            }
        }.let { httpResponse: HttpResponse ->
            // API Returns 204 when there is no data in the response.
            // In that case an empty response is added to the list instead of returning null
            if (httpResponse.status == HttpStatusCode.NoContent) {
                mutableListOf(ExceptionUpcsResponse("feature", mutableListOf(), null))
            } else {
                httpResponse.body<List<ExceptionUpcsResponse>>()
            }
        }
    }

    suspend fun fetchInventoryData(url: String, token: String?): TopstockResponse {
        val response = httpClient.get {
            url(url)
            val headersBuilder = applyHeaders(headers)
            if (token != null) {
                headersBuilder.append("token", token)
            }
        }.let { httpResponse: HttpResponse ->
            if (httpResponse.status == HttpStatusCode.NoContent) {
                // On 204 the result has an empty item list and a null second field.
                TopstockResponse(emptyList(), null)
            } else {
                httpResponse.body<TopstockResponse>()
            }
        }
        return response
    }

    suspend fun fetchUpcDetailsFromApi(clickedUpc: Long, itemId: String): List<NonEligibleUpcDetails>? {
        val url = UrlUtils.getClickedOverlayItemInfoUrl(properties, clickedUpc, itemId)
        // The aisle is read before the request because both log events below record it.
        val aisle = properties.scannerContext.aisle
        return httpClient.get {
            url(url)
            applyHeaders(headers)
        }.let {
            if (it.status == HttpStatusCode.NoContent) {
                logHelper.sendExceptionUPCEvent(itemId, clickedUpc, aisle)
                // Because let is inline, this return exits fetchUpcDetailsFromApi with null after
                // logging the event, so callers must handle null as "no details".
                return null
            }
            // The success event is logged before the body is deserialized.
            logHelper.sendItemDetailsFetchSuccess(clickedUpc, itemId, aisle)
            it.body<List<NonEligibleUpcDetails>>()
        }
    }

    fun getUser(): User? = properties.userInfo

    fun getAccessToken(): String? = properties.authToken

    /**
     * The builder is mutated in place and also returned, so callers may ignore the return value as
     * fetchUpcDetailsFromApi does.
     */
    fun applyHeaders(headersBuilder: HeadersBuilder): HeadersBuilder {
        try {
            val user = getUser()
            val authToken = getAccessToken()
            // The user is checked before the token. When both are missing, the message reports the
            // missing user info.
            if (user == null) {
                throw AuthenticationException(Throwable("UserInfo is null"))
            }
            if (authToken == null) {
                throw AuthenticationException(Throwable("AuthToken is null"))
            }
            // Set Country Code
            val countryCode = user.countryCode
            // "NOT_FOUND" is replaced by "US" only in this header. The correlation ID below still
            // receives the raw user.countryCode.
            headersBuilder.append("x-countryCode", if (countryCode == "NOT_FOUND") "US" else countryCode)

            // Set Correlation ID
            headersBuilder.append(
                "WM_QOS.CORRELATION_ID",
                Utils.getCorrelationId(user.siteId, user.countryCode, user.userId)
            )
            // User ID of the person operating the App
            headersBuilder.append("x-userId", user.userId)

            // Store/site number
            headersBuilder.append("x-storeNumber", user.siteId)

            // This and the following headers are always appended once both checks pass.
            headersBuilder.append("wm_consumer.id", properties.getConsumerId())

            // Authorization
            headersBuilder.append("Authorization", "Bearer $authToken")

            headersBuilder.append("x-http-client-feature-key", "topstock")

            // WorkContext
            properties.getWorkContext()?.let {
                headersBuilder.append("x-s-context", it)
            }
            return headersBuilder
        } catch (ex: AuthenticationException) {
            // Only AuthenticationException is caught, and it is rethrown wrapped as the cause of a
            // new one. Any other exception from building the headers propagates unchanged.
            throw AuthenticationException(ex)
        }
    }
}
