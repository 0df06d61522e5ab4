/*
 * Copies acknowledgement settings from a ConfigUseCase into persisted preferences and reads them
 * back with fixed fallbacks. The setters are private, so persistAckConfig is the only writer here.
 * Each getter pairs with one setter through a shared key string, and renaming only one side would
 * make the getter fall back to its default. Until persistAckConfig has run, every getter returns
 * its default.
 */
package com.miroro.sumo.common.utils

import android.content.Context
import com.miroro.sumo.common.configs.ConfigUseCase

class AckConfig {
    companion object {
        private fun setImmediateAckEnabledStatus(
            context: Context,
            ackEnabledStatus: Boolean
        ) = SharedPreferencePersistUtil.set(context = context, "immediateAckEnabled", ackEnabledStatus)

        /**
         * Both enable flags default to false, so acknowledgements stay off until a config has been
         * persisted.
         */
        fun isImmediateAckEnabled(context: Context) =
            SharedPreferencePersistUtil.get(
                context = context,
                "immediateAckEnabled",
                defVal = false
            )

        private fun setAckEnabledStatus(
            context: Context,
            ackEnabledStatus: Boolean
        ) = SharedPreferencePersistUtil.set(context = context, "ackEnabled", ackEnabledStatus)

        fun isEnabled(context: Context) =
            SharedPreferencePersistUtil.get(
                context = context,
                key = "ackEnabled",
                defVal = false
            )

        private fun setBatchSize(
            context: Context,
            batchSize: Int
        ) = SharedPreferencePersistUtil.set(context = context, key = "batchSize", batchSize)

        fun batchSizeOrDefault(context: Context): Int =
            SharedPreferencePersistUtil.get(
                context = context,
                key = "batchSize",
                defVal = 50
            )

        private fun setAckApiUrl(context: Context, ackApiUrl: String) =
            SharedPreferencePersistUtil.set(context = context, key = "sumoAckApiUrl", ackApiUrl)

        fun ackApiUrl(context: Context): String =
            SharedPreferencePersistUtil.get(context = context, key = "sumoAckApiUrl", defVal = "")

        private fun setTTLInSec(context: Context, ttl: Long) =
            SharedPreferencePersistUtil.set(context = context, key = "time-to-live", ttl)

        /**
         * The default of 43200 seconds is 12 hours.
         */
        fun getTTLInSec(context: Context): Long =
            SharedPreferencePersistUtil.get(context = context, key = "time-to-live", defVal = 43200L)

        private fun setPostInterval(context: Context, ttl: Int) =
            SharedPreferencePersistUtil.set(context = context, key = "ackPostInterval", ttl)

        /**
         * Uses the same 43200 default as the TTL, but it is stored under its own key and written
         * from getAckPostInterval.
         */
        fun getPostInterval(context: Context): Int =
            SharedPreferencePersistUtil.get(context = context, key = "ackPostInterval", defVal = 43200)

        private fun setAckRetryCount(context: Context, ackRetryCount: Int) =
            SharedPreferencePersistUtil.set(context = context, key = "sumoAckRetryCount", ackRetryCount)

        fun ackRetryCount(context: Context): Int =
            SharedPreferencePersistUtil.get(context = context, key = "sumoAckRetryCount", defVal = 1)

        private fun setAckRetryInterval(context: Context, ackRetryInterval: Int) =
            SharedPreferencePersistUtil.set(context = context, key = "sumoAckRetryInterval", ackRetryInterval)

        fun ackRetryInterval(context: Context): Int =
            SharedPreferencePersistUtil.get(context = context, key = "sumoAckRetryInterval", defVal = 5000)

        /**
         * Every getter reads only what this method last stored, so the config use case must hold
         * its values before this runs. Each call overwrites all eight keys and clears nothing.
         */
        fun persistAckConfig(context: Context, sumoSdkConfigUseCase: ConfigUseCase) {
            setBatchSize(context, sumoSdkConfigUseCase.getAckBatchSize())
            setImmediateAckEnabledStatus(context, sumoSdkConfigUseCase.isOnDemandAckEnabled())
            // A null URL is stored as an empty string, the same as the getter's default, so an
            // unset URL and a null one read alike.
            setAckApiUrl(context, sumoSdkConfigUseCase.getAckApiUrl() ?: "")
            setAckEnabledStatus(context, sumoSdkConfigUseCase.isNotificationAckEnabled())
            // notificationAckTTL goes under the time-to-live key that getTTLInSec reads, so it is
            // treated as seconds.
            setTTLInSec(context, sumoSdkConfigUseCase.notificationAckTTL())
            setPostInterval(context, sumoSdkConfigUseCase.getAckPostInterval())
            setAckRetryCount(context, sumoSdkConfigUseCase.getAckRetryCount())
            setAckRetryInterval(context, sumoSdkConfigUseCase.getAckRetryInterval())
        }
    }
}
