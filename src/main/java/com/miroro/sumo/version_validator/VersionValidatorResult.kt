package com.miroro.sumo.version_validator

/**
 * A result indicating the validation of the current SDK version against the supported versions.
 *
 * @property SUPPORTED Indicates that the current SDK version is supported.
 * @property WARNING Indicates that the current SDK version is marked for deprecation.
 * @property NOT_SUPPORTED Indicates that the current SDK version is not supported.
 */
enum class VersionValidatorResult {
    SUPPORTED,
    WARNING,
    /**
     * validateVersion never returns this value; an unsupported version throws
     * InvalidSDKVersionException instead.
     */
    NOT_SUPPORTED
}
