/*
 * HTTPS failure that wraps an UnknownServiceException given as its origin.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import java.net.UnknownServiceException

internal class UnknownServiceFailure(origin: UnknownServiceException) : HttpsFailure(origin)
