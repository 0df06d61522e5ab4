/*
 * Outcome of a recognition attempt: an initialization failure with an optional message, no result,
 * a fully captured ID, or an ID that was only localized. Success and IdLocalized are abstract, so
 * concrete results must subclass them.
 */
package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId

internal sealed class RecognitionResult {
    class InitializationFailure(
        val message: String?
    ) : RecognitionResult()

    object None : RecognitionResult()

    abstract class Success : RecognitionResult() {
        abstract val capturedId: NativeCapturedId
    }

    abstract class IdLocalized : RecognitionResult() {
        abstract val localizedId: NativeLocalizedOnlyId
    }
}
