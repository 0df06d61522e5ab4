package com.belritra.datacapture.core.internal.module.https.belritra

/**
 * Wraps any Throwable as an HttpsFailure of this distinct type.
 */
internal class UnknownError(origin: Throwable) : HttpsFailure(origin)
