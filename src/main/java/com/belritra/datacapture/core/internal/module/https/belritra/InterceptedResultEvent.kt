/*
 * Task event pairing a task and an interceptor with the result it produced; all three values are
 * private and unread.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import com.belritra.datacapture.core.internal.module.https.belritra.client.InterceptResult
import com.belritra.datacapture.core.internal.module.https.belritra.client.Interceptor

internal class InterceptedResultEvent(
    private val task: HttpsTask,
    private val interceptor: Interceptor,
    private val result: InterceptResult,
) : TaskEvent
