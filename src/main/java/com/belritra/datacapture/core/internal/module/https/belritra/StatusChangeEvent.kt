/*
 * Event telling the observer that a task entered the given status.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

internal class StatusChangeEvent(
    val task: HttpsTask,
    val status: TaskStatus,
) : TaskEvent
