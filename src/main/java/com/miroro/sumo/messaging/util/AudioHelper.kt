/*
 * Reads an audio clip's duration in milliseconds from the metadata of its URI. It returns 0 when
 * the duration key is absent or any step throws, and logs such failures at debug level.
 */
package com.miroro.sumo.messaging.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.miroro.sumo.common.utils.SumoLogger

internal class AudioHelper {
    companion object {
        fun getAudioDuration(context: Context, audioUrl: Uri): Long {
            val metadataRetriever: MediaMetadataRetriever
            return try {
                metadataRetriever = MediaMetadataRetriever()

                // Resource URIs, such as those Helpers.getAudioUri builds from raw names, must be
                // opened through the Context. Any other URI is passed as a string with an empty
                // header map.
                if (audioUrl.toString().startsWith("android.resource://")) {
                    metadataRetriever.setDataSource(context, audioUrl)
                } else {
                    metadataRetriever.setDataSource(audioUrl.toString(), HashMap<String, String>())
                }

                metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLong() ?: 0
            } catch (e: Exception) {
                SumoLogger.logDebugError(
                    "buildingSumoAudioMetadata",
                    "error occurred while fetching total duration of the audio reference",
                    e
                )
                0
            }
        }
    }
}
