/*
 * A CompletedStatus that is built from an HttpsFailure.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

internal class ErrorResponse(error: HttpsFailure) : CompletedStatus
