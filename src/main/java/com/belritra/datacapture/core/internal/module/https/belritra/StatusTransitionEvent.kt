/*
 * Event for a refused status change; its constructor parameters are not stored.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

internal class StatusTransitionEvent(
    task: HttpsTask,
    currentStatus: TaskStatus,
    desiredStatus: TaskStatus,
) : TaskEvent
