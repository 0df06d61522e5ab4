/*
 * Carries a MalformedURLException from parsing the request URL as an HttpsFailure.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import java.net.MalformedURLException

internal class MalformedUrlError(origin: MalformedURLException) : HttpsFailure(origin)
