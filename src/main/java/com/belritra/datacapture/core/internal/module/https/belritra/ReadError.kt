/*
 * Wraps a given IOException as an HttpsFailure of this distinct type.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import java.io.IOException

internal class ReadError(origin: IOException) : HttpsFailure(origin)
