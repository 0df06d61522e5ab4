/*
 * Declares an empty internal abstract class with no members.
 */
package com.miroro.calling.libs.audio.manager

internal abstract class CallAudioRouteManagerExternalSyntheticApiModelOutline2 {
}
