/*
 * Empty sealed type returned by the RecognizerRunner extension functions.
 */
package com.belritra.datacapture.id.internal.module

internal sealed class BlinkIdResult {
}
