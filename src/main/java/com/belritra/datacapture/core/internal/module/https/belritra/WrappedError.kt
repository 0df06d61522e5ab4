package com.belritra.datacapture.core.internal.module.https.belritra

/**
 * Wraps any Throwable, not only exceptions, as an HttpsFailure.
 */
internal class WrappedError(origin: Throwable) : HttpsFailure(origin)
