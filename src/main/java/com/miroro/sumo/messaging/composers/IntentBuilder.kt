/*
 * Builds the PendingIntent that opens the app's launcher activity when a notification is tapped.
 * getActivityPendingIntent finds the launcher class through getLauncherActivity and copies the
 * message's bundle plus a true flag into the intent. Request codes come from one counter in the
 * companion object, which every instance shares.
 */
package com.miroro.sumo.messaging.composers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.models.SumoNotificationIntentTypes
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

internal class IntentBuilder @Inject constructor(
    @ApplicationContext private val context: Context
) {

    fun getActivityPendingIntent(sumoNotificationMessage: SumoNotificationMessage): PendingIntent{
        val intent = Intent()
        intent.setClassName(context, getLauncherActivity())
        intent.putExtra(SumoNotificationIntentTypes.SUMO_HAS_SET_BG_NOTIFICATION.action, true)
        intent.putExtras(sumoNotificationMessage.asBundle())
        // CLEAR_TOP together with SINGLE_TOP reuses a launcher activity already on top of the task
        // instead of stacking a second copy.
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Each call takes its own request code, so every notification keeps its own PendingIntent
        // and its own extras.
        return PendingIntent.getActivity(context, nextRequestCode.incrementAndGet(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private companion object {
        /**
         * Seeded from the clock cut down to an Int, so the first codes may be negative, and
         * incrementAndGet hands each thread a distinct value.
         */
        private val nextRequestCode = AtomicInteger(System.currentTimeMillis().toInt())
    }

    private fun getLauncherActivity(): String {
        val packageManager = context.packageManager
        // When the package has no launch intent, an empty class name is returned.
        val intent = packageManager.getLaunchIntentForPackage(context.packageName) ?: return ""
        val resolveInfoList = packageManager.queryIntentActivities(intent, 0)
        // Takes the first resolved activity for the launch intent.
        val resolveInfo = resolveInfoList[0]
        return resolveInfo.activityInfo.name
    }
}
