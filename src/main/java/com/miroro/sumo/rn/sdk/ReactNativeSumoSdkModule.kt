/*
 * Exposes a native SDK to React Native JavaScript as a bridge module, turning JS maps and arrays
 * into SDK models and settling each call's Promise with a result or an error code. The SDK
 * instance is built by charge and stored in one shared field, so every other method that touches
 * it needs charge to have succeeded first. Most calls launch a coroutine on the injected
 * dispatcher and resolve or reject from inside it. setAuthToken, cancelNotifications and
 * createNotificationChannel instead settle their Promise on the calling thread. Notification
 * categories go through two private parsers that map plain JS objects to action and category
 * models.
 */
package com.miroro.sumo.rn.sdk

import android.app.Activity
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator
import com.facebook.react.bridge.ReadableType
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.BackgroundIntentType
import com.miroro.sumo.common.models.SumoEnvironment
import com.miroro.sumo.common.models.SumoNotificationAction
import com.miroro.sumo.common.models.SumoNotificationCategory
import com.miroro.sumo.common.models.SumoTextInputNotificationAction
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.messaging.monitor.SumoApplicationState
import com.miroro.sumo.rn.sdk.adapters.ServiceResponseAdapters
import com.miroro.sumo.sumo2_android_sdk.Sumo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

/**
 * The dispatcher is injectable so tests can swap out Main. The same dispatcher runs charge's
 * runBlocking, every launched coroutine, and the dispatcher handed to Sumo.Builder.
 */
class ReactNativeSumoSdkModule (val reactContext: ReactApplicationContext,
                                private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Main) : ReactContextBaseJavaModule(reactContext) {

  /**
   * Assigned only in charge. Reading it before charge has succeeded throws
   * UninitializedPropertyAccessException; each method reads it inside its try block, so that
   * surfaces as a rejection with that method's own error code.
   */
  private lateinit var sumo: Sumo

  /**
   * JavaScript finds this module under this name in React Native's NativeModules.
   */
  override fun getName(): String {
    return "Sumo"
  }

  /**
   * Registers an app lifecycle listener holding this instance and the current activity, which may
   * be null. Then it starts notification event forwarding through the React context.
   */
  private fun initRequiredSetup(sumo: Sumo, activity: Activity?, reactApplicationContext: ReactApplicationContext) {
    reactApplicationContext.addLifecycleEventListener(ApplicationLifecycleEventListener(
      sumo, activity
    ))
    SumoNotificationEvents(sumo, reactApplicationContext).setupEvents()
  }

  @ReactMethod
  fun charge(options: ReadableMap, promise: Promise) {
    // runBlocking holds the calling thread until the instance is built and wired, so charge does
    // not return before the promise is settled.
    runBlocking(defaultDispatcher) {
      try {
        // Only keys present in the map are visited and unknown keys are ignored. Any missing field
        // keeps its default: an empty string, DEV, or a null corporate flag.
        val iterator: ReadableMapKeySetIterator = options.keySetIterator()
        var appUUID: String = ""
        var consumerId = ""
        var environment = SumoEnvironment.DEV
        var authToken = ""
        var isCorporateDevice: Boolean? = null
        while (iterator.hasNextKey()) {
          val key: String = iterator.nextKey()
          // Environment names are lowercased before matching, so "Prod" selects PROD. A null or
          // unrecognised name falls back to DEV.
          when (key) {
            "appUUID" -> appUUID = options.getString("appUUID") ?: ""

            "consumerId" -> consumerId = options.getString("consumerId") ?: ""

            "environment" ->
              environment =
                when (options.getString("environment")?.lowercase()) {
                  "extstage" -> SumoEnvironment.EXTSTAGE
                  "extprod" -> SumoEnvironment.EXTPROD
                  "asdaprod" -> SumoEnvironment.ASDAPROD
                  "prod" -> SumoEnvironment.PROD
                  "stage" -> SumoEnvironment.STAGE
                  "intlprod" -> SumoEnvironment.INTLPROD
                  "intlstage" -> SumoEnvironment.INTLSTAGE
                  "asdastage" -> SumoEnvironment.ASDASTAGE
                  else -> SumoEnvironment.DEV
                }

            "authToken" -> authToken = options.getString("authToken") ?: ""
            "isCorporateDevice" -> {
              // The flag is read only when the JS value is a real boolean; a string such as "true"
              // leaves it null.
              val type = options.getType(key)
              if (type == ReadableType.Boolean) {
                isCorporateDevice = options.getBoolean("isCorporateDevice")
                Log.d("isCorporateDevice", "found " + isCorporateDevice)
              }
            }
          }
        }
        val builder = Sumo.Builder(
          appUUID,
          consumerId,
          authToken,
          reactContext.applicationContext,
          defaultDispatcher,
          isCorporateDevice = isCorporateDevice
        ).env(environment)
        // The new instance replaces any earlier one, and every later call on this module uses it.
        sumo = builder.charge()
        // Lifecycle and notification-event wiring happens after sumo is built and before the
        // promise resolves, so JS sees a ready instance. Calling charge again replaces sumo and
        // registers another listener; an event collector starts only where none runs yet.
        initRequiredSetup(sumo, currentActivity, reactContext)
        promise.resolve(null)
      } catch (t: Throwable) {
        // Any failure here, from map reading, building or setup, rejects with the charge code, and
        // the sumo field keeps its previous state.
        promise.reject(
          ErrorCodes.SUMO_CHARGE_ERROR.code,
          t.message,
          t
        )
      }
    }
  }

  @ReactMethod
  fun register(profile: ReadableMap, optIn: Boolean = true, userPreferredLang: String? = null, promise: Promise) {
    CoroutineScope(defaultDispatcher).launch {
      try {
        // Missing or null profile strings become empty strings, and the domain string passes
        // through DomainTypesMapper.
        val sumoUser = SumoUser(
          userId = profile.getString("userId") ?: "",
          countryCode = profile.getString("countryCode") ?: "",
          siteId = profile.getString("siteId") ?: "",
          domain = DomainTypesMapper.map(profile.getString( "domain") ?: "")
        )

        // Only the first emission of the returned flow is awaited. getOrThrow turns a failed
        // Result into an exception, so it reaches the catch below and rejects with the register
        // code.
        val profileRegistrationResponse = sumo
          .register(
            user = sumoUser,
            optIn = optIn,
            userPreferredLang = userPreferredLang
          )
          .first()
          .getOrThrow()

        // The success value is converted into a JS-readable structure before it resolves.
        promise.resolve(
          ServiceResponseAdapters.profileRegistrationResponseAdapter(
            profileRegistrationResponse,
            reactApplicationContext
          )
        )
      } catch (t: Throwable) {
        promise.reject(
          ErrorCodes.SUMO_REGISTER_PROFILE_ERROR.code,
          t.message,
          t
        )
      }
    }
  }

  @ReactMethod
  fun unregister(promise: Promise) {
    CoroutineScope(defaultDispatcher).launch {
      try {
        // The Result is unpacked with onSuccess and onFailure. The outer catch handles exceptions
        // thrown outside the Result, such as reading sumo before charge.
        val unregisterProfileResponseAdapter = sumo.unregister()
        // The success value resolves as is, without conversion.
        unregisterProfileResponseAdapter
          .onSuccess { promise.resolve(it) }
          .onFailure {
            promise.reject(
              ErrorCodes.SUMO_UNREGISTER_PROFILE_ERROR.code,
              it.message,
              it
            )
          }
      } catch (t: Throwable) {
        promise.reject(
          ErrorCodes.SUMO_UNREGISTER_PROFILE_ERROR.code,
          t.message,
          t
        )
      }
    }
  }

  @ReactMethod
  fun getProfile(promise: Promise) {
    CoroutineScope(defaultDispatcher).launch {
      try {
        val getProfileResponseAdapter = sumo.getProfile()
        getProfileResponseAdapter
          .onSuccess {
            promise.resolve(
              ServiceResponseAdapters.viewUserProfileResponseAdapter(
                it,
                reactApplicationContext
              )
            )
          }
          .onFailure {
            promise.reject(
              ErrorCodes.SUMO_GET_PROFILE_ERROR.code,
              it.message,
              it
            )
          }
      } catch (t: Throwable) {
        promise.reject(
          ErrorCodes.SUMO_GET_PROFILE_ERROR.code,
          t.message,
          t
        )
      }
    }
  }

  @ReactMethod
  fun getTags(promise: Promise) {
    CoroutineScope(defaultDispatcher).launch {
      try {
        // The returned list is converted with Arguments.fromList so JS receives an array.
        val tags = sumo.getTags()
        tags
          .onSuccess { promise.resolve(Arguments.fromList(it)) }
          .onFailure {
            promise.reject(
              ErrorCodes.SUMO_GET_TAGS_ERROR.code,
              it.message,
              it
            )
          }
      } catch (t: Throwable) {
        promise.reject(
          ErrorCodes.SUMO_GET_TAGS_ERROR.code,
          t.message,
          t
        )
      }
    }
  }

  @ReactMethod
  fun addTags(tags: ReadableArray, promise: Promise) {
    CoroutineScope(defaultDispatcher).launch {
      try {
        val tagList = mutableListOf<String>()
        val size = tags.size()
        for (i in 0 until size) {
          // Null entries in the JS array are skipped, so [null, "a"] sends ["a"].
          tags.getString(i)?.let { tagList.add(it) }
        }
        val addedTags = sumo.addTags(tagList.toList())
        addedTags
          .onSuccess { promise.resolve(it?.success) }
          .onFailure {
            promise.reject(
              ErrorCodes.SUMO_ADD_TAGS_ERROR.code,
              it.message,
              it
            )
          }
      } catch (t: Throwable) {
        promise.reject(
          ErrorCodes.SUMO_ADD_TAGS_ERROR.code,
          t.message,
          t
        )
      }
    }
  }

  @ReactMethod
  fun removeTags(tags: ReadableArray, promise: Promise) {
    CoroutineScope(defaultDispatcher).launch {
      try {
        val tagList = mutableListOf<String>()
        // Unlike addTags, every entry is cast to String. A null or non-string element throws, and
        // the whole call rejects with the remove-tag code.
        tags.toArrayList().forEach { tag ->
          tagList.add(tag as String)
        }
        val updatedTags = sumo.removeTags(tagList.toList())
        updatedTags
          .onSuccess { promise.resolve(it?.success) }
          .onFailure {
            promise.reject(
              ErrorCodes.SUMO_REMOVE_TAG_ERROR.code,
              it.message,
              it
            )
          }
      } catch (t: Throwable) {
        promise.reject(
          ErrorCodes.SUMO_REMOVE_TAG_ERROR.code,
          t.message,
          t
        )
      }
    }
  }

  @ReactMethod
  fun setAuthToken(token: String, promise: Promise) {
    // This runs synchronously on the bridge thread, with no coroutine.
    try {
      // Only the empty string is rejected; a blank string such as " " is accepted.
      if (token.isEmpty()) {
        throw Exception("Token cannot be null or empty string. Please provide valid token to proceed")
      }
      sumo.authToken = token
      promise.resolve(null)
    } catch (t: Throwable) {
      promise.reject(
        ErrorCodes.SUMO_SET_AUTH_TOKEN_ERROR.code,
        t.message,
        t
      )
    }
  }

  @ReactMethod
  fun cancelNotifications(promise: Promise) {
    // This runs synchronously and resolves null once the SDK call returns without throwing.
    try {
      sumo.cancelNotifications()
      promise.resolve(null)
    } catch (t: Throwable) {
      promise.reject(
        ErrorCodes.SUMO_SET_BADGE_COUNT_ERROR.code,
        t.message,
        t
      )
    }
  }

  @ReactMethod
  fun registerVoipReceiver(intent: String, promise: Promise) {
    CoroutineScope(defaultDispatcher).launch {
      try {
        // The intent string passes straight through to the SDK, and the call resolves null once it
        // returns.
        sumo.registerVoipReceiver(intent)
        promise.resolve(null)
      } catch (t: Throwable) {
        promise.reject(
          ErrorCodes.SUMO_VOIP_RECEIVER_ERROR.code,
          t.message,
          t
        )
      }
    }
  }

  @ReactMethod
  fun createNotificationChannel(channelOptions: ReadableMap, promise: Promise) {
    try {
      val channelId = channelOptions.getString("id")
      val channelName = channelOptions.getString("name")
      val channelSound = channelOptions.getString("sound")
      val channelDescription = channelOptions.getString("description")
      val channelVersion = channelOptions.getString("version")
      // Importance, lights and badge are read only when their key is present. Otherwise they stay
      // null and the builder is never told about them.
      val channelImportance =
        if (channelOptions.hasKey("importance")) channelOptions.getInt("importance") else null
      val enableLights =
        if (channelOptions.hasKey("enableLights")) channelOptions.getBoolean("enableLights") else null
      val vibrationPattern =
        if (channelOptions.hasKey("vibrationPattern") && channelOptions.getType("vibrationPattern") == ReadableType.Array)
          convertReadableArrayToLongArray(channelOptions.getArray("vibrationPattern")) else null
      val showBadge =
        if (channelOptions.hasKey("showBadge")) channelOptions.getBoolean("showBadge") else null
      val channelBuilder = sumo.notificationChannelBuilder

      channelBuilder.context(reactApplicationContext)

      // Each option reaches the builder only when non-null, so unset options keep whatever the
      // builder already holds.
      channelId?.let { channelBuilder.id(channelId) }
      channelVersion?.let { channelBuilder.version(channelVersion) }
      channelName?.let { channelBuilder.name(channelName) }
      channelDescription?.let { channelBuilder.description(channelDescription) }
      channelSound?.let { channelBuilder.sound(channelSound) }
      channelImportance?.let { channelBuilder.importance(channelImportance) }
      showBadge?.let { channelBuilder.showBadge(showBadge) }
      enableLights?.let { channelBuilder.enableLights(enableLights) }
      // An empty pattern, including one from an empty JS array, is not applied.
      if (vibrationPattern != null && vibrationPattern.isNotEmpty()) {
        channelBuilder.vibrationPattern(vibrationPattern)
      }
      // The channel is created only after every option is set, and a builder or creation failure
      // rejects with the channel-creation code.
      val created = channelBuilder.build()
      created.createChannel()


      promise.resolve(null)
    } catch (t: Throwable) {
      promise.reject(
        ErrorCodes.SUMO_NOTIFICATION_CHANNEL_CREATION_ERROR.code,
        t.cause?.message,
        t
      )
    }
  }

  /**
   * Public helper that is not exposed to JS. Null or empty input gives an empty array, which the
   * caller treats as "no pattern".
   */
  fun convertReadableArrayToLongArray(pattern: ReadableArray?): LongArray {
    if (pattern == null || pattern.size() == 0) {
      return LongArray(0)
    }

    val longArray = LongArray(pattern.size())
    for (i in 0 until pattern.size()) {
      // Every element must be a JS number. A string element throws, and the channel creation
      // rejects.
      if (pattern.getType(i) != ReadableType.Number) {
        throw Exception("vibrationPattern has to be long array")
      }
      // JS numbers arrive as doubles and are truncated, so [0, 250.9, 500] becomes [0, 250, 500].
      longArray[i] = pattern.getDouble(i).toLong()
    }
    return longArray
  }


  @ReactMethod
  fun registerNotificationCategories(categories: ReadableArray, promise: Promise) {
    CoroutineScope(defaultDispatcher).launch {
      try {
        val categoriesList = mutableListOf<SumoNotificationCategory>()
        val size = categories.size()
        for (i in 0 until size) {
          // Null entries in the categories array are skipped. An exception from any single
          // category rejects the whole registration, and nothing is registered.
          val categoryMap = categories.getMap(i)
          if (categoryMap != null) {
            categoriesList.add(parseCategory(categoryMap))
          }
        }
        sumo.registerNotificationCategories(categoriesList)
        promise.resolve(null)
      } catch (t: Throwable) {
        promise.reject(
          ErrorCodes.SUMO_NOTIFICATION_CATEGORY_REGISTRATION_ERROR.code,
          t.message,
          t
        )
      }
    }
  }

  /**
   * A null string value becomes an empty string.
   */
  private fun getStringOrEmpty(map: ReadableMap, key: String): String = map.getString(key) ?: ""
  /**
   * An absent key gives the default; a present key is read as a boolean.
   */
  private fun getBoolOrDefault(map: ReadableMap, key: String, default: Boolean): Boolean =
    if (map.hasKey(key)) map.getBoolean(key) else default

  /**
   * Picks one of four constructors from the presence of "intent" and "placeholderText". For
   * example, {title:"Reply", intent:"i", placeholderText:"Type"} gives a text-input action with an
   * intent, and {title:"Open"} gives a plain action. foreground defaults to true in every case.
   */
  private fun parseAction(map: ReadableMap): SumoNotificationAction {
    if (map.hasKey("intent")) {
      if (map.hasKey("placeholderText")) {
        // intentType must match a BackgroundIntentType constant name exactly, since valueOf is
        // case-sensitive. An unknown name throws IllegalArgumentException, and a null value gives
        // NONE.
        return SumoTextInputNotificationAction(
          getStringOrEmpty(map, "title"),
          getStringOrEmpty(map, "placeholderText"),
          getBoolOrDefault(map, "foreground", true),
          getStringOrEmpty(map, "intent"),
          map.getString("intentType")?.let { BackgroundIntentType.valueOf(it) } ?: BackgroundIntentType.NONE

        )
      }

      return SumoNotificationAction(
        getStringOrEmpty(map, "title"),
        getBoolOrDefault(map, "foreground", true),
        getStringOrEmpty(map, "intent"),
        map.getString("intentType")?.let { BackgroundIntentType.valueOf(it) } ?: BackgroundIntentType.NONE
      )
    }

    // Check if it's a SumoTextInputNotificationAction (has placeholderText)
    if (map.hasKey("placeholderText")) {
      // Without an intent, only the title, placeholder and foreground flag are passed.
      return SumoTextInputNotificationAction(
        getStringOrEmpty(map, "title"),
        getStringOrEmpty(map, "placeholderText"),
        getBoolOrDefault(map, "foreground", true)
      )
    }

    // Otherwise, it's a regular SumoNotificationAction
    return SumoNotificationAction(
      getStringOrEmpty(map, "title"),
      getBoolOrDefault(map, "foreground", true)
    )
  }

  /**
   * A category with a null actions array is built with an empty action list, and a null name
   * becomes "".
   */
  private fun parseCategory(map: ReadableMap): SumoNotificationCategory {
    val name = getStringOrEmpty(map, "name")
    val actionsArray = map.getArray("actions")

    val actions = mutableListOf<SumoNotificationAction>()
    if (actionsArray != null) {
      // Null entries in the actions array are skipped, so the action order follows the JS array
      // minus those nulls.
      for (j in 0 until actionsArray.size()) {
        val actionMap = actionsArray.getMap(j)
        if (actionMap != null) {
          actions.add(parseAction(actionMap))
        }
      }
    }

    return SumoNotificationCategory(
      name,
      actions
    )
  }

  @ReactMethod
  fun toggleVoip(enable: Boolean? = null, promise: Promise) {
    CoroutineScope(defaultDispatcher).launch {
      try {
        // The nullable enable value is passed to the SDK unchanged, and the resolved value is the
        // state the SDK returns.
        val updatedState = sumo.toggleVoip(enable).getOrThrow()
        promise.resolve(updatedState)
      } catch (t: Throwable) {
        // SDK exceptions keep their own error code and reject with their cause instead of
        // themselves. Any other failure gets the generic toggle code.
        if (t is SumoSDKException) {
          promise.reject(
            t.code, t.message, t.cause
          )
        } else
          promise.reject(
            ErrorCodes.SUMO_TOGGLE_VOIP_ERROR.code,
            t.message,
            t
          )
      }
    }
  }

  @ReactMethod
  fun isInForeground(enable: Boolean = false, promise: Promise) {
    CoroutineScope(defaultDispatcher).launch {
      try {
        // This updates process-wide state without touching the sumo field, so it works even before
        // charge. It always resolves true when the call does not throw.
        SumoApplicationState.setInForeground(enable)
        promise.resolve(true)
      } catch (t: Throwable) {
        promise.reject(
          ErrorCodes.SUMO_TOGGLE_FOREGROUND_STATE_ERROR.code,
          t.message,
          t
        )
      }
    }
  }
}
