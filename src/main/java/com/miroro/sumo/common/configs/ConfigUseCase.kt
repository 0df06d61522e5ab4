/*
 * Holds the SDK's central configuration as one JSON object and reads typed settings from it.
 * refreshRemoteConfigClient must run first: it clears the config and gives the remote client its
 * environment, credentials and repository. getAllConfigs then fetches the config within the HTTP
 * timeout and caches it per environment, consumer and app. If the fetch fails, it uses the cached
 * copy, or else the built-in defaults for the environment. Log, profile and version getters wrap a
 * missing or malformed key in SumoSDKConfigException, while most ack and cache getters fall back
 * to the environment defaults.
 */
package com.miroro.sumo.common.configs

import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.miroro.sumo.common.data.ConfigCacheResponse
import com.miroro.sumo.common.data.ConfigRequest
import com.miroro.sumo.common.exceptions.SumoSDKConfigException
import com.miroro.sumo.common.models.HttpConstants
import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.common.utils.ConfigHelper
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.remoteconfig.RemoteConfigClient
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

open class ConfigUseCase(
	internal val context: Context,
	private val remoteConfigClient: RemoteConfigClient
) {
	/**
	 * Starts empty, so getters called before any fetch either throw or use defaults; it is
	 * replaced as a whole, never edited key by key.
	 */
	var sumoSdkConfig = JSONObject()

	fun refreshRemoteConfigClient() {
		// Clearing first keeps values fetched for an earlier environment or credentials from being
		// read until the next getAllConfigs.
		sumoSdkConfig = JSONObject()
		// The environment is read once, so the client properties and the config repository are set
		// from the same value.
		val configServiceEnvironment = ConfigHelper.getConfigServiceEnvironment()
		// Set environment
		remoteConfigClient.configProperties.environment =
			configServiceEnvironment
		// Set credentials
		remoteConfigClient.configProperties.authToken =
			SumoOptionsFactory.sumoOptions.authToken
		remoteConfigClient.configProperties.consumerId =
			SumoOptionsFactory.sumoOptions.consumerId
		remoteConfigClient.configProperties.appUUID =
			SumoOptionsFactory.sumoOptions.appUUID

		// Config repository initialization
		remoteConfigClient.configManager =
			ConfigHelper.getConfigRepository(
				context,
				configServiceEnvironment
			)
	}

	suspend fun getAllConfigs() {
		var configFetchedSuccessfully = false
		try {
			// withTimeout counts in milliseconds; running past it throws a cancellation exception,
			// which the catch below treats as a failed fetch.
			withTimeout(HttpConstants.HTTP_REQUEST_TIMEOUT.value.toLong()) {
				val latestConfigs =
					remoteConfigClient.getLatestConfig(SUMO_SDK_CONFIG_NAME) as JSONObject
				sumoSdkConfig = latestConfigs.getJSONObject(SUMO_SDK_CONFIG_NAME)
				// The flag is set before caching and logging, so if either of those throws, the
				// freshly fetched config is kept rather than replaced by the fallback.
				configFetchedSuccessfully = true
				// Set config cache
				ConfigCache.getInstance(context).cacheConfigRequest(
					ConfigRequest(
						remoteConfigClient.configProperties.environment,
						remoteConfigClient.configProperties.consumerId,
						remoteConfigClient.configProperties.appUUID
					), sumoSdkConfig
				)
				SumoLogger.logTrace(
					"sumoSdkConfig",
					"get latest configurations: sumoSdkConfig=$sumoSdkConfig"
				)
			}
		} catch (thr: Throwable) {
			if (!configFetchedSuccessfully) {
				getAllConfigsErrorHandler(remoteConfigClient, thr)
			}
			return
		}
	}

	fun getSplunkEndpoint(): String? {
		try {
			val protocol = sumoSdkConfig.get("protocolForSplunkEndpoint")
			val endPoint = sumoSdkConfig.get("splunkEndpoint")
			return "$protocol://${endPoint}"
		} catch (thr: Throwable) {
			throw SumoSDKConfigException(message = "sumoSdkConfig=$sumoSdkConfig", cause = thr)
		}
	}

	fun getLogPostInterval(): Int {
		return try {
			// Parsing through a double accepts values stored as 30 or "30.0"; toInt then
			// truncates, so 30.7 becomes 30.
			java.lang.Double.parseDouble(
				java.lang.String.valueOf(sumoSdkConfig["logPostInterval"])
			).toInt()
		} catch (thr: Throwable) {
			throw SumoSDKConfigException(message = "sumoSdkConfig=$sumoSdkConfig", cause = thr)
		}
	}

	fun getLogBatchSize(): Int {
		return try {
			java.lang.Double.parseDouble(
				java.lang.String.valueOf(sumoSdkConfig["logBatchSize"])
			).toInt()
		} catch (thr: Throwable) {
			throw SumoSDKConfigException(message = "sumoSdkConfig=$sumoSdkConfig", cause = thr)
		}
	}

	fun getProfileApiUrl(): String? {
		try {
			val protocol = sumoSdkConfig.get("protocolForProfileAPiUrl")
			val endPoint = sumoSdkConfig.get("profileApiUrl")
			return "$protocol://${endPoint}"
		} catch (thr: Throwable) {
			throw SumoSDKConfigException(message = "sumoSdkConfig=$sumoSdkConfig", cause = thr)
		}
	}

	fun getAckApiUrl(): String? {
		return try {
			val protocol =
				sumoSdkConfig.get("protocolForAckApiUrl")
			val endPoint = sumoSdkConfig.get("ackApiUrl")
			"$protocol://${endPoint}"
		} catch (thr: Throwable) {
			// getDefault gives "" when a key is also absent from the defaults, so a total miss
			// yields the string "://" rather than an exception.
			getDefault("protocolForAckApiUrl", remoteConfigClient, thr) + "://" +
				getDefault("ackApiUrl", remoteConfigClient, thr)
		}
	}

	fun getAckBatchSize(): Int {
		return try {
			java.lang.Double.parseDouble(
				java.lang.String.valueOf(sumoSdkConfig["ackBatchSize"])
			).toInt()
		} catch (thr: Throwable) {
			// If the default is "" or not numeric, parseDouble throws NumberFormatException out of
			// this getter.
			java.lang.Double.parseDouble(
				getDefault("ackBatchSize", remoteConfigClient, thr, false)
			).toInt()
		}
	}

	fun getAckPostInterval(): Int {
		return try {
			java.lang.Double.parseDouble(
				java.lang.String.valueOf(sumoSdkConfig["ackPostInterval"])
			).toInt()
		} catch (thr: Throwable) {
			java.lang.Double.parseDouble(
				getDefault("ackPostInterval", remoteConfigClient, thr, false)
			).toInt()
		}
	}

	fun getAckRetryCount(): Int {
		return try {
			java.lang.Double.parseDouble(
				java.lang.String.valueOf(sumoSdkConfig["ackRetryCount"])
			).toInt()
		} catch (thr: Throwable) {
			java.lang.Double.parseDouble(
				getDefault("ackRetryCount", remoteConfigClient, thr, false)
			).toInt()
		}
	}

	fun getAckRetryInterval(): Int {
		return try {
			java.lang.Double.parseDouble(
				java.lang.String.valueOf(sumoSdkConfig["ackRetryInterval"])
			).toInt()
		} catch (thr: Throwable) {
			java.lang.Double.parseDouble(
				getDefault("ackRetryInterval", remoteConfigClient, thr, false)
			).toInt()
		}
	}

	fun getAckSchedulerInitialDelay(): Int {
		return try {
			java.lang.Double.parseDouble(
				java.lang.String.valueOf(sumoSdkConfig["ackSchedulerInitialDelay"])
			).toInt()
		} catch (thr: Throwable) {
			java.lang.Double.parseDouble(
				getDefault("ackSchedulerInitialDelay", remoteConfigClient, thr, false)
			).toInt()
		}
	}

	fun isNotificationAckEnabled(): Boolean {
		return try {
			// Only a missing key reaches the fallback; any present value other than "true" (in any
			// case) parses to false.
			java.lang.Boolean.parseBoolean(
				java.lang.String.valueOf(sumoSdkConfig["enableNotificationAck"])
			)
		} catch (thr: Throwable) {
			java.lang.Boolean.parseBoolean(
				getDefault("enableNotificationAck", remoteConfigClient, thr, false)
			)
		}
	}

	fun isOnDemandAckEnabled(): Boolean {
		return try {
			java.lang.Boolean.parseBoolean(
				java.lang.String.valueOf(sumoSdkConfig["enableOnDemandAck"])
			)
		} catch (thr: Throwable) {
			java.lang.Boolean.parseBoolean(
				getDefault("enableOnDemandAck", remoteConfigClient, thr, false)
			)
		}
	}

	fun notificationAckTTL(): Long {
		return try {
			// parseLong rejects decimals such as "3600.0", so those also fall to the defaults, and
			// if those fail as well the result is 0.
			java.lang.Long.parseLong(
				java.lang.String.valueOf(sumoSdkConfig["notificationAckTTL"])
			)
		} catch (thr: Throwable) {
			try {
				java.lang.Long.parseLong(
					java.lang.String.valueOf(
						DefaultCCMConfigs.getConfigs(remoteConfigClient.configProperties.environment)["notificationAckTTL"]
					)
				)
			} catch (e: Throwable) {
				0L
			}
		}
	}

	fun getRegisterCacheTTL(): Int {
		return try {
			java.lang.Double.parseDouble(
				java.lang.String.valueOf(sumoSdkConfig["registerCacheTTL"])
			).toInt()
		} catch (thr: Throwable) {
			java.lang.Double.parseDouble(
				getDefault("registerCacheTTL", remoteConfigClient, thr, false)
			).toInt()
		}
	}

	fun getEnableAndroidSdkVersionValidation(): Boolean {
		try {
			return sumoSdkConfig.getBoolean("enableAndroidSdkVersionValidation")
		} catch (thr: Throwable) {
			throw SumoSDKConfigException(message = "sumoSdkConfig=${sumoSdkConfig}", cause = thr)
		}
	}

	fun getAndroidSdkLatestVersion(): String {
		try {
			return sumoSdkConfig.getString("androidSdkLatestVersion")
		} catch (thr: Throwable) {
			throw SumoSDKConfigException(message = "sumoSdkConfig=${sumoSdkConfig}", cause = thr)
		}
	}

	fun getAndroidSdkSupportedVersions(): List<String> {
		try {
			val androidSdkSupportedVersions =
				sumoSdkConfig.get("androidSdkSupportedVersions") as LinkedTreeMap<*, *>
			return androidSdkSupportedVersions["values"] as List<String>
		} catch (thr: Throwable) {
			throw SumoSDKConfigException(message = "sumoSdkConfig=${sumoSdkConfig}", cause = thr)
		}
	}

	fun getAndroidSdkWarningVersions(): List<String> {
		try {
			val androidSdkWarningVersions =
				sumoSdkConfig.get("androidSdkWarningVersions") as LinkedTreeMap<*, *>
			return androidSdkWarningVersions["values"] as List<String>
		} catch (thr: Throwable) {
			throw SumoSDKConfigException(message = "sumoSdkConfig=${sumoSdkConfig}", cause = thr)
		}
	}

	fun getDefaultLogLevel(): String {
		try {
			return sumoSdkConfig.getString("defaultLogLevel")
		} catch (thr: Throwable) {
			throw SumoSDKConfigException(message = "sumoSdkConfig=${sumoSdkConfig}", cause = thr)
		}
	}

	/**
	 * Runs only when the fetch did not finish. It uses the response cached under the current
	 * environment, consumer and app, and uses the environment's built-in defaults when no cache
	 * entry exists.
	 */
	private suspend fun getAllConfigsErrorHandler(rcc: RemoteConfigClient, thr: Throwable) {
		// exception in getting latest configs
		SumoLogger.logDebugError(
			"getAllConfigs",
			"Failed to retrieve configs remotely hence using defaults",
			thr
		)

		// Fall back to the cached config, then to the built-in defaults
		sumoSdkConfig = (ConfigCache.getInstance(context)
			.getConfigCache(
				ConfigRequest(
					remoteConfigClient.configProperties.environment,
					remoteConfigClient.configProperties.consumerId,
					remoteConfigClient.configProperties.appUUID
				)
			) as ConfigCacheResponse?)?.response
			?: DefaultCCMConfigs.getConfigs(rcc.configProperties.environment)
	}

	/**
	 * Looks up one key in the environment's default config. A missing key or failed lookup gives
	 * "" rather than an exception, so callers that parse the result must handle that.
	 */
	private fun getDefault(
		property: String,
		rcc: RemoteConfigClient,
		thr: Throwable,
		logLevelWarn: Boolean = true
	): String {
		// URL fallbacks log at warning level; numeric and boolean fallbacks pass false and log at
		// debug-error level.
		if (logLevelWarn) SumoLogger.logWarn(
			"getAllConfigs",
			"Failed to retrieve configs remotely hence using defaults",
			thr
		)
		else SumoLogger.logDebugError(
			"getAllConfigs",
			"Failed to retrieve configs remotely hence using defaults",
			thr
		)
		return try {
			java.lang.String.valueOf(
				DefaultCCMConfigs.getConfigs(rcc.configProperties.environment)[property]
			)
		} catch (e: Throwable) {
			""
		}
	}

	companion object {
		/**
		 * Used both as the name sent to the remote client and as the key of the nested object read
		 * from its response.
		 */
		const val SUMO_SDK_CONFIG_NAME = "CentralizedSDKConfig"
	}
}
