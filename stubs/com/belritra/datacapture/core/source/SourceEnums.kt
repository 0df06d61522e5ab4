// Stand-in for the data capture SDK's frame source enums and interfaces (closed SDK, not served).
package com.belritra.datacapture.core.source

import com.belritra.datacapture.core.extensions.Callback

enum class VideoResolution { AUTO, HD, FULL_HD, UHD4K }

enum class FocusGestureStrategy { NONE, MANUAL, MANUAL_UNTIL_CAPTURE, AUTO_ON_LOCATION }

enum class CameraPosition { WORLD_FACING, USER_FACING, UNSPECIFIED }

enum class FrameSourceState { ON, OFF, STARTING, STOPPING, STANDBY, BOOTING_UP, WAKING_UP, GOING_TO_SLEEP, SHUTTING_DOWN }

enum class TorchState { ON, OFF, AUTO }

interface FrameSource {
    val currentState: FrameSourceState
    val desiredState: FrameSourceState

    fun switchToDesiredState(state: FrameSourceState, whenDone: Callback<Boolean>?)
}

fun interface FrameSourceListener {
    fun onStateChanged(frameSource: FrameSource, newState: FrameSourceState)
}
