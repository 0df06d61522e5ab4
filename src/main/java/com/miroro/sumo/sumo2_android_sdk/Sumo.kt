package com.miroro.sumo.sumo2_android_sdk

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.miroro.sumo.common.configs.ConfigUseCase
import com.miroro.sumo.common.exceptions.SumoSDKConfigException
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.Domain
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.ServiceConfig
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoEnvironment
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoNotificationCategory
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.profile_service.DeleteUserTagMutation
import com.miroro.sumo.profile_service.RegisterUserTagMutation
import com.miroro.sumo.profile_service.GetProfileQuery
import com.miroro.sumo.messaging.models.SumoTappedNotificationAction
import com.miroro.sumo.common.models.SumoOptions
import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.common.receiver.SumoLoggerEventReceiver
import com.miroro.sumo.common.timber.TimberReleaseTree
import com.miroro.sumo.common.usecase.SumoOptionsMapUseCase
import com.miroro.sumo.common.utils.AckConfig
import com.miroro.sumo.common.utils.SharedPreferencePersistUtil
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.logging.structured_logging_assistant.Configuration
import com.miroro.sumo.messaging.channel.SumoNotificationChannelManager
import com.miroro.sumo.messaging.events.SumoMutableContentCallback
import com.miroro.sumo.messaging.events.SumoNotificationEventBus
import com.miroro.sumo.messaging.processors.AcknowledgeNotification
import com.miroro.sumo.messaging.receiver.AcknowledgeNotificationEventReceiver
import com.miroro.sumo.messaging.service.SumoNotificationCategoryUseCase
import com.miroro.sumo.messaging.service.SumoVoipReceiverUseCase
import com.miroro.sumo.messaging.util.Helpers
import com.miroro.sumo.messaging.worker.NotificationAckScheduler
import com.miroro.sumo.profile_service.RegisterMutation
import com.miroro.sumo.sumo2_android_sdk.util.NotificationEventLoggerUtil
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.io.IOException
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import timber.log.Timber

/**
 *  Core class for Sumo, provides interface to Sumo's functionality
 */
class Sumo private constructor(
    private val sumoServiceConfig: ServiceConfig,
    private val appUUID: String,
    internal val context: Context,
    val notificationChannelBuilder: SumoNotificationChannelManager.Builder,
    private val isCorporateDevice: Boolean?,
) {
    /**
     * Resolved in init from the Hilt singleton component, so every Sumo instance shares the same
     * injected use cases.
     */
    private var sumoHiltEntryPoint: SumoEntryPoint
    private var sumoSdkConfigUseCase: ConfigUseCase
    private var slaConfiguration: Configuration
    private lateinit var sumoVoipReceiverUseCase: SumoVoipReceiverUseCase
    private lateinit var sumoNotificationCategoryUseCase: SumoNotificationCategoryUseCase
    private var sumoOptionsMapUseCase: SumoOptionsMapUseCase
    private val appContext: Context = context.applicationContext
    private var acknowledgeNotification: AcknowledgeNotification
    /**
     * Stays false until charge() finishes every setup step; the authToken setter reads it to
     * decide whether to trigger acknowledgement processing.
     */
    private var setUpComplete = false

    lateinit var sumoOptions: SumoOptions
    private lateinit var sumoOptionsFactory: SumoOptionsFactory

    /**
     * Backed by the options held in SumoOptionsFactory, not by a field here, so a new token is
     * visible to everything reading those shared options.
     */
    var authToken: String
        get() {
            return SumoOptionsFactory.sumoOptions.authToken
        }
        set(value) {
            SumoOptionsFactory.sumoOptions.authToken = value
            SumoLogger.logTrace(action = "setAuthToken", detailMessage = "Auth token set")
            // Acknowledgements are only re-triggered once setup has completed. The first
            // assignment, made from initOptions during construction, always sees false and so
            // never triggers the processor.
            if (setUpComplete) {
                AcknowledgeNotification.triggerAckNotificationEventProcessor(context)
            }
        }
    /**
     * Holds the first shared flow built by register(). Once set, later register() calls return
     * this same flow, and the flow made for the new call is not attached to it.
     */
    private var registerCleanUpFlow: SharedFlow<Result<RegisterMutation.Register>>? = null

    /** registeredUser is set to null when user is not registered for this app. */
    var registeredUser: SumoUser? = null
        private set

    /**
     * initOptions runs first because the constructor's authToken assignment writes into the
     * options it creates; the Hilt entry point is resolved only after that.
     */
    init {
        initOptions()
        sumoHiltEntryPoint =
            EntryPointAccessors.fromApplication(appContext, SumoEntryPoint::class.java)
        sumoSdkConfigUseCase = sumoHiltEntryPoint.sumoSdkConfigUseCase()
        slaConfiguration = sumoHiltEntryPoint.slaConfiguration()
        sumoOptionsMapUseCase = SumoOptionsMapUseCase.getInstance(context)
        acknowledgeNotification = AcknowledgeNotification.getInstance(appContext)
    }

    /**
     * setUpComplete is reset so that setting the token here cannot trigger acknowledgement
     * processing before charge() has run.
     */
    private fun initOptions() {
        setUpComplete = false
        sumoOptionsFactory = SumoOptionsFactory()
        sumoOptions =
            sumoOptionsFactory.createSumoOptions(
                appUUID,
                sumoServiceConfig.consumerId,
                env = sumoServiceConfig.env,
                sdkVersion = "2.9.0",
                isCorporateDevice = isCorporateDevice,
            )
        // Assigned through the property setter after createSumoOptions, so the token lands in the
        // options that SumoOptionsFactory.sumoOptions returns.
        this.authToken = sumoServiceConfig.authToken
    }

    /**
     * Initialise/fetch all required configurations for this sdk context
     *
     */
    private suspend fun initConfigurations() {
        // The remote config client is refreshed before the configs are read, so the Splunk logger
        // and the log level below use fresh values.
        sumoSdkConfigUseCase.refreshRemoteConfigClient()
        sumoSdkConfigUseCase.getAllConfigs()
        SplunkLogInitUseCase(
            sumoSdkConfigUseCase,
            context,
        )
            .initSplunkLogger()

        slaConfiguration.setDefaultLogLevel(sumoSdkConfigUseCase.getDefaultLogLevel())
    }

    /**
     * Runs once per instance from Builder.charge(). Config errors are logged and swallowed,
     * leaving setUpComplete false; any other error is wrapped as a CHARGE SumoSDKException and
     * rethrown.
     */
    private suspend fun charge() {
        setFeatureCorrelationId()
        SumoLogger.logTrace("charge", "Charging Sumo...")

        try {
            initConfigurations()
        } catch (e: SumoSDKConfigException) {
            SumoLogger.logError("charge", "Sumo charge failed. ${e.message}", e)
            clearFeatureCorrelationId()
            return
        } catch (e: Exception) {
            val chargeError =
                SumoSDKException(
                    message = "Sumo charge failed, due to ${e.message}",
                    cause = e,
                    feature = SumoFeature.CHARGE,
                )
            SumoLogger.logError(
                "charge",
                "${chargeError.message}",
                chargeError,
            )
            throw chargeError
        }

        // The order is version check, then notification channels, then the ack scheduler. A
        // failure in any step skips the rest and leaves setUpComplete false.
        try {
            validateSDKVersion()
            createDefaultNotificationChannel()
            initAckScheduler()

            // Set only after every step has succeeded. From here on, authToken changes trigger
            // acknowledgement processing.
            setUpComplete = true
            SumoLogger.logSuccess("charge", "Sumo charge succeeded!")
        } catch (e: SumoSDKConfigException) {
            SumoLogger.logError("charge", "Sumo charge failed. ${e.message}", e)
        } catch (e: Exception) {
            val chargeError =
                SumoSDKException(
                    message = "Sumo charge failed, due to ${e.message}",
                    cause = e,
                    feature = SumoFeature.CHARGE,
                )
            SumoLogger.logError(
                action = "charge",
                detailMessage = "${chargeError.message}",
                err = chargeError,
            )
            throw chargeError
        }

        // Reached only when both try blocks finished without returning or throwing.
        clearFeatureCorrelationId()
    }

    /**
     * Clean up existing data and init notification Ack scheduler.
     */
    private fun initAckScheduler() {
        // Persisted acknowledgement data is wiped on every charge before the current config is
        // applied, so nothing from an earlier setup carries over.
        SharedPreferencePersistUtil.clear(context)
        if (sumoSdkConfigUseCase.isNotificationAckEnabled()) {
            // From Android 13 (API 33) a context-registered receiver must declare whether it is
            // exported. Passing RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
            // within this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    /* receiver = */
                    AcknowledgeNotificationEventReceiver(appContext),
                    /* filter = */
                    IntentFilter("com.miroro.notification.platform.ACKNOWLEDGE_NOTIFICATION_EVENT_LISTENER"),
                    /* flags = */
                    Context.RECEIVER_NOT_EXPORTED,
                )
            } else {
                context.registerReceiver(
                    /* receiver = */
                    AcknowledgeNotificationEventReceiver(appContext),
                    /* filter = */
                    IntentFilter("com.miroro.notification.platform.ACKNOWLEDGE_NOTIFICATION_EVENT_LISTENER"),
                )
            }

            // Failing to persist the ack config or to start the worker is only logged, so charge
            // still succeeds with acknowledgements inactive.
            try {
                SumoLogger.logTrace("startNotificationAck", "starting worker job")
                AckConfig.persistAckConfig(context, sumoSdkConfigUseCase)
                NotificationAckScheduler.getInstance(
                    context = appContext,
                    ackSendInterval = sumoSdkConfigUseCase.getAckPostInterval(),
                    schedulerInitialDelay = sumoSdkConfigUseCase.getAckSchedulerInitialDelay(),
                )
            } catch (e: Exception) {
                SumoLogger.logDebugError(action = "startNotificationAck", detailMessage = "Failed to start ack worker", err = e)
            }
        } else {
            // When acknowledgement is disabled in config, any worker scheduled by an earlier
            // charge is cancelled.
            NotificationAckScheduler.cancelWorker(appContext)
        }
    }

    private fun validateSDKVersion() {
        ValidateVersionUseCase(sumoSdkConfigUseCase).validateVersion("2.9.0")
    }

    /**
     * Every existing channel is deleted first, then both default channels are recreated, so the
     * channels always match the version passed to the builder.
     */
    private fun createDefaultNotificationChannel() {
        SumoNotificationChannelManager.deleteAllNotificationChannels(context)

        notificationChannelBuilder.version("2.9.0").build().createChannel()

        notificationChannelBuilder.version("2.9.0")
            .buildServiceNotificationChannel()
            .createChannel()

        // The builder is shared with createNotification and the rest of the instance, so the
        // version is reset to keep it from leaking into later channel builds.
        notificationChannelBuilder.resetVersion()
    }

    /**
     * Register a user with Sumo
     *
     * @param user compatible with retailer application.
     * @param optIn TRUE when the user has opted-in to be marketed to. (Default TRUE)
     * @param userPreferredLang Optional. Provide preferred language to receive notifications in.
     * @param registerCallback Optional. Instead of using [SharedFlow], provide lambda for immediate
     *     response.
     */
    suspend fun register(
        user: SumoUser?,
        optIn: Boolean = true,
        userPreferredLang: String? = null,
        registerCallback: SumoCallback.Register? = null,
    ): SharedFlow<Result<RegisterMutation.Register>> {
        setFeatureCorrelationId()

        val registration: SumoRegistration = sumoHiltEntryPoint.sumoRegistration()
        val registerFlow = registration.register(user, optIn, sumoOptions, userPreferredLang)
        // The user is recorded before any result arrives, so calls made while registration is in
        // flight already see it. A failed result sets it back to null.
        registeredUser = user
        // With SharingStarted.Eagerly and replay 0, collection starts at once in the caller's
        // coroutine context. A subscriber that attaches after the result has been emitted never
        // sees it, which is why registerCallback exists.
        val result =
            registerCleanUpFlow ?: registerFlow
                .onEach {
                    if (it.isFailure) {
                        val throwException = it.exceptionOrNull()
                        val error: Throwable =
                            throwException
                                ?: SumoSDKException.sdkUnknownException(
                                    SumoFeature.REGISTER_PROFILE,
                                    "Failed to register user",
                                )

                        // A failure with no exception, or one that is not a SumoSDKException, is
                        // wrapped as an unknown REGISTER_PROFILE exception, so the callback always
                        // gets a SumoSDKException.
                        val sumoException: SumoSDKException =
                            error as? SumoSDKException
                                ?: SumoSDKException.sdkUnknownException(
                                    SumoFeature.REGISTER_PROFILE,
                                    "Failed to register user",
                                    error,
                                )

                        // The code suffix is appended only when one exists. For example, code "E1"
                        // gives "Failed to register user with code: E1"; an empty code gives just
                        // "Failed to register user".
                        val errorMsg =
                            "Failed to register user${if (sumoException.code.isNotEmpty()) " with code: ${sumoException.code}" else ""}"

                        SumoLogger.logError(
                            "register",
                            errorMsg,
                            sumoException,
                            linkedMapOf("registeredUser" to "$registeredUser"),
                        )

                        registeredUser = null

                        registerCallback?.onFailure(sumoException)

                        clearFeatureCorrelationId()
                        return@onEach
                    }

                    val profile = it.getOrNull()?.profile
                    val devices = profile?.devices

                    // create user details object and add to sumoOptionsMap
                    if (profile != null) {
                        // User details are built only when the profile lists exactly one device,
                        // since that device's ids are the ones stored. With zero or several
                        // devices, only the options map is saved.
                        if (devices?.size == 1) {
                            // A missing site id is stored on the user as 0, while the user details
                            // receive profile.getSiteId().toString(), which is "null" for a
                            // missing id.
                            registeredUser?.siteNumber = profile.siteId ?: 0
                            sumoOptionsFactory.createUserDetails(
                                countryCode = registeredUser?.countryCode ?: "",
                                siteId = profile.siteId.toString(),
                                userId = registeredUser?.userId ?: "",
                                domain = registeredUser?.domain ?: Domain.STOREORCLUB,
                                deviceId = devices[0].deviceId,
                                osDeviceId = devices[0].osDeviceId,
                            )
                        }
                        // Runs for every non-null profile, even when no user details were created
                        // above.
                        sumoOptionsMapUseCase.add(SumoOptionsFactory.sumoOptionsMap)
                    }

                    SumoLogger.logSuccess(
                        action = "register",
                        detailMessage = "Successfully registered user.",
                        detailsMap =
                            linkedMapOf(
                                "registeredUser" to "$registeredUser",
                                "profile" to (profile?.toString() ?: ""),
                            ),
                    )

                    // getOrThrow cannot throw here, because failures returned earlier from this
                    // onEach.
                    registerCallback?.onSuccess(it.getOrThrow())

                    clearFeatureCorrelationId()
                }
                .shareIn(
                    CoroutineScope(coroutineContext),
                    SharingStarted.Eagerly,
                    replay = 0,
                )

        registerCleanUpFlow = result
        return result
    }

    /**
     * Unregister user. This will de-register the currently registered user from the current app
     * context. The user needs to re-register to receive notifications for this application, after
     * calling this.
     */
    suspend fun unregister(immediatelyPublishToSplunk: Boolean = false): Result<Boolean> {
        setFeatureCorrelationId()

        val unregister = sumoHiltEntryPoint.sumoUnRegister()
        val registration = sumoHiltEntryPoint.sumoRegistration()

        val userToUnregister = registeredUser?.userId ?: ""
        var unregisterExecuted = false
        var returnResult: Result<Boolean>? = null
        // Starts as a non-null placeholder, so the error!! below cannot fail. It is returned as-is
        // when the call fails without an exception.
        var error: Throwable? =
            SumoSDKException(
                message = "Unregister Failed with no exception",
                feature = SumoFeature.UNREGISTER_PROFILE,
            )

        // With no registered user, no network call is made and the USER_REGISTRATION_NOT_AVAILABLE
        // error is returned.
        if (registeredUser == null) {
            val msg = "Failed to unregister user for this app. No |user| is registered."

            val notRegisteredError =
                SumoSDKException(
                    feature = SumoFeature.UNREGISTER_PROFILE,
                    errorType = SDKError.USER_REGISTRATION_NOT_AVAILABLE,
                    message = "Failed to unregister user, No |user| is registered.",
                )

            SumoLogger.logError(
                "unregister",
                msg,
                notRegisteredError,
            )

            error = notRegisteredError
        } else {
            // The non-null assertion holds because the null case was handled in the branch above.
            unregister.unregister(registeredUser!!).also {
                unregisterExecuted = it.isSuccess
                if (it.isSuccess) {
                    val deregisterAppFromDevice = it.getOrThrow()
                    // User was unregistered from this app, thus we can deregister them locally
                    registeredUser = null
                    registration.clear()
                    sumoOptionsFactory.clearUserDetails()
                    // The stored options map is deleted only on success; the failure path below
                    // clears the user details but keeps the map.
                    sumoOptionsMapUseCase.deleteAll()

                    SumoLogger.logSuccess(
                        "unregister",
                        "Successfully unregistered user for this app",
                        linkedMapOf(
                            "userToUnregister" to userToUnregister,
                            "registeredUser" to "$registeredUser",
                            "deregisterAppFromDevice" to "$deregisterAppFromDevice",
                        ),
                    )
                } else {
                    val exception = it.exceptionOrNull()

                    if (exception != null) {
                        val sumoError =
                            (exception as? SumoSDKException)
                                ?: SumoSDKException.sdkUnknownException(
                                    SumoFeature.UNREGISTER_PROFILE,
                                    "failed to unregister due to ${exception.message}",
                                    exception,
                                )

                        // Even on failure, local registration state is dropped so the client no
                        // longer holds a user the backend may not know.
                        error = sumoError

                        // sync with backend
                        registeredUser = null
                        registration.clear()
                        sumoOptionsFactory.clearUserDetails()

                        // "Profile not found" and "No devices associated for the user" in the
                        // cause message mean the backend already has no registration, so the call
                        // is reported as success and logged only as a warning.
                        exception.cause?.message?.also { errorMessage ->
                            if (errorMessage.contains("Profile not found") ||
                                errorMessage.contains("No devices associated for the user")
                            ) {
                                unregisterExecuted = true

                                SumoLogger.logWarn(
                                    "unregister",
                                    "User was already unregistered from the backend, ${exception.message}",
                                    exception,
                                    linkedMapOf(
                                        "userToUnregister" to userToUnregister,
                                        "registeredUser" to "$registeredUser",
                                    ),
                                )
                            } else {
                                SumoLogger.logError(
                                    "unregister",
                                    errorMessage,
                                    exception,
                                    linkedMapOf(
                                        "userToUnregister" to userToUnregister,
                                        "registeredUser" to "$registeredUser",
                                    ),
                                )
                            }
                        }
                            ?: run {
                                // Reached when the exception has no cause or the cause has no
                                // message; the result stays a failure carrying sumoError.
                                SumoLogger.logError(
                                    "unregister",
                                    "Failed to unregister user",
                                    exception,
                                    linkedMapOf(
                                        "userToUnregister" to userToUnregister,
                                        "registeredUser" to "$registeredUser",
                                    ),
                                )
                            }
                    }
                }
            }
        }

        // Always called, whatever the outcome. It also clears the correlation id, so no separate
        // clear is needed in unregister.
        publishToSplunkImmediately(immediatelyPublishToSplunk)

        // Result.success(true) when the backend unregistered the user or reported them already
        // gone; otherwise a failure carrying the recorded error.
        returnResult =
            if (unregisterExecuted) Result.success(true) else Result.failure(error!!)

        return returnResult
    }

    // Generate a unique feature-scoped correlation id for log entries
    private fun setFeatureCorrelationId() {
        // A new random id per public call groups all log entries of one operation. It is cleared
        // with an empty string when the operation ends.
        val coorelitionId = UUID.randomUUID().toString()
        SumoLogger.featureCorrelationId = coorelitionId
    }

    private fun clearFeatureCorrelationId() {
        SumoLogger.featureCorrelationId = ""
    }

    /**
     * The broadcast names SumoLoggerEventReceiver explicitly, so it goes only to that receiver in
     * this app. A failure to send is logged as a warning and never propagated.
     */
    private suspend fun publishToSplunkImmediately(immediatelyPublishToSplunk: Boolean) {
        try {
            if (immediatelyPublishToSplunk) {
                Intent()
                    .apply {
                        setClassName(context, SumoLoggerEventReceiver::class.java.name)
                        action = "com.miroro.sumo.action_SUMO_LOG_IMMEDIATELY"
                    }
                    .also { context.sendBroadcast(it) }
            }
        } catch (ex: Exception) {
            SumoLogger.logWarn("publishToSplunkImmediately", "Failed to push logs to splunk", ex)
        }
        // Runs after the try/catch, so the correlation id is cleared even when the broadcast fails
        // or is not requested.
        clearFeatureCorrelationId()
    }

    /**
     * Fetches the profile of the registered user for the current application context.
     *
     * @return A [Result] containing the user's profile if successful, or an exception if the
     *     operation fails or no user is currently registered.
     */
    suspend fun getProfile(): Result<GetProfileQuery.ViewUserProfile> {
        setFeatureCorrelationId()
        val result =
            sumoHiltEntryPoint
                .profileRetrieval()
                .let {
                    // Read once into a local so the null check and the call use the same value,
                    // even if registeredUser changes meanwhile.
                    val user = registeredUser
                    if (user != null) {
                        it.getProfile(user, appUUID)
                    } else {
                        val msg = "No |user| is registered."

                        val error =
                            SumoSDKException(
                                feature = SumoFeature.GET_PROFILE,
                                errorType = SDKError.USER_REGISTRATION_NOT_AVAILABLE,
                                message = "Failed to fetch user profile, $msg",
                            )

                        SumoLogger.logError("getProfile", error.message ?: "", error)

                        Result.failure(error)
                    }
                }
        clearFeatureCorrelationId()
        return result
    }

    /**
     * Adds one or more tags to the registered user's profile for the current application context.
     *
     * @param tags A list of tags to be added.
     * @return A [Result] containing the list of updated tags if successful, or an exception if the
     *     operation fails or no user is currently registered.
     */
    suspend fun addTags(tags: List<String>?): Result<RegisterUserTagMutation.RegisterUserTag?> {
        setFeatureCorrelationId()

        val result =
            sumoHiltEntryPoint
                .tagAddition()
                .let {
                    // Same snapshot pattern as getProfile; a null or empty tag list is passed
                    // straight through to tagAddition.
                    val user = registeredUser
                    if (user != null) {
                        it.addTags(user, appUUID, tags.orEmpty())
                    } else {
                        val msg = ", No |user| is registered."

                        val error =
                            SumoSDKException(
                                feature = SumoFeature.ADD_TAGS,
                                errorType = SDKError.USER_REGISTRATION_NOT_AVAILABLE,
                                message = "Failed to add tags=$tags$msg",
                            )

                        SumoLogger.logError(
                            "addTags",
                            error.message ?: "",
                            error,
                            linkedMapOf("tags" to tags.toString()),
                        )

                        Result.failure(error)
                    }
                }

        clearFeatureCorrelationId()

        return result
    }

    /**
     * Removes one or more tags from the registered user's profile for the current application
     * context.
     *
     * @param tags A list of tags to be removed.
     * @return A [Result] containing the list of updated tags if successful, or an exception if the
     *     operation fails or no user is currently registered.
     */
    suspend fun removeTags(tags: List<String>?): Result<DeleteUserTagMutation.DeleteUserTag?> {
        setFeatureCorrelationId()
        val result =
            sumoHiltEntryPoint
                .tagRemoval()
                .let {
                    // Same snapshot pattern; the tags are included in the error message and log
                    // params only when no user is registered.
                    val user = registeredUser
                    if (user != null) {
                        it.removeTags(user, appUUID, tags.orEmpty())
                    } else {
                        val msg = ", Failed to remove tags=$tags"
                        val error =
                            SumoSDKException(
                                feature = SumoFeature.REMOVE_TAG,
                                errorType = SDKError.USER_REGISTRATION_NOT_AVAILABLE,
                                message = "No |user| is registered.$msg",
                            )

                        SumoLogger.logError(
                            "removeTag",
                            error.message ?: "",
                            error,
                            linkedMapOf("tags" to tags.toString()),
                        )

                        Result.failure(error)
                    }
                }

        clearFeatureCorrelationId()
        return result
    }

    /**
     * Retrieves the list of tags associated with the registered user's profile for the current
     * application context.
     *
     * @return A [Result] containing the list of user tags if successful, or an exception if the
     *     operation fails or no user is currently registered.
     */
    suspend fun getTags(): Result<List<String>> {
        setFeatureCorrelationId()
        val result =
            sumoHiltEntryPoint
                .tagRetrieval()
                .let {
                    val user = registeredUser
                    if (user != null) {
                        it.getTags(user, appUUID)
                    } else {
                        val error =
                            SumoSDKException(
                                feature = SumoFeature.GET_TAGS,
                                errorType = SDKError.USER_REGISTRATION_NOT_AVAILABLE,
                                message = "No |user| is registered., Failed to get tags",
                            )

                        SumoLogger.logError("getTags", error.message ?: "", error)

                        Result.failure(error)
                    }
                }
        clearFeatureCorrelationId()
        return result
    }

    fun cancelNotifications() {
        sumoHiltEntryPoint.sumoNotificationManagerUseCase().cancelNotifications()
    }

    /**
     * Creates a fixed high-importance test channel, versioned "1.2.3", before posting, so the
     * local notification has a channel to use.
     */
    @Throws(IOException::class)
    fun createNotification(
        title: String,
        message: String,
    ) {
        // The name, id and importance set here stay on the shared builder, because only the
        // version is reset in createDefaultNotificationChannel.
        notificationChannelBuilder
            .name("sumo_test_high")
            .id("sumo_test_high")
            .importance(NotificationManager.IMPORTANCE_HIGH)
            .version("1.2.3")
            .build()
            .createChannel()

        sumoHiltEntryPoint.localNotification().createLocalNotification(title, message)
    }

    /**
     * Registers the provided notification categories with the notification manager.
     *
     * @param categories A list of [SumoNotificationCategory] objects representing the notification
     *   categories to be registered.
     * @return A [Result] containing [Unit] if the registration is successful, or an exception if it
     *   fails.
     */
    suspend fun registerNotificationCategories(
        categories: List<SumoNotificationCategory>?,
    ): Result<Unit> {
        // Fetched on each call rather than in init, so the lateinit field is initialised only once
        // this method has run.
        sumoNotificationCategoryUseCase = sumoHiltEntryPoint.sumoNotificationCategoryUseCase()
        // Success is reduced to Unit. A non-Sumo failure is wrapped with source SDK and error
        // UNKNOWN, so callers always get a SumoSDKException.
        return sumoNotificationCategoryUseCase.registerNotificationCategories(categories.orEmpty()).fold(
            onSuccess = {
                Result.success(Unit)
            },
            onFailure = {
                Result.failure(
                    it as? SumoSDKException
                        ?: SumoSDKException(
                            message = "Failed to register categories",
                            feature = SumoFeature.NOTIFICATION_CATEGORY_REGISTRATION,
                            cause = it,
                            source = SourceError.SDK,
                            errorType = SDKError.UNKNOWN,
                        ),
                )
            },
        )
    }

    /**
     * Registers a voip broadcast receiver intent.
     *
     * @param broadcastReceiverIntent The action name for the voip broadcast receiver intent
     * @return A [Result] with the registration result if successful, or an exception if it fails.
     */
    suspend fun registerVoipReceiver(broadcastReceiverIntent: String?): Result<Any?> {
        // Fetched on each call like the category use case; the lateinit field stays uninitialised
        // until the first call.
        sumoVoipReceiverUseCase = sumoHiltEntryPoint.sumoVoipReceiverUseCase()
        return sumoVoipReceiverUseCase.registerVoipReceiverIntent(broadcastReceiverIntent.orEmpty()).fold(
            onSuccess = {
                Result.success(it)
            },
            onFailure = {
                Result.failure(
                    it as? SumoSDKException
                        ?: SumoSDKException(
                            message = "Failed to register broadcastReceiverIntent",
                            feature = SumoFeature.VOIP_RECEIVER,
                            cause = it,
                            source = SourceError.SDK,
                            errorType = SDKError.UNKNOWN,
                        ),
                )
            },
        )
    }

    /**
     * Registers a callback function for a notification event to run before it is shown to the user.
     */
    fun mutableContentCallback(mutableContentCallback: SumoMutableContentCallback) {
        sumoHiltEntryPoint.sumoNotificationEventBus.mutableContentCallback = mutableContentCallback
    }

    /**
     * Collects an event emitted from the SDK when a notification is delivered when the app is in
     * the foreground.
     *
     * How to use:
     *
     * ```kotlin
     * sumoInstance.onForegroundNotificationEvent { notification_data ->
     *   try {
     *     println(notification_data.title)
     *   } catch (ex: NullPointerException) {
     *     // Log error, add try catch block to prevent crashes in your app
     *   } catch (ex: Exception) {
     *     // handle other error
     *   }
     * }
     * ```
     */
    suspend fun onForegroundNotificationEvent(notificationCallback: SumoCallback.Notification? = null) =
        processSumoNotificationMessageSharedFlow(
            messageEventType = "foreground",
            flow = sumoHiltEntryPoint.sumoNotificationEventBus.foregroundNotificationsEvent,
            notificationCallback = notificationCallback
        )

    /**
     * Collects an event emitted from the SDK when a notification is delivered when the app is in
     * the background.
     *
     * How to use:
     *
     * ```kotlin
     * sumoInstance.onBackgroundNotificationEvent { notification_data ->
     *   try {
     *     // Perform tasks with the notification data
     *   } catch (ex: NullPointerException) {
     *     // Log error, add try catch block to prevent crashes in your app
     *   } catch (ex: Exception) {
     *     // handle other error
     *   }
     * }
     * ```
     */
    suspend fun onBackgroundNotificationEvent(notificationCallback: SumoCallback.Notification? = null) =
        processSumoNotificationMessageSharedFlow(
            messageEventType = "background",
            flow = sumoHiltEntryPoint.sumoNotificationEventBus.backgroundNotificationsEvent,
            notificationCallback = notificationCallback
        )

    /**
     * Collects an event emitted from the SDK when a notification is delivered when the app is in
     * the background and has content immediately available for consumption.
     *
     * How to use:
     *
     * ```kotlin
     * sumoInstance.onContentAvailableNotificationEvent { notification_data ->
     *   try {
     *     // Perform tasks with the notification data
     *   } catch (ex: NullPointerException) {
     *     // Log error, add try catch block to prevent crashes in your app
     *   } catch (ex: Exception) {
     *     // handle other error
     *   }
     * }
     * ```
     */
    suspend fun onContentAvailableNotificationEvent(notificationCallback: SumoCallback.Notification? = null) =
        processSumoNotificationMessageSharedFlow(
            messageEventType = "contentAvailable",
            flow = sumoHiltEntryPoint.sumoNotificationEventBus.contentAvailableNotificationsEvent,
            notificationCallback = notificationCallback
        )

    /**
     * Collects an event emitted from the SDK when a VOIP notification is delivered.
     *
     * How to use:
     *
     * ```kotlin
     * sumoInstance.onVoipNotificationsEvent { notification_data ->
     *   try {
     *     // Perform tasks with the notification data
     *   } catch (ex: NullPointerException) {
     *     // Log error, add try catch block to prevent crashes in your app
     *   } catch (ex: Exception) {
     *     // handle other error
     *   }
     * }
     * ```
     */
    suspend fun onVoipNotificationsEvent(notificationCallback: SumoCallback.Notification? = null) =
        processSumoNotificationMessageSharedFlow(
            messageEventType = "voip",
            flow = sumoHiltEntryPoint.sumoNotificationEventBus.voipNotificationsEvent,
            notificationCallback = notificationCallback
        )

    /**
     * Tapped Notification(s) Event handler as the name suggests, is an event that Sumo emits after
     * a user action is captured on clicking a notification that was shown to the user.
     *
     * How to use:
     * ```
     * sumoInstance.onTappedNotificationEvent {
     *    // handle notification tapped event
     * }
     * ```
     */
    suspend fun onTappedNotificationEvent(notificationCallback: SumoCallback.TappedNotification? = null): SharedFlow<SumoTappedNotificationAction> {
        // The callback is attached to a shared copy, while logging is attached to the original bus
        // flow, so each collects events independently.
        val sumoNotificationEventFlow =
            sumoHiltEntryPoint.sumoNotificationEventBus.tappedActionNotificationsEvent
        // Eager sharing in the caller's coroutine context: the subscription lasts as long as that
        // scope, and events emitted before it starts are not replayed.
        sumoNotificationEventFlow
            .onEach { notificationCallback?.onReceive(it) }
            .onCompletion {
                SumoLogger.logTrace("onTappedNotificationEvent", "Tapped notification event flow completed")
            }
            .shareIn(
                CoroutineScope(coroutineContext),
                started = SharingStarted.Eagerly,
                replay = 0,
            )
        return NotificationEventLoggerUtil.attachTappedNotificationEventLogging(
            notificationEventFlow = sumoNotificationEventFlow,
        )
    }

    /**
     * Common path for the foreground, background, content-available and voip flows.
     * messageEventType only labels the completion trace and the event logging.
     */
    private suspend fun processSumoNotificationMessageSharedFlow(
        messageEventType: String,
        flow: MutableSharedFlow<SumoNotificationMessage>,
        notificationCallback: SumoCallback.Notification?,
    ): SharedFlow<SumoNotificationMessage> {
        // Each call adds another eager subscriber to the bus flow, which shows up in the matching
        // subscription count below.
        flow
            .onEach { notificationCallback?.onReceive(it) }
            .onCompletion {
                SumoLogger.logTrace(
                    "processSumoNotificationMessageSharedFlow",
                    "$messageEventType notification event flow completed",
                )
            }
            .shareIn(
                CoroutineScope(coroutineContext),
                started = SharingStarted.Eagerly,
                replay = 0,
            )
        return NotificationEventLoggerUtil.attachNotificationEventLogging(
            action = messageEventType,
            notificationEventFlow = flow
        )
    }

    val sumoNotificationEventBusInstance: SumoNotificationEventBus
        get() = sumoHiltEntryPoint.sumoNotificationEventBus

    /**
     * Enables or disables VoIP push notifications for the currently registered user.
     *
     * When VoIP is enabled, the user will receive VoIP push notifications; when disabled, they will
     * not.
     *
     * @param enable `true` to enable VoIP push notifications, or `false` to disable them.
     */
    suspend fun toggleVoip(enable: Boolean?): Result<Any?> {
        setFeatureCorrelationId()
        return sumoHiltEntryPoint
            .sumoVoip()
            .let {
                val user = registeredUser
                // The correlation id is cleared inside let, before the result is returned, on both
                // the user and no-user paths.
                val result =
                    if (user != null) {
                        it.toggleVoip(user, enable)
                    } else {
                        val error =
                            SumoSDKException(
                                feature = SumoFeature.TOGGLE_VOIP,
                                errorType = SDKError.USER_REGISTRATION_NOT_AVAILABLE,
                                cause = IllegalStateException("No |user| is registered."),
                            )

                        SumoLogger.logError(
                            "toggleVoip",
                            "Failed to toggle voip. No |user| is registered.",
                            error,
                        )

                        Result.failure(error)
                    }

                clearFeatureCorrelationId()

                result
            }
    }

    /**
     * Exposes count of subscription against `processSumoNotificationMessageSharedFlow` for foreground notifications event
     *
     * @return A [Int] containing subscription count for `foregroundNotificationEvent` event. or `0` if there's none
     */
    suspend fun onForegroundNotificationSubscriptionCount(): Int {
        // Reads subscriptionCount at this instant; it counts every current subscriber, including
        // the logging attached by processSumoNotificationMessageSharedFlow.
        return sumoHiltEntryPoint.sumoNotificationEventBus.foregroundNotificationsEvent.subscriptionCount.value
    }

    /**
     * Exposes count of subscription against `processSumoNotificationMessageSharedFlow` for background notifications event
     *
     * @return A [Int] containing subscription count for `backgroundNotificationEvent` event. or `0` if there's none
     */
    suspend fun onBackgroundNotificationSubscriptionCount(): Int {
        return sumoHiltEntryPoint.sumoNotificationEventBus.backgroundNotificationsEvent.subscriptionCount.value
    }

    /**
     * Exposes count of subscription against `processSumoNotificationMessageSharedFlow` for content available notifications event
     *
     * @return A [Int] containing subscription count for `contentAvailableNotificationEvent` event. or `0` if there's none
     */
    suspend fun onContentAvailableNotificationSubscriptionCount(): Int {
        return sumoHiltEntryPoint.sumoNotificationEventBus.contentAvailableNotificationsEvent.subscriptionCount.value
    }

    /**
     * Exposes count of subscription against `onTappedNotificationEvent` for tapped notifications event
     *
     * @return A [Int] containing subscription count for `tappedNotificationEvent` event. or `0` if there's none
     */
    suspend fun onTappedNotificationSubscriptionCount(): Int {
        return sumoHiltEntryPoint.sumoNotificationEventBus.tappedActionNotificationsEvent.subscriptionCount.value
    }

    /**
     * Exposes count of subscription against `processSumoNotificationMessageSharedFlow` for VOIP notification event
     *
     * @return A [Int] containing subscription count for `onVoipNotificationsEvent()` event. or `0` if there's none
     */
    suspend fun onVoipNotificationSubscriptionCount(): Int {
        return sumoHiltEntryPoint.sumoNotificationEventBus.voipNotificationsEvent.subscriptionCount.value
    }

    /**
     * Lets this non-Hilt class pull singleton-scoped dependencies from the application's Hilt
     * graph through EntryPointAccessors.
     */
    @InstallIn(SingletonComponent::class)
    @EntryPoint
    interface SumoEntryPoint {
        fun sumoUnRegister(): SumoUnregister

        fun profileRetrieval(): ProfileRetrieval

        fun sumoSdkConfigUseCase(): ConfigUseCase

        fun slaConfiguration(): Configuration

        fun sumoRegistration(): SumoRegistration

        fun sumoNotificationManagerUseCase(): SumoNotificationManagerUseCase

        fun localNotification(): LocalNotification

        fun sumoNotificationCategoryUseCase(): SumoNotificationCategoryUseCase

        fun tagAddition(): TagAddition

        fun tagRetrieval(): TagRetrieval

        fun tagRemoval(): TagRemoval

        fun sumoVoip(): SumoVoip

        fun sumoVoipReceiverUseCase(): SumoVoipReceiverUseCase

        val sumoNotificationEventBus: SumoNotificationEventBus
    }

    /**
     *  Creates a builder for Sumo. Default dispatcher is IO
     */
    data class Builder @JvmOverloads constructor(
        var appUUID: String,
        var consumerId: String,
        var authToken: String,
        val context: Context,
        val dispatcher: CoroutineDispatcher = Dispatchers.IO,
        val notificationChannelBuilder: SumoNotificationChannelManager.Builder =
            SumoNotificationChannelManager.Builder(context, Helpers()),
        var isCorporateDevice: Boolean? = null,
    ) {
        /**
         * Defaults to PROD; the private setter means it can only be changed through env().
         */
        var env: SumoEnvironment = SumoEnvironment.PROD
            private set

        init {
            // A release tree is planted only when the host app has planted none, so an app's own
            // Timber trees are left untouched.
            if (Timber.Forest.forest().isEmpty()) {
                Timber.plant(TimberReleaseTree())
            }
            // appUUID, consumerId and authToken are checked at construction, so a blank value
            // fails fast with IllegalArgumentException instead of at charge time.
            if (appUUID.isBlank()) {
                throw IllegalArgumentException(
                    "Invalid |appUUID|. |appUUID| cannot be blank. " +
                        "Please provide the appUUID generated for your app when on-boarded to Sumo. " +
                        "appUUID=$appUUID",
                )
            }
            if (consumerId.isBlank()) {
                throw IllegalArgumentException(
                    "Invalid |consumerId|. |consumerId| cannot be blank. " +
                        "Please provide the consumerId used to subscribe to sumo api in Service Registry. " +
                        "consumerId=$consumerId",
                )
            }
            if (authToken.isBlank()) {
                throw IllegalArgumentException(
                    "Invalid |authToken|. |authToken| cannot be blank. " +
                        "Please provide a valid authToken. " +
                        "authToken=$authToken",
                )
            }
        }

        /**
         * Set the environment for Sumo.
         */
        fun env(env: SumoEnvironment) =
            apply {
                this.env = env
            }

        /**
         * Create an instance of [Sumo] implementation with passed arguments as config
         */
        suspend fun charge(): Sumo {
            // Construction already resolves the Hilt entry point and options; charge() then loads
            // configs and sets up channels and acknowledgements. It may throw a wrapped
            // SumoSDKException.
            return Sumo(
                ServiceConfig(
                    env = env,
                    consumerId = consumerId,
                    authToken = authToken,
                ),
                appUUID,
                context,
                notificationChannelBuilder,
                isCorporateDevice,
            ).apply {
                charge()
            }
        }
    }

    companion object {
        /**
         * Deletes every notification channel of the app, not only those created by Sumo, and needs
         * no charged instance.
         */
        fun clearAllNotificationChannels(context: Context) {
            SumoNotificationChannelManager.deleteAllNotificationChannels(context)
        }
    }
}
