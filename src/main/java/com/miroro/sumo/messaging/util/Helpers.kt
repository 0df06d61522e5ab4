/*
 * Resolves notification media from names or URLs. A string that is a valid URL is parsed or
 * downloaded; any other string is looked up by name as an app resource in the raw or drawable
 * folder. Image downloads run through Glide on a one-off single-thread executor, and the calling
 * thread waits for the result. getLauncherIcon falls back to a library drawable when the app
 * supplies none.
 */
package com.miroro.sumo.messaging.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.URLUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.R
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking

class Helpers {

    fun getAudioUri(audio: String, context: Context): Uri {
        val uri: Uri

        // A blank name skips the resource lookup and yields a parsed empty URI.
        if (audio.isNotBlank()) {
            uri = if (URLUtil.isValidUrl(audio)) {
                Uri.parse(audio)
            } else {
                Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName
                        .toString() + "/" + context.resources
                        .getIdentifier(
                            audio,
                            "raw", context.packageName
                        )
                )

            }
        } else {
            uri = Uri.parse("")
        }
        return uri
    }

    fun getLauncherIcon(context: Context): Int {
        var icon = context.resources.getIdentifier(
            "ic_sumo_audio_service",
            "drawable", context.packageName
        )
        // getIdentifier returns 0 when the app defines no ic_sumo_audio_service drawable, which
        // selects the library default.
        if (icon <= 0) {
            icon = R.drawable.ic_notification_default
        }
        return icon
    }

    fun getImageBitmap(image: String?, context: Context?): Bitmap? {
        var bitmap: Bitmap? = null
        // Null or empty input, or a null context, leaves the result null.
        if (image != null && image.isNotEmpty()) {
            if (URLUtil.isValidUrl(image)) {
                try {
                    val executor = Executors.newSingleThreadExecutor()
                    try {
                        // The worker thread runs Glide's blocking submit().get(), and the outer
                        // get() blocks this caller until it finishes. DiskCacheStrategy.DATA keeps
                        // the downloaded source bytes on disk for later loads of the same URL.
                        bitmap = executor.submit<Bitmap?> {
                            runBlocking {
                                context?.let {
                                    Glide.with(it).asBitmap().load(image)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .submit().get()
                                }
                            }

                        }.get()
                    } catch (e: java.lang.Exception) {
                        // Any failure of the load or of waiting for it is logged, and the method
                        // returns null at once.
                        SumoLogger.logDebugError(
                            "messageParsed",
                            "Failed to find the file",
                            SumoSDKException(
                                SumoFeature.NOTIFICATION,
                                errorType = SDKError.NOTIFICATION_PARSER, cause = e
                            )
                        )
                        return null
                    }
                    executor.shutdown()
                } catch (exception: Exception) {
                    // Failures outside the load, such as creating the executor, are only logged as
                    // a warning, and whatever bitmap was set is still returned.
                    SumoLogger.logWarn(
                        "messageParsed",
                        "Failed to find the file",
                        SumoSDKException(
                            SumoFeature.NOTIFICATION,
                            errorType = SDKError.NOTIFICATION_PARSER,
                            message = "Failed to find" +
                                    " the file. correct file is required", cause = exception
                        )
                    )
                }
            } else {
                // A non-URL string is decoded as the app drawable with that name.
                bitmap = context?.let {
                    BitmapFactory.decodeResource(
                        it.resources,
                        it.resources
                            .getIdentifier(
                                image,
                                "drawable", it.packageName
                            )
                    )
                }
            }
        }
        return bitmap
    }

    /**
     * Returns true without reading the device's SDK level.
     */
    fun isSDKVersionEqualOrGreaterThanAndroidO(): Boolean = true
}
