/*
 * Builds an HttpsFailure from a bare message by wrapping the message in an IOException.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import java.io.IOException

internal class MessageError(message: String) : HttpsFailure(origin = IOException(message))
