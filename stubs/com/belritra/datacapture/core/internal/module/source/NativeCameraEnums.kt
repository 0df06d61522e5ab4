// Stand-in for the native core's camera setting values (no native engine).
package com.belritra.datacapture.core.internal.module.source

enum class NativeNoiseReduction { OFF, FAST, HIGH_QUALITY }

enum class NativePreferredFrameRateRange { HIGHEST_WIDEST }

/** The camera settings as the native core reads them: a map of named values. */
class NativeCameraSettings(val properties: Map<String, Any?>)

enum class NativeCameraApi { CAMERA1, CAMERA2 }
