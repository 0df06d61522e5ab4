package com.miroro.sumo.messaging.models

import android.graphics.Color
import android.net.Uri
import android.os.Bundle

data class SumoAudioMetadata(
    var audio: Uri = Uri.parse(""),
    var title: CharSequence = "",
    var desc: CharSequence = "",
    var currentPos: Long = 0L,
    var imageUrl: String? = null,
    var smallIcon: Int = 0,
    var smallIconColor: Int = Color.LTGRAY,
    var audioIconColor: Int = Color.DKGRAY,
    var totalDuration: Long = 0L,
) {
    /**
     * Creates a [Bundle] object holding all the data of this metadata.
     *
     * The data from SumoAudioMetadata, which get mapped into respective bundle keys are:
     * audio -> audioUrl
     * title -> audioTitle
     * desc -> audioBody
     * currentPos -> audioCurrentPosition
     * imageUrl -> audioImage
     * smallIcon -> audioSmallIcon
     * smallIconColor -> smallIconColor
     * audioIconColor -> audioIconColor
     * totalDuration -> audioTotalDuration
     */
    fun asBundle(): Bundle {
        // Key names must match the ones read in fromBundle exactly. Renaming one on only one side
        // makes that field fall back to its default.
        val bundle = Bundle()
        // The Uri is stored as its string form and parsed back in fromBundle, so the default
        // Uri.parse("") comes back as an empty string.
        bundle.putString("audioUrl", audio.toString())
        bundle.putCharSequence("audioTitle", title)
        bundle.putCharSequence("audioBody", desc)
        bundle.putLong("audioCurrentPosition", currentPos)
        // A null imageUrl is written as a null value under the key. Because the key is present,
        // fromBundle reads null rather than its "" fallback.
        bundle.putString("audioImage", imageUrl)
        bundle.putInt("audioSmallIcon", smallIcon)
        bundle.putInt("smallIconColor", smallIconColor)
        bundle.putInt("audioIconColor", audioIconColor)
        bundle.putLong("audioTotalDuration", totalDuration)
        return bundle
    }

    companion object {

        /**
         * Creates a [SumoAudioMetadata] object based on the bundle keys written by [asBundle].
         * Missing keys fall back to empty strings or zero.
         *
         * The data which gets mapped into different object parameters is:
         * audio -> audioUrl
         * title -> audioTitle
         * desc -> audioBody
         * currentPos -> audioCurrentPosition
         * imageUrl -> audioImage
         * smallIcon -> audioSmallIcon
         * smallIconColor -> smallIconColor
         * audioIconColor -> audioIconColor
         * totalDuration -> audioTotalDuration
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SumoAudioMetadata = with(bundle) {
            // Missing keys do not restore the constructor defaults: imageUrl becomes "" rather
            // than null, and both colors become 0 rather than LTGRAY or DKGRAY. Round-tripping a
            // Bundle without those keys changes them.
            SumoAudioMetadata(
                audio = Uri.parse(getString("audioUrl", "")),
                title = getCharSequence("audioTitle", ""),
                desc = getCharSequence("audioBody", ""),
                currentPos = getLong("audioCurrentPosition", 0L),
                imageUrl = getString("audioImage", ""),
                smallIcon = getInt("audioSmallIcon", 0),
                smallIconColor = getInt("smallIconColor", 0),
                audioIconColor = getInt("audioIconColor", 0),
                totalDuration = getLong("audioTotalDuration", 0L)
            )
        }
    }
}
