package com.miroro.sumo.version_validator

import timber.log.Timber

/**
 * The enabled flag is exposed but never read here, so callers decide whether to call
 * validateVersion at all.
 */
class VersionValidator(
    val isVersionValidationEnabled: Boolean,
    private val latestVersion: String,
    private val supportedVersions: List<String>,
    private val warningVersions: List<String>
) {

    /**
     * Validates the current SDK version against the list of supported and deprecated versions.
     *
     * @param currentVersion The current version of the SDK to be validated.
     * @throws IllegalArgumentException If the current version is blank.
     * @throws InvalidSDKVersionException If the current version is not in the supported versions list.
     * @return [VersionValidatorResult] indicating the result of the validation.
     */
    fun validateVersion(currentVersion: String): VersionValidatorResult {
        if (currentVersion.isBlank()) {
            throw IllegalArgumentException(
                "Invalid |currentVersion|. " +
                        "|currentVersion| cannot be blank"
            )
        }

        // Current version is not supported
        if (!supportedVersions.contains(currentVersion)) {
            Timber.e("$currentVersion is not supported, " +
                    "please upgrade to the supported version as soon as possible")
            throw InvalidSDKVersionException(
                "Current version is no longer supported. Please upgrade to the latest version. " +
                        "currentVersion=$currentVersion latestVersion=$latestVersion"
            )
        }

        // Current version will be deprecated soon
        if (warningVersions.contains(currentVersion)) {
            Timber.w("$currentVersion will be deprecated soon, please upgrade to the supported version")
            return VersionValidatorResult.WARNING
        }

        return VersionValidatorResult.SUPPORTED
    }
}
