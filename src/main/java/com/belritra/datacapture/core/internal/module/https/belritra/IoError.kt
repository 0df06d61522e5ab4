/*
 * Carries an IOException thrown during connection setup as an HttpsFailure.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import java.io.IOException

internal class IoError(origin: IOException) : HttpsFailure(origin)
