/*
 * Registers a user's device for push notifications through RegistrationRepository and reports
 * every outcome as a Result on registrationFlow. The outer register() stores its inputs in mutable
 * fields and launches a child coroutine in the caller's context. That coroutine validates the
 * language tag, builds the Device from DeviceHelper and calls the inner register(). It then starts
 * a long-lived listener in externalScope that reads the same fields and re-registers whenever
 * DeviceHelper reports an updated device. clear() resets those fields and cancels the listener;
 * the flow is returned before the launched work finishes.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.Device
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoOptions
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.profile_service.RegisterMutation
import com.miroro.sumo.registration_repository.repo.RegistrationRepository
import java.util.Locale
import kotlin.Pair
import kotlin.Result
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SumoRegistration(
    private val registrationRepository: RegistrationRepository,
    internal val deviceHelper: DeviceHelper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val externalScope: CoroutineScope = GlobalScope
) {

    /**
     * Created with no replay, so an emission reaches only collectors already subscribed when emit
     * runs; a caller that starts collecting after a result is emitted will not see it.
     */
    internal val registrationFlow = MutableSharedFlow<Result<RegisterMutation.Register>>()
    /**
     * Set to the pair only after the repository call succeeds; set to null on an empty token, on a
     * failure and in clear().
     */
    private var registeredUserDetails: Pair<SumoUser, Device>? = null
    internal var user: SumoUser? = null
    internal var sumoOptions: SumoOptions? = null
    var newTokenJob: Job? = null
    /**
     * Defaults to true and is restored to true by clear(); the token listener copies it into each
     * re-registered device.
     */
    internal var registeredOptInIndicator: Boolean = true
    internal var userPreferredLang: String? = null

    /**
     * Built once when the object is constructed; validation needs an exact match in toLanguageTag
     * form, so "en-US" can pass while "en_US" cannot.
     */
    private val availableLanguageTags: List<String> =
        Locale.getAvailableLocales().map { it.toLanguageTag() }

    /**
     * Registering the device against the user for getting a push notification
     */
    var registerJob: Job? = null
    suspend fun register(
        user: SumoUser?,
        optIn: Boolean = true,
        sumoOptions: SumoOptions,
        userPreferredLang: String? = null
    ): MutableSharedFlow<Result<RegisterMutation.Register>> {

        this.user = user
        this.sumoOptions = sumoOptions
        registeredOptInIndicator = optIn
        this.userPreferredLang = userPreferredLang
        // Launched as a child of the caller's coroutine, so this function returns the flow without
        // waiting, and the registration is cancelled if the caller's job is cancelled.
        registerJob = CoroutineScope(coroutineContext).launch {
            try {
                // Validation runs before the device lookup, so a bad tag emits a failure without
                // touching DeviceHelper or the repository.
                userPreferredLang?.validateLanguageTag()
                val device = deviceHelper.getSumoDevice()
                device.appUUID = sumoOptions.appUUID
                device.optIn = optIn
                device.isCorporateDevice = sumoOptions.isCorporateDevice
                device.userPreferredLang = userPreferredLang
                // A null user throws here; the catch below wraps that as a REGISTER_PROFILE
                // failure.
                register(user!!, device)
            } catch (exception: Throwable) {
                // SumoSDKException instances, such as validation errors, pass through unchanged;
                // anything else is wrapped with REGISTER_PROFILE as its feature.
                val e: SumoSDKException = if (exception is SumoSDKException) {
                    exception
                } else {
                    SumoSDKException(SumoFeature.REGISTER_PROFILE, cause = exception)
                }
                registrationFlow.emit(Result.failure(e))
            }
        }
        // The listener starts right away and does not wait for the launched registration to
        // succeed.
        registerOnNewDeviceTokenUpdate()
        SumoLogger.logTrace("registerRequest", "returning flow")
        return registrationFlow
    }

    /**
     * Shared by the first registration and by every token-update re-registration. Each call emits
     * exactly one Result, except the empty-token case, which emits nothing.
     */
    protected suspend fun register(user: SumoUser, device: Device) {
        try {
            if (device.token.isEmpty()
                    .not()) {// If no token is present we are not sending register request
                val registerResponse = registrationRepository.register(user, device)
                // save the registered user
                registeredUserDetails = user to device
                registrationFlow.emit(Result.success(registerResponse))
            } else {
                // No Result is emitted on this path, so a collector waiting on the flow receives
                // nothing for this attempt.
                registeredUserDetails = null
                SumoLogger.logError("register", "No token is available to register")
                // TODO: technically this SHOULD be an error, can't register without a token. but trying to
                //       decide if we should emit
            }
        } catch (exception: Exception) {
            registeredUserDetails = null
            val e: SumoSDKException = if (exception is SumoSDKException) {
                exception
            } else {
                SumoSDKException(SumoFeature.REGISTER_PROFILE, cause = exception)
            }
            registrationFlow.emit(Result.failure(e))
        }
    }

    /**
     * Clearing user and sumoOptions makes any token event that still arrives fail the listener's
     * null check and be ignored.
     */
    fun clear() {
        registeredUserDetails = null
        newTokenJob?.cancel()
        sumoOptions = null
        newTokenJob = null
        registeredOptInIndicator = true
        userPreferredLang = null
        SumoLogger.logTrace(
            "stopListenForUpdatedDeviceEvent",
            "Stopped Listening for |Device| updates so we can re-register device.",
            linkedMapOf(
                "user" to user?.toString(),
                "device" to deviceHelper.getOsDeviceId()
            )
        )
        // User is cleared only after the trace, so the log still records which user was removed.
        user = null
    }

    private fun registerOnNewDeviceTokenUpdate() {
        // This runs in externalScope (GlobalScope by default), not the caller's scope, so it
        // outlives the caller until clear() cancels it. Each register() call cancels the previous
        // listener before starting a new one, and that job is kept in newTokenJob.
        newTokenJob?.cancel()
        newTokenJob = externalScope.launch(dispatcher) {
            SumoLogger.logTrace(
                "startListenForUpdatedDeviceEvent",
                "Listening for |Device| updates so we can re-register device.",
                linkedMapOf(
                    "user" to user?.toString(),
                    "device" to deviceHelper.getOsDeviceId()
                )
            )
            deviceHelper.getUpdatedDeviceEvent()
                .collect { device ->
                    val currentUser = user
                    // The fields are read again on each event, so the values from the most recent
                    // register() call are the ones applied.
                    if (currentUser != null && sumoOptions != null) {
                        device.optIn = registeredOptInIndicator
                        // orEmpty yields an empty appUUID if sumoOptions is cleared between the
                        // check above and this read.
                        device.appUUID = sumoOptions?.appUUID.orEmpty()
                        device.isCorporateDevice = sumoOptions?.isCorporateDevice
                        device.userPreferredLang = userPreferredLang
                        SumoLogger.logDebug(
                            "registerOnNewDeviceToken",
                            "|Device| updated with new token. Re-registering.",
                            linkedMapOf(
                                "user" to currentUser.toString(),
                                "device" to deviceHelper.getOsDeviceId()
                            )
                        )
                        // Runs inside collect, so the next device event is handled only after this
                        // re-registration returns.
                        register(currentUser, device)
                    }
                }
        }
    }

    /**
     * userPreferredLang related validations.
     * Throws [SumoSDKException] when invalid value is passed in userPreferredLang
     */
    internal fun String.validateLanguageTag() {
        // The blank check comes first, so "" or "  " gets the empty-value message instead of the
        // unsupported-locale one.
        if (this.isBlank()) {
            throw SumoSDKException.sdkValidationException(
                SumoFeature.REGISTER_PROFILE,
                "Invalid userPreferredLang. userPreferredLang cannot be empty. userPreferredLang=$this"
            )
        }
        // The message text interpolates the userPreferredLang field, not the receiver string that
        // was checked.
        if (!availableLanguageTags.contains(this)) {
            throw SumoSDKException.sdkValidationException(
                SumoFeature.REGISTER_PROFILE,
                "Invalid userPreferredLang. It is not a supported locale language code. userPreferredLang=$userPreferredLang"
            )
        }
    }
}
