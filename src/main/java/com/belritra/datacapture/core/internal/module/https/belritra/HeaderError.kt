/*
 * Carries an IOException thrown while reading response headers as an HttpsFailure.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import java.io.IOException

internal class HeaderError(origin: IOException) : HttpsFailure(origin)
