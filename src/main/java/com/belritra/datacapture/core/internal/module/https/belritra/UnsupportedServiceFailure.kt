/*
 * HTTPS failure also built from an UnknownServiceException, told apart only by its type.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import java.net.UnknownServiceException

internal class UnsupportedServiceFailure(origin: UnknownServiceException) : HttpsFailure(origin)
