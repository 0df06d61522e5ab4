package com.belritra.datacapture.core.internal.module.https.belritra

import java.io.IOException

/**
 * Wraps a given IOException as an HttpsFailure of this distinct type.
 */
internal class WriteError(origin: IOException) : HttpsFailure(origin)
