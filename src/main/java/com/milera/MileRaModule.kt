/*
 * Bridges a React Native JavaScript API to an implementation loaded from a dynamic feature module.
 * initialize fetches an IAM access token when that auth type is used, then fetches a Compass
 * config, installs the module through DynamicModuleHelper when the store config is valid and the
 * module is absent, and then links the implementation through
 * DynamicModuleHelper.rnInternalProvider before calling its initialize. The linked implementation
 * is kept in compassRnApiImpl, which every other bridge method forwards to and invalidate clears.
 * Install progress arrives as an InstallStatus flow collected in a main-thread coroutine, which
 * reports completion through callbacks.
 */
package com.milera

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import unnamed.InstallStatus

public class MileRaModule(
  reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

  /**
   * Install flows are collected on the main dispatcher, so the onSuccess and onError callbacks,
   * including the implementation's initialize in the install branch, run on the main thread.
   */
  private val coroutineScope = CoroutineScope(Dispatchers.Main)
  private val downloadHelper = DynamicModuleHelper(reactContext)
  /**
   * Set by the first initialize that links successfully and cleared by invalidate. Until then,
   * forwarding methods that take a promise reject with the COMPASSSDKRNIMPL_IS_NULL code, and the
   * rest do nothing.
   */
  private var compassRnApiImpl: CompassRnInternalApi? = null

  override fun getName(): String {
    return MODULE_NAME
  }

  @ReactMethod

  public fun downloadAndInstall(promise: Promise? = null) {

    // An installed module resolves at once without starting a download; otherwise the promise is
    // settled later from the install flow callbacks.
    if (downloadHelper.isModuleInstalled(IMPL_DYNAMIC_MODULE_NAME)) {
      promise?.resolve("installed")
      return
    }

    internalDownloadAndInstall(
      onError = {
        promise?.reject(INSTALL_FAILED_ERROR, "failed")
      },
      onSuccess = {
        promise?.resolve("installed")
      }
    )
  }


  @ReactMethod
  public fun initialize(
    clientSec: String,
    consumerID: String,
    accountID: String,
    tokenType: String,
    storeId: Int,
    environment: String,
    config: ReadableMap,
    promise: Promise
  ) {
    // This is a substring check, so "prod" selects the production host and Environment.PROD, while
    // "stage" selects the staging host and STAGE.
    val isProd = environment.contains("prod")
    // The setting "milera.baseUrl" points the token and config calls at another server (e.g. a local one).
    val baseUrl = System.getProperty("milera.baseUrl")
      ?: if (isProd) "https://developer.api.us.example" else "https://developer.api.us.stg.example"
    val normalizedTokenType = tokenType.lowercase()
    // Lowercasing first makes the match case-insensitive, so "IAM" and "iam" both give
    // AuthType.IAM; any other string, including an empty one, falls back to USER.
    val tokenTypeEnum = when (normalizedTokenType) {
      "iam" -> AuthType.IAM
      "pingfed" -> AuthType.PINGFED
      else -> AuthType.USER
    }
    var compassConfigResponse: ConfigResponse?
    var ciamToken = clientSec
    try {
      // BASIC level writes request and response lines to Logcat under TAG.
      val loggingInterceptor = HttpLoggingInterceptor { message -> Log.d(TAG, message) }.apply {
        level = HttpLoggingInterceptor.Level.BASIC
      }
      val httpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .build()
      if (tokenTypeEnum == AuthType.IAM) {
        val iAMAuthClient = IAMAuthClient(httpClient, baseUrl)
        val authResponse =
          iAMAuthClient.getAuthToken(consumerId = consumerID, clientSecret = clientSec)
        // A success that carries null also counts as a failure, so the config call never runs
        // without a token response.
        if (authResponse.isFailure || authResponse.getOrNull() == null) {
          promise.reject("Failed while fetching iAM Token", authResponse.exceptionOrNull() )
          return
        }
        ciamToken = authResponse.getOrNull()?.access_token ?: "error"
      }

      val apiClient = ConfigApiClient(httpClient, baseUrl)
      val env = if (isProd) Environment.PROD else Environment.STAGE
      // storeId is sent as a decimal string, so 42 becomes "42"; the SDK version is a fixed value
      // here.
      val configResult = apiClient.fetchConfig(
        tokenTypeEnum,
        ciamToken,
        consumerID,
        env,
        storeId.toString(),
        sdkVersion = "2.0.9"
      )
      if (configResult.isFailure || configResult.getOrNull() == null) {
        promise.reject("Failed while fetching Compass config", configResult.exceptionOrNull())
        return
      }
      compassConfigResponse = configResult.getOrNull()
    } catch (ex: Exception) {
      // Any exception thrown while building the client or during either network call rejects with
      // this config message.
      promise.reject("Failed while fetching Compass config", ex)
      return
    }

    val compassPayload = compassConfigResponse?.payload ?: return
    // A missing storeConfig or valid flag counts as invalid. Installation happens only when the
    // store is valid and the module is absent; in every other case the code goes straight to
    // linking.
    val isSdkValid = compassPayload.storeConfig?.valid ?: false
    if (isSdkValid && !downloadHelper.isModuleInstalled(IMPL_DYNAMIC_MODULE_NAME)) {
      Log.d(TAG, "Module not installed. Installing now.")
      // The promise settles only after the install flow ends. On success, the linking and
      // initialize steps mirror the else branch but run from the callback.
      internalDownloadAndInstall(
        onError = { ex ->
          promise.reject(INSTALL_FAILED_ERROR, "Failed to install dynamic module", ex)
        },
        onSuccess = {
          Log.d(TAG, "Module installed successfully. Calling initialize.")
          if (compassRnApiImpl == null) {
            try {
              // Linking happens once; later initialize calls reuse the bound implementation.
              compassRnApiImpl = DynamicModuleHelper.rnInternalProvider.getInternalApi(reactApplicationContext)
            } catch (exception: Exception) {
              Log.e(TAG, "Failed to create provider class from compass dynamic module.")
              promise.reject(LINK_FAILED_ERROR, "Failed to link dynamic module", exception)
            }
          }
          compassRnApiImpl?.initialize(
            ciamToken, consumerID, accountID, tokenType, storeId, environment, config, compassPayload, promise
          ) ?:
            promise.reject(ErrorConstant.COMPASSSDKRNIMPL_IS_NULL_CODE, ErrorConstant.COMPASSSDKRNIMPL_IS_NULL)

        }
      )
    } else {
      Log.d(TAG, "Module doesn't need install. Calling initialize.")
      if (compassRnApiImpl == null) {
        try {
          // A thrown exception here means the provider could not supply the implementation, and it
          // is reported with LINK_FAILED_ERROR.
          compassRnApiImpl = DynamicModuleHelper.rnInternalProvider.getInternalApi(reactApplicationContext)
        } catch (exception: Exception) {
          Log.e(TAG, "Fail to create provider class from compass dynamic module.")
          promise.reject(LINK_FAILED_ERROR, "Failed to link dynamic module", exception)
          return
        }
      }
      // The implementation receives the promise and settles it itself; the elvis branch runs only
      // while compassRnApiImpl is still null.
      compassRnApiImpl?.initialize(
        ciamToken, consumerID, accountID, tokenType, storeId, environment, config, compassPayload, promise
      ) ?:
        promise.reject(ErrorConstant.COMPASSSDKRNIMPL_IS_NULL_CODE, ErrorConstant.COMPASSSDKRNIMPL_IS_NULL)
    }

  }

  @ReactMethod
  public fun displayMap(workflowType: String, workflowId: String, workflowValue: String) {
    // There is no promise, so calls made before initialize are dropped without notice.
    compassRnApiImpl?.displayMap(workflowType, workflowId, workflowValue)
  }

  @ReactMethod
  public fun centerAndZoom(asset: String, zoomLevel: Int = 3) {
    compassRnApiImpl?.centerAndZoom(asset, zoomLevel)
  }

  @ReactMethod
  public fun updateEvent(
    nameSpace: String,
    eventType: String,
    eventValue: String,
    metadata: ReadableMap,
    promise: Promise
  ) {
    compassRnApiImpl?.updateEvent(nameSpace, eventType, eventValue, metadata, promise) ?:
      promise.reject(ErrorConstant.COMPASSSDKRNIMPL_IS_NULL_CODE, ErrorConstant.COMPASSSDKRNIMPL_IS_NULL)
  }


  @ReactMethod
  public fun displayPins(uuid: ReadableArray, type: String, config: ReadableMap, promise: Promise) {
    compassRnApiImpl?.displayPins(uuid, type, config, promise) ?:
      promise.reject(ErrorConstant.COMPASSSDKRNIMPL_IS_NULL_CODE, ErrorConstant.COMPASSSDKRNIMPL_IS_NULL)
  }


  @ReactMethod
  public fun displayPinsV2(pins: ReadableArray, config: ReadableMap, promise: Promise) {
    compassRnApiImpl?.displayPinsV2(pins, config, promise) ?:
      promise.reject(ErrorConstant.COMPASSSDKRNIMPL_IS_NULL_CODE, ErrorConstant.COMPASSSDKRNIMPL_IS_NULL)
  }

  @ReactMethod
  public fun appStateChange(newState: String) {
    compassRnApiImpl?.appStateChange(newState)
  }

  @ReactMethod
  public fun killSwitch(promise: Promise) {
    // When nothing has been linked there is nothing to shut down, so this counts as success.
    if (compassRnApiImpl == null) {
      promise.resolve("Success")
      return
    }

    try {
      // Only a true result resolves. False rejects with code "-1", and a thrown exception rejects
      // with its own message.
      if (compassRnApiImpl?.killSwitch() == true) {
        promise.resolve("Success")
      } else {
        promise.reject("-1", "Failure")
      }
    } catch (ex: Exception) {
      promise.reject("Unable to kill Compass", ex)
    }
  }

  @ReactMethod
  public fun getLocation(assetId: String, promise: Promise) {
    compassRnApiImpl?.getLocation(assetId, promise) ?:
      promise.reject(ErrorConstant.COMPASSSDKRNIMPL_IS_NULL_CODE, ErrorConstant.COMPASSSDKRNIMPL_IS_NULL)
  }

  @ReactMethod
  public fun getCompassStatus(promise: Promise) {
    compassRnApiImpl?.getCompassStatus(promise) ?:
      promise.reject(ErrorConstant.COMPASSSDKRNIMPL_IS_NULL_CODE, ErrorConstant.COMPASSSDKRNIMPL_IS_NULL)
  }

  @ReactMethod
  public fun updateAuthParams(
    clientSec: String,
    consumerID: String,
    accountID: String,
    encryptedUserID: String?
  ) {
    compassRnApiImpl?.updateAuthParams(clientSec, consumerID, accountID, encryptedUserID)
  }

  @ReactMethod
  public fun clearMap(config: ReadableMap) {
    compassRnApiImpl?.clearMap(config)
  }

  @ReactMethod
  public fun compassActive() {
    // This passes the application context rather than the React context.
    compassRnApiImpl?.compassActive(reactApplicationContext.applicationContext)
  }

  // Reports an error on completion unless an INSTALLED status was seen first.
  private fun internalDownloadAndInstall(
    onError: (Throwable?) -> Unit = { _ -> },
    onSuccess: () -> Unit = { }
  ) {
    coroutineScope.launch {
      // The flag is shared by onEach and onCompletion inside this coroutine. It lets completion
      // tell a flow that reached INSTALLED apart from one that ended without it.
      var isSuccess = false
      downloadHelper.startInstall(IMPL_DYNAMIC_MODULE_NAME)
        .onEach { status ->
          Log.d(TAG, "Install status: ${status.name}")
          if (status == InstallStatus.INSTALLED) {
            isSuccess = true
            onSuccess()
          }
        }
        .onCompletion { error ->
          if (!isSuccess) {
            // The error is null when the flow ended normally without INSTALLED, so a flow that
            // emits only other statuses and then completes calls onError(null).
            onError(error)
          }
          error?.let {
            Log.e(TAG, "Failed to download module.", it)
          }
        }
        .collect()
    }
  }

  /**
   * Dropping the reference means the next initialize links again through the provider.
   */
  override fun invalidate() {
    compassRnApiImpl?.invalidate()
    compassRnApiImpl = null
  }

  companion object {
    private const val MODULE_NAME = "MileRa"

    private const val TAG = "MileRaModule"
    /**
     * The same name is passed to DynamicModuleHelper for both the installed check and the install
     * request.
     */
    private const val IMPL_DYNAMIC_MODULE_NAME = "compass_dynamic_module"
    /**
     * These codes are passed as the first argument of promise.reject, so JavaScript callers can
     * tell an install failure from a link failure.
     */
    private const val INSTALL_FAILED_ERROR = "compass_install_failed_error"
    private const val LINK_FAILED_ERROR = "compass_link_failed_error"
  }
}
