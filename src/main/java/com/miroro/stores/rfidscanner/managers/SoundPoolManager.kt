/*
 * Plays short named sound effects through one SoundPool. initialize must run with a context first,
 * because a sound gets its pool id only when loaded. Until then, play ignores that sound. Unknown
 * names are also ignored.
 */
package com.miroro.stores.rfidscanner.managers

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.miroro.stores.rfidscanner.R

class SoundPoolManager {
    /**
     * At most 20 sounds play at once. Beyond that, SoundPool stops a lower-priority stream.
     */
    private val soundPool =
        SoundPool.Builder()
            .setMaxStreams(20)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .build()

    /**
     * The first number is the play priority. Chime, complete and error use 2, so they outrank the
     * priority-0 sounds when streams run short.
     */
    private val soundAssetMap =
        mapOf(
            "casino" to SoundAsset(0, R.raw.casino),
            "chime" to SoundAsset(2, R.raw.chime),
            "close" to SoundAsset(0, R.raw.close),
            "complete" to SoundAsset(2, R.raw.complete),
            "error" to SoundAsset(2, R.raw.error),
            "far" to SoundAsset(0, R.raw.far),
            "near" to SoundAsset(0, R.raw.near),
            "pop" to SoundAsset(0, R.raw.pop),
            "very-close" to SoundAsset(0, R.raw.veryclose),
            "very-far" to SoundAsset(0, R.raw.veryfar)
        )

    fun initialize(context: Context?) {
        soundAssetMap.values.forEach { it.load(context, soundPool) }
    }

    fun play(soundName: String) {
        soundAssetMap[soundName]?.let { it.play(soundPool) }
    }

    private class SoundAsset(private val priority: Int, private val resourceId: Int) {
        private var assetId: Int? = null

        fun load(context: Context?, soundPool: SoundPool) {
            // Calling initialize again keeps the existing ids instead of loading the sound again.
            if (assetId == null) {
                assetId = soundPool.load(context, resourceId, 1)
            }
        }

        fun play(soundPool: SoundPool) {
            // Plays at full volume on both channels, once with no loop, at normal speed.
            assetId?.let { soundPool.play(it, 1.0f, 1.0f, priority, 0, 1.0f) }
        }
    }
}
