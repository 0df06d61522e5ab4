/*
 * Carries any other exception from connection setup as an HttpsFailure.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

internal class UnexpectedError(origin: Throwable) : HttpsFailure(origin)
