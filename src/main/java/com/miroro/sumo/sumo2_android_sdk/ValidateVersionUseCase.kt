/*
 * Reads version-validation settings from the config use case once, at construction, and checks a
 * given SDK version against them with VersionValidator. If any read throws, it falls back to:
 * validation disabled, a single-space latest version, or empty lists. Each check logs its outcome
 * along with every setting. A version rejected with InvalidSDKVersionException is logged as a
 * warning and rethrown to the caller. Any other validation failure is only logged, and when
 * validation is disabled only that fact is logged.
 */
package com.miroro.sumo.sumo2_android_sdk

import androidx.annotation.VisibleForTesting
import com.miroro.sumo.common.configs.ConfigUseCase
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.version_validator.InvalidSDKVersionException
import com.miroro.sumo.version_validator.VersionValidator
import com.miroro.sumo.version_validator.VersionValidatorResult

internal class ValidateVersionUseCase(sumoSdkConfigUseCase: ConfigUseCase) {

    @VisibleForTesting
    val versionValidationEnabled = kotlin.runCatching {
        sumoSdkConfigUseCase.getEnableAndroidSdkVersionValidation()
    }.getOrElse { false }

    @VisibleForTesting
    val latestVersion = kotlin.runCatching {
        sumoSdkConfigUseCase.getAndroidSdkLatestVersion()
    }.getOrElse { " " }

    @VisibleForTesting
    val supportedVersions = kotlin.runCatching {
        sumoSdkConfigUseCase.getAndroidSdkSupportedVersions()
    }.getOrElse { listOf() }

    @VisibleForTesting
    val warningVersions = kotlin.runCatching {
        sumoSdkConfigUseCase.getAndroidSdkWarningVersions()
    }.getOrElse { listOf() }

    fun validateVersion(version: String) {
        // The validator is rebuilt on every call but always from properties fixed at construction,
        // so config changes after this instance exists are not seen.
        val versionValidator = VersionValidator(
            versionValidationEnabled,
            latestVersion,
            supportedVersions,
            warningVersions
        )
        val sumoLoggerMap = linkedMapOf(
            Pair("currentVersion", version),
            Pair("androidSdkVersionEnabled", versionValidationEnabled),
            Pair("androidLatestSdkVersion", latestVersion),
            Pair("androidSdkSupportedVersions", supportedVersions),
            Pair("androidSdkWarningVersions", warningVersions)
        )
        if (versionValidator.isVersionValidationEnabled) {
            runCatching {
                when (versionValidator.validateVersion(version)) {
                    // Every result other than WARNING falls into the else branch and is logged as
                    // fully supported.
                    VersionValidatorResult.WARNING -> {
                        SumoLogger.logSuccess(
                            action = "validateVersion",
                            detailMessage = "SUMO SDK version being used is in the warning's list",
                            detailsMap = sumoLoggerMap
                        )
                    }

                    else -> {
                        SumoLogger.logSuccess(
                            action = "validateVersion",
                            detailMessage = "SUMO SDK version being used is fully supported",
                            detailsMap = sumoLoggerMap
                        )
                    }
                }
            }.onFailure {
                when (it) {
                    is InvalidSDKVersionException -> {
                        SumoLogger.logWarn(
                            action = "validateVersion",
                            detailMessage = "SUMO SDK version being used is not supported",
                            err = it,
                            detailsMap = sumoLoggerMap
                        )
                        // Rethrowing from inside onFailure propagates out of validateVersion, so
                        // only this exception type reaches the caller; other failures end after
                        // being logged.
                        throw it
                    }

                    else -> {
                        SumoLogger.logWarn(
                            action = "validateVersion",
                            detailMessage = "SUMO SDK version being used is not supported",
                            err = it,
                            detailsMap = sumoLoggerMap
                        )
                    }
                }
            }
        } else {
            SumoLogger.logSuccess(
                action = "validateVersion",
                detailMessage = "Version validation is disabled",
                detailsMap = sumoLoggerMap
            )
        }
    }
}
