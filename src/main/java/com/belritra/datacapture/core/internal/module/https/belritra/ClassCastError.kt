/*
 * Wraps a ClassCastException as an HttpsFailure, such as a failed cast to HttpsURLConnection.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

internal class ClassCastError(origin: ClassCastException) : HttpsFailure(origin)
