/*
 * Task event pairing a task with an interceptor; both values are private and unread.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import com.belritra.datacapture.core.internal.module.https.belritra.client.Interceptor

internal class InterceptEvent(
    private val task: HttpsTask,
    private val interceptor: Interceptor,
) : TaskEvent
