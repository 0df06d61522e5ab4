/*
 * HTTPS failure type that setFailure uses to wrap a ProtocolException.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

internal class ProtocolFailure(origin: Throwable) : HttpsFailure(origin)
