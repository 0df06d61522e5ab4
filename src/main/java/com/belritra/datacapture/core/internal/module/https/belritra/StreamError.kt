/*
 * Carries an IOException thrown while opening the request output stream as an HttpsFailure.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import java.io.IOException

internal class StreamError(origin: IOException) : HttpsFailure(origin)
