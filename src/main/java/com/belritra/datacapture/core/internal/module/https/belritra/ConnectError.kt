/*
 * Carries an IOException thrown by HttpsConnection.connect as an HttpsFailure.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import java.io.IOException

internal class ConnectError(origin: IOException) : HttpsFailure(origin)
