/*
 * Wraps an Apollo GraphQL client to register and deregister devices, toggle VOIP, read profiles
 * and add or remove tags. Any failure is turned into a SumoServiceException with a numeric code.
 * Registration first checks ProfileCache, keyed by consumer id, profile and device. Only when
 * nothing is cached does it send the mutation, and it caches the result afterwards. Every call
 * goes through execute, which wraps the client call in handleExceptions and then hands the
 * response to handleResponseErrors. The registrationInProcess flag is shared state: register sets
 * it, and a cache hit, a success, a mutation exception or any GraphQL error response clears it.
 */
package com.miroro.sumo.profile_service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.miroro.sumo.common.exceptions.SumoServiceException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.profile_service.data.ProfileCache
import com.miroro.sumo.profile_service.models.RegistrationRequest
import com.miroro.sumo.profile_service.type.DeregisterDeviceInput
import com.miroro.sumo.profile_service.type.DeviceInput
import com.miroro.sumo.profile_service.type.ProfileInput
import com.miroro.sumo.profile_service.type.TagInput
import com.miroro.sumo.profile_service.type.UserTagInput
import com.miroro.sumo.profile_service.type.UserVOIPInput
import kotlinx.coroutines.delay

@Suppress("UNCHECKED_CAST")
class ProfileService(
    private val apolloClient: ApolloClient,
    private val profileCache: ProfileCache
) {
    /**
     * Set while register runs so that later register calls wait for it; every error path clears it
     * so that a failed registration does not block later ones.
     */
    private var registrationInProcess: Boolean = false

    suspend fun register(profile: ProfileInput, device: DeviceInput): RegisterMutation.Register {
        // Wait until a registration already in progress has finished
        while (registrationInProcess) {
            // Polls every 100 ms instead of blocking the thread, so other coroutines keep running
            // while this one waits.
            delay(100)
        }

        registrationInProcess = true

        val consumerId : String = SumoOptionsFactory.sumoOptions.consumerId
        // A cached response for the same consumer, profile and device is returned without any
        // network call.
        val registrationResponse : RegisterMutation.Register? = profileCache.getRegistrationResponse(consumerId, profile, device)

        // The return inside run leaves register itself, after clearing the flag that was just set.
        registrationResponse?.run{
            SumoLogger.logDebug("registrationResponse", "cached registration response returned")
            registrationInProcess = false
            return this
        }

        val mutation = RegisterMutation(profile, device)
        // On failure execute throws, and the flag has already been cleared in handleExceptions or
        // handleResponseErrors, so no cleanup is needed here.
        val data = execute(mutation)
        val register = data.register

        // Only successful responses reach the cache, because the code before it throws on any
        // error.
        profileCache.cacheRegistrationRequest(consumerId, RegistrationRequest(profile, device), register)

        SumoLogger.logDebug("registrationResponse", "cached successful registration response")

        registrationInProcess = false

        return register
    }

    suspend fun toggleVoip(userVoipInput: UserVOIPInput) : UpdateVOIPStatusMutation.UpdateVOIPStatus {
        val mutation = UpdateVOIPStatusMutation(userVoipInput)
        val data = execute(mutation)
        val updateVoipStatus = data.updateVOIPStatus

        SumoLogger.logDebug("toggleVoipResponse", "successful voip toggle")
        return updateVoipStatus
    }

    suspend fun unregister(profile: ProfileInput, device: DeregisterDeviceInput) : DeregisterAppFromDeviceMutation.DeregisterAppFromDevice {
        // The cache entry is removed before the mutation is sent, so it is gone even if
        // deregistration then fails.
        profileCache.clear(device.appUUID, SumoOptionsFactory.sumoOptions.consumerId)
        val mutation = DeregisterAppFromDeviceMutation(profile, device)
        val data = execute(mutation)
        return data.deregisterAppFromDevice
    }

    suspend fun getProfile(profileInput: ProfileInput, appUUID: String): GetProfileQuery.ViewUserProfile {
        val query = GetProfileQuery(profileInput, appUUID)
        return execute(query).viewUserProfile
    }

    suspend fun addTags(appUUID: String, profile: ProfileInput, tags: List<TagInput>): RegisterUserTagMutation.RegisterUserTag {
        val mutation = RegisterUserTagMutation(appUUID, profile, Input.optional(tags))
        return execute(mutation).registerUserTag
    }

    suspend fun removeTags(userTagInput: UserTagInput): DeleteUserTagMutation.DeleteUserTag {
        val mutation = DeleteUserTagMutation(userTagInput)
        return execute(mutation).deleteUserTag
    }

    suspend fun getTags(profileInput: ProfileInput, appUUID: String): List<String> {
        // A profile whose tags are null yields an empty list rather than null.
        return this.getProfile(profileInput, appUUID).tags?.map { it.tagName } ?: listOf()
    }

    /**
     * The exception action resets the registration flag, because register sends its mutation
     * through this path.
     */
    private suspend fun <D : Operation.Data> execute(mutation: Mutation<D, D, *>): D {
        val response = handleExceptions({
            apolloClient.mutate(mutation).await()
        }, {
            registrationInProcess = false
        })
        // handleResponseErrors returns the untyped Operation.Data, so the cast restores the
        // operation's own data type.
        @Suppress("UNCHECKED_CAST")
        return handleResponseErrors(response) as D
    }

    private suspend fun <D : Operation.Data> execute(query: Query<D, D, *>): D {
        val response = handleExceptions({
            apolloClient.query(query).await()
        }, {
        })
        @Suppress("UNCHECKED_CAST")
        return handleResponseErrors(response) as D
    }

    /**
     * The catch blocks go from most to least specific because ApolloHttpException is a subclass of
     * ApolloException. Each code is built by joining the digit strings and parsing the result: if
     * the source code were 1 and the HTTP status 404, the code would be 1404.
     */
    private suspend fun <T> handleExceptions(
        action: suspend () -> T,
        exceptionAction: suspend () -> Unit
    ): T {
        try {
            return action.invoke()
        } catch (e: ApolloHttpException) {
            exceptionAction.invoke()
            throw SumoServiceException(Integer.parseInt("${SourceError.HTTP.code}${e.code()}"), "ApolloHttpException: ${e.message}", e)
        } catch (e: ApolloException) {
            exceptionAction.invoke()
            throw SumoServiceException(Integer.parseInt("${SourceError.APOLLO_CLIENT.code}${SDKError.UNKNOWN.code}"), "ApolloException: ${e.message}", e)
        } catch (e: Exception) {
            exceptionAction.invoke()
            throw SumoServiceException(Integer.parseInt("${SourceError.SDK.code}${SDKError.UNKNOWN.code}"), "${e.javaClass.name}: ${e.message}", e)
        }
    }

    private fun handleResponseErrors(response: Response<*>): Operation.Data {
        val data: Operation.Data? = response.data as Operation.Data?
        var sumoErrorCode = SDKError.BACKEND_UNKNOWN.code
        var sumoErrorMessage = ""

        // Each error is appended as "errorType - message extensionsMessage", with entries joined
        // by "; ". The code from the last error that carries one wins. Null data with no error
        // list gives an empty message and BACKEND_UNKNOWN.
        if (data == null || response.hasErrors()) {
            response.errors?.forEach {
                sumoErrorMessage = if (sumoErrorMessage.isNotEmpty()) "$sumoErrorMessage; " else sumoErrorMessage
                sumoErrorMessage += if (it.customAttributes["errorType"] != null) "${it.customAttributes["errorType"]} - " else ""
                sumoErrorMessage += it.message
                val (errorCode, errorMessage) = getErrorDetails(it, sumoErrorCode)
                sumoErrorCode = errorCode
                sumoErrorMessage += errorMessage
            }
        } else {
            return data
        }
        // This is also reached for queries, so the flag is cleared even when no registration was
        // running.
        registrationInProcess = false
        throw SumoServiceException(getErrorCode(sumoErrorCode), sumoErrorMessage)
    }

    private fun getErrorCode(sumoErrorCode: String) : Int {
        // An empty code falls back to BACKEND_UNKNOWN before the BACKEND source prefix is joined
        // to it.
        return Integer.parseInt("${SourceError.BACKEND.code}${sumoErrorCode.ifEmpty { SDKError.BACKEND_UNKNOWN.code }}")
    }

    /**
     * Reads message and code from the error's extensions map. A missing code keeps the code passed
     * in, so an earlier error's code carries forward, and the message gets a leading space so it
     * sits after the main text.
     */
    private fun getErrorDetails(it: Error, sumoErrorCode: String): Pair<String, String> {
        var currentErrorCode = sumoErrorCode
        var currentErrorMessage = ""

        var code = ""
        if (it.customAttributes["extensions"] != null ) {
            if ((it.customAttributes["extensions"] as? Map<*, *>)?.get("message") != null) {
                currentErrorMessage = " ${(it.customAttributes["extensions"] as? Map<*, *>)?.get("message")}"
            }
            if ((it.customAttributes["extensions"] as? Map<*, *>)?.get("code") != null) {
                code = (it.customAttributes["extensions"] as? Map<*, *>)?.get("code").toString()
            }
        }
        currentErrorCode = code.ifEmpty { currentErrorCode }
        return Pair(currentErrorCode, currentErrorMessage)
    }

}
