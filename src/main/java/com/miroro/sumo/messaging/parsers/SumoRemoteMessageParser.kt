/*
 * Turns an incoming push, either a Firebase RemoteMessage or an MQTT broadcast Bundle carrying a
 * JSON string, into a SumoNotificationEntity ready for display. parse brings both sources into one
 * JSONObject tagged with deliveryType, logs it and hands it to prepare. prepare reads each field
 * through small parse helpers that substitute defaults for missing or malformed values. It groups
 * the results into a legacy profile (icon, priority, sound, vibration, color, image), a channel
 * profile, the message model and optional rich-push options. Category lookup and the duplicate
 * check run suspend use cases through runBlocking, so parse blocks its calling thread, and every
 * failure, including a duplicate, comes back as a failed Result rather than a thrown exception.
 */
package com.miroro.sumo.messaging.parsers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.RemoteMessage
import com.miroro.store.sumomqtt.SumoMQTT
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.PushType
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoNotificationAudio
import com.miroro.sumo.common.models.SumoNotificationCategory
import com.miroro.sumo.common.utils.SoundUtil
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.R
import com.miroro.sumo.messaging.channel.SumoNotificationChannelManager
import com.miroro.sumo.messaging.models.ChannelBasedProfile
import com.miroro.sumo.messaging.models.LegacyBasedProfile
import com.miroro.sumo.messaging.models.SumoNotificationEntity
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.models.SumoNotificationProfile
import com.miroro.sumo.messaging.models.SumoRichPushOptions
import com.miroro.sumo.messaging.service.SumoNotificationCategoryUseCase
import com.miroro.sumo.messaging.service.SumoNotificationMessageUseCase
import com.miroro.sumo.messaging.util.Helpers

import java.util.Random

import kotlinx.coroutines.runBlocking

import org.json.JSONObject

import timber.log.Timber

/**
 * Holds the platform helpers and the two use cases that prepare needs; it keeps no per-message
 * state between calls.
 */
class SumoRemoteMessageParser(
    private val helpers: Helpers,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val sumoNotificationCategoryUseCase: SumoNotificationCategoryUseCase,
    private val sumoNotificationMessageUseCase: SumoNotificationMessageUseCase
) {

    companion object {
        /**
         * Resolves a sender-named sound through SoundUtil and uses the system default notification
         * sound when SoundUtil returns null, so the result is never null.
         */
        fun getSoundURI(soundName: String, context: Context): Uri {
            return SoundUtil.getSoundUri(context, soundName) ?: RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION
            )
        }

        /**
         * Maps a formatted channel id onto an existing notification channel. On Android O and
         * later it first returns the id of a registered channel that passes
         * SoundUtil.isValidFormat and whose id ends with channelId, then tries an exact match;
         * below O, with no match, or on any exception it returns defaultChannel. Example: a
         * request for "promo" returns a longer registered id ending in "promo" if that id passes
         * the format check.
         */
        @SuppressLint("MissingPermission")
        private fun getChannelId(
            channelId: String,
            defaultChannel: String,
            helpers: Helpers,
            notificationManagerCompat: NotificationManagerCompat
        ): String {
            try {
                if (helpers.isSDKVersionEqualOrGreaterThanAndroidO()) {
                    // The first match in list order wins, and the suffix scan runs before the
                    // exact lookup, so a suffixed channel is preferred over one named exactly
                    // channelId.
                    notificationManagerCompat.notificationChannels.forEach {
                        if (SoundUtil.isValidFormat(it.id)) {
                            if (it.id.endsWith(channelId)) {
                                return it.id
                            }
                        }
                    }
                    if (notificationManagerCompat.getNotificationChannel(channelId) != null) {
                        return channelId
                    }
                }
            } catch (ex: Exception) {
                // fall back to the default channel
            }
            return defaultChannel
        }


        /**
         * Splits a comma-separated list of milliseconds, trims each entry and keeps only entries
         * that parse to a non-zero Long. Example: "500, abc, 0, 200" gives [500, 200]; null, "" or
         * "abc, 0" all give the default of five 1000 ms entries.
         */
        fun parseVibrationPattern(pattern: String?): LongArray {
            val defaultPattern = longArrayOf(1000, 1000, 1000, 1000, 1000)
            val byComma = pattern?.split(",")?.map { it.trim() }
            val validLongList = byComma?.filter { isAValidLongFromString(it) }.orEmpty()
            return if (byComma.isNullOrEmpty() || validLongList.isEmpty()) {
                defaultPattern
            } else {
                validLongList.map { it.toLong() }.toLongArray()
            }
        }

        /**
         * True only for a value that parses as a non-zero Long; blank strings map to 0, and
         * non-numeric strings are logged through Timber and also map to 0, so both are rejected.
         */
        private fun isAValidLongFromString(value: String): Boolean {
            return try {
                if (value.isNotBlank() && value.isNotEmpty()) value.toLong() else 0L
            } catch (ex: NumberFormatException) {
                Timber.e(ex, "Failed to parse value. $value is not a valid number format")
                0L
            } != 0L
        }
    }

    /**
     * Reads customData as a string and parses it again, so it works whether the sender nested a
     * JSON object or sent JSON-encoded text; each value is flattened to its string form by
     * optString, so nested objects become JSON text. Malformed customData throws JSONException,
     * which fails the whole parse.
     */
    private fun parseCustomData(jsonObject: JSONObject): Map<String, String> {
        val customData = mutableMapOf<String, String>()
        val customPayloadObject =
            when {
                jsonObject.has("customData") -> JSONObject(jsonObject.optString("customData"))
                else -> JSONObject()
            }

        val quickActionKeys = customPayloadObject.keys()
        while (quickActionKeys.hasNext()) {
            val key = quickActionKeys.next()
            val value = customPayloadObject.optString(key)
            customData[key] = value
        }
        return customData
    }

    /**
     * Takes Any so both transports share one entry point; the type check picks the source, and the
     * whole body runs inside runCatching, so JSON, cast and use-case errors become a failed Result
     * instead of escaping to the caller.
     */
    fun parse(
        remoteMessage: Any,
        context: Context
    ): Result<SumoNotificationEntity> = runCatching {
        when (remoteMessage) {
            is RemoteMessage -> {
                // FCM data is a flat String map and converts directly; logging comes before
                // prepare so the raw payload is traced even if preparation later fails.
                getFcmJsonObject(remoteMessage.data).also {
                    logMessage(it, "fcm")
                }.let {
                    prepare(it, context)
                }
            }

            is Bundle -> {
                // The MQTT broadcast carries the payload as a JSON string under the SumoMQTT
                // notification extra; a missing extra or a non-String value makes this cast throw,
                // which runCatching turns into a failure.
                val notification = remoteMessage.get(
                    SumoMQTT.BroadcastExtraKeys.Notification.`val`
                ) as String
                getMqttJsonObject(notification).also { logMessage(it, "mqtt") }.let {
                    prepare(getMqttJsonObject(notification), context)
                }
            }

            else -> {
                // Any other input type is rejected with a NOTIFICATION_PARSER error that is logged
                // here and again in onFailure.
                SumoSDKException(
                    feature = SumoFeature.NOTIFICATION,
                    errorType = SDKError.NOTIFICATION_PARSER,
                    message = "notification data is undetermined, hence can't proceed"
                ).also {
                    SumoLogger.logError(
                        action = "messageParsed",
                        detailMessage = "Failed to parse remote message. ${it.message}",
                        err = it
                    )
                }.run {
                    throw this
                }
            }
        }
    }.onFailure {
        // Errors that are already SumoSDKException, such as the duplicate error from prepare, are
        // logged as they are; anything else is wrapped with the raw input in its message so the
        // log shows what failed to parse.
        it.run {
            when (this) {
                is SumoSDKException -> this
                else -> SumoSDKException(
                    feature = SumoFeature.NOTIFICATION,
                    errorType = SDKError.NOTIFICATION_PARSER,
                    message = "Failed to parse remote message: $remoteMessage",
                    cause = this
                )
            }
        }.also {
            SumoLogger.logError(
                action = "messageParsed",
                detailMessage = it.message ?: "",
                err = it
            )
            Result.failure<SumoNotificationEntity>(it)
        }
    }

    private fun logMessage(jsonObject: JSONObject, deliveryType: String) {
        SumoLogger.logTrace(
            action = "messageParsed",
            detailMessage = "Successfully parsed remote message",
            detailsMap = linkedMapOf(
                "remoteMessage" to jsonObject,
                "deliveryType" to deliveryType,
            ),
            messageId = jsonObject.optString("messageId").run {
                if (isBlank()) "" else jsonObject.get("messageId")
            }.toString()
        )
    }

    /**
     * Both transports get a deliveryType field added here, which prepare reads back so the message
     * model records how it arrived.
     */
    private fun getMqttJsonObject(data: String): JSONObject {
        return JSONObject(data).apply {
            put("deliveryType", "MQTT")
        }
    }

    private fun getFcmJsonObject(data: Map<*, *>): JSONObject {
        return JSONObject(data).apply {
            put("deliveryType", "FCM")
        }
    }

    /**
     * Builds the entity in a fixed order: scalar fields, then media and styling, then the profiles
     * and message model, then optional rich-push parts, and last the duplicate check, which needs
     * the finished SumoNotificationMessage. Missing fields mostly become empty strings or defaults
     * rather than errors.
     */
    private fun prepare(
        jsonObject: JSONObject,
        context: Context
    ): SumoNotificationEntity {

        val notificationId = getNotificationId()
        val messageId: String = parseValue(jsonObject, "messageId")
        val correlationId = parseValue(jsonObject, "correlationId")
        val title: String = parseValue(jsonObject, "title")
        val body: String = parseValue(jsonObject, "body")
        val deliveryType = parseValue(jsonObject, "deliveryType")
        val category = parseValue(jsonObject, "category")
        // These default to "0" only when the key is absent and are converted with toInt when the
        // message is built.
        val contentAvailable = parseValueWithFallback(jsonObject, "contentAvailable")
        val mutableContent = parseValueWithFallback(jsonObject, "mutableContent")
        val customData = parseCustomData(jsonObject)
        val priority: Int = parsePriority(jsonObject)
        val channelId: String = parseChannelId(jsonObject)
        val sound: Uri = parseSound(jsonObject, context)
        // Top-level audio fields take precedence; the sumoRichPush keys in customData are read
        // only when the top-level value is empty. Example: audio "" with customData
        // sumoRichPushAudio "x.mp3" gives "x.mp3".
        val audio = jsonObject.optString("audio", "")
        val audioProvidedBySender = audioProvidedBySender(audio, customData)
        val audioUri = parseAudioUrl(audioProvidedBySender, context)
        val vibrationPattern: LongArray = parseVibrationPattern(jsonObject)
        val largeIcon: Bitmap? = parseLargeIcon(jsonObject, context)
        val image = jsonObject.optString("image")
        // The bitmap is requested through helpers for every message, even when image is empty, and
        // the same result feeds both the legacy profile and the rich-push options.
        val imageBitmap: Bitmap? = helpers.getImageBitmap(image, context)
        val smallIcon: Int = parseSmallIcon(jsonObject, context)
        val iconColor = parseIconColor(jsonObject)
        val type = PushType.from(jsonObject.optString("pushType", "")).type
        val audioIconColor = jsonObject.optString("audioIconColor", "")
        val audioIconColorProvidedBySender = audioIconColorProvidedBySender(
            audioIconColor,
            customData
        )
        val audioParsedIconColor = parseAudioIconColor(audioIconColorProvidedBySender)
        val audioDuration = jsonObject.optString("audioDuration", "")
        val audioDurationProvidedBySender = audioDurationProvidedBySender(
            audioDuration,
            customData
        )
        // imdAck is read as a string, so a JSON boolean true, the string "TRUE" and "1" all count
        // as true.
        val immediateAck = jsonObject.optString("imdAck", "")
        val onDemandAckFromCustomData = onDemandAckFromCustomData(immediateAck)
        val legacyBasedProfile = LegacyBasedProfile(
            smallIcon = smallIcon,
            priority = priority,
            largeIcon = largeIcon,
            sound = sound,
            vibration = vibrationPattern,
            iconColor = iconColor,
            image = imageBitmap
        )
        val channelBasedProfile = ChannelBasedProfile(
            channelId = channelId,
        )
        val notificationProfile = SumoNotificationProfile(
            legacyBasedProfile = legacyBasedProfile,
            channelBasedProfile = channelBasedProfile
        )

        // The message keeps the raw sound name, while the legacy profile holds the URI resolved by
        // parseSound.
        val soundName =
            soundNameProvidedBySender(
                jsonObject = jsonObject
            )

        // A non-numeric contentAvailable or mutableContent, such as "yes", makes toInt throw
        // NumberFormatException here and the whole parse fails.
        val sumoMessage = SumoNotificationMessage(
            notificationId = notificationId,
            sumoMessageId = messageId,
            correlationId = correlationId,
            title = title,
            body = body,
            category = category,
            sound = soundName,
            deliveryType = deliveryType,
            channelId = channelId,
            contentAvailable = contentAvailable.toInt(),
            mutableContent = mutableContent.toInt(),
            image = image,
            audio = audioProvidedBySender,
            customData = customData,
            pushType = PushType.valueOf(type),
            immediateAck = onDemandAckFromCustomData
        )

        val sumoRichPushOptions = SumoRichPushOptions()
        // Category lookup is skipped for empty or whitespace-only categories; a lookup failure
        // leaves category null rather than failing the parse.
        if (category.trim().isNotEmpty()) {
            sumoRichPushOptions.category = getSumoNotificationCategory(
                category,
                messageId,
                deliveryType
            )
        }

        // The rich-push image is set only when a URL was given; it can still be null if helpers
        // returned no bitmap.
        if (image.isNotEmpty()) {
            sumoRichPushOptions.image = imageBitmap
        }

        // Audio options are attached only when an audio source exists. A non-numeric duration
        // makes toLong throw, which is logged and leaves audio unset instead of failing the
        // message; a missing duration falls back to "0" and succeeds.
        if (audioProvidedBySender.isNotEmpty()) {
            try {
                sumoRichPushOptions.audio =
                    SumoNotificationAudio(
                        url = audioUri,
                        iconColor = audioParsedIconColor,
                        totalDuration = audioDurationProvidedBySender.toLong()
                    )
            } catch (ex: Exception) {
                SumoLogger.logDebugError(
                    action = "richPushAudioParser",
                    detailMessage = "error occurred while parsing the message",
                    err = ex,
                    detailsMap = linkedMapOf(
                        "message" to sumoMessage,
                        "messageId" to messageId,
                        "deliveryType" to deliveryType,
                    ),
                    correlationId = sumoMessage.correlationId
                )
            }
        }

        val sumoNotificationEntity =
            SumoNotificationEntity(sumoMessage, notificationProfile, sumoRichPushOptions)

        // The duplicate check runs last and blocks the thread; only a successful true result
        // counts, so a failing check lets the message through.
        if (runBlocking {
                sumoNotificationMessageUseCase.isMessageDuplicate(sumoMessage)
            }.getOrNull() == true
        ) {
            SumoLogger.logDebugError(
                action = "parsingMessage",
                detailMessage = "Duplicate message received",
                detailsMap = linkedMapOf(
                    "notification" to sumoMessage,
                    "deliveryType" to deliveryType,
                ),
                messageId = sumoMessage.sumoMessageId,
                correlationId = sumoMessage.correlationId
            )

            // Throwing here turns a duplicate into a failed Result in parse, where this
            // SumoSDKException passes through without being wrapped.
            throw SumoSDKException(
                feature = SumoFeature.NOTIFICATION,
                errorType = SDKError.DUPLICATE_NOTIFICATION,
                message = "Duplicate message received"
            )
        } else {
            SumoLogger.logDebug(
                action = "messagePrepared",
                detailMessage = "Sumo Notification prepared",
                detailsMap = linkedMapOf(
                    "sumoNotificationEntity" to sumoNotificationEntity,
                    "deliveryType" to deliveryType,
                ),
                messageId = sumoMessage.sumoMessageId,
                correlationId = sumoMessage.correlationId
            )
        }
        return sumoNotificationEntity
    }

    /**
     * Fetches the category definition synchronously through runBlocking, traces success or failure
     * and returns null when the use case fails.
     */
    private fun getSumoNotificationCategory(
        category: String,
        sumoMessageId: String,
        deliveryType: String
    ): SumoNotificationCategory? = runBlocking {
        sumoNotificationCategoryUseCase.get(
            category
        )
    }.run {
        onSuccess {
            SumoLogger.logTrace(
                action = "fetchingNotificationCategory",
                detailMessage = "Successfully fetched sumo notification category",
                detailsMap = linkedMapOf(
                    "deliveryType" to deliveryType,
                ),
                messageId = sumoMessageId
            )
        }
        // onFailure returns the same Result it was called on, so getOrNull yields the category on
        // success and null otherwise.
        return@run onFailure { cause ->
            SumoLogger.logTrace(
                action = "fetchingNotificationCategory",
                detailMessage = cause.message.toString(),
                err = cause,
                detailsMap = linkedMapOf(
                    "deliveryType" to deliveryType,
                ),
                messageId = sumoMessageId
            )
        }.getOrNull()
    }

    /**
     * A random id is drawn per call, unrelated to the message content, so the same message
     * delivered twice gets different notification ids.
     */
    private fun getNotificationId(): Int = Math.abs(Random().nextInt())

    /**
     * optString yields "" for a missing key, and blank values such as "  " are collapsed to ""
     * too, so callers can test with isNotEmpty.
     */
    private fun parseValue(jsonObject: JSONObject, name: String): String {
        return jsonObject.optString(name).let {
            if (it.isNullOrBlank()) "" else it
        }
    }

    /**
     * Returns "0" only for a missing key; a present but empty value comes back as "" and later
     * fails toInt.
     */
    private fun parseValueWithFallback(jsonObject: JSONObject, name: String): String {
        return jsonObject.optString(name, "0")
    }

    /**
     * Returns the SDK default channel unless the sender's channelId stays non-blank after
     * SumoNotificationChannelManager formatting; then getChannelId looks for a matching registered
     * channel and can still fall back to the default.
     */
    private fun parseChannelId(jsonObject: JSONObject): String {
        val defaultChannel = SumoNotificationChannelManager.createChannelId(
            "sumo_default_channel",
            "2.9.0"
        )
        val channelId = jsonObject.optString("channelId")
        val channelId1 = SumoNotificationChannelManager.channelIdFormatter(channelId)
        return if (channelId1.isNotBlank()) {
            getChannelId(channelId1, defaultChannel, helpers, notificationManagerCompat)
        } else defaultChannel
    }

    /**
     * optInt gives 0 for a missing or non-numeric priority, which lies inside the range; only
     * values outside PRIORITY_MIN..PRIORITY_MAX (-2..2) are replaced by PRIORITY_HIGH. Example: 5
     * becomes 1, while -1 stays -1.
     */
    private fun parsePriority(jsonObject: JSONObject): Int {
        val priority = jsonObject.optInt("priority")
        return if (priority < NotificationCompat.PRIORITY_MIN ||
            priority > NotificationCompat.PRIORITY_MAX
        ) NotificationCompat.PRIORITY_HIGH else priority
    }

    private fun parseSound(jsonObject: JSONObject, context: Context): Uri {
        val soundUri = soundNameProvidedBySender(jsonObject = jsonObject)
        return getSoundURI(soundUri, context)
    }

    private fun parseAudioUrl(
        audio: String,
        context: Context
    ): Uri {
        return helpers.getAudioUri(audio, context)
    }

    private fun audioProvidedBySender(audio: String, customData: Map<String, String>): String {
        return audio.ifEmpty {
            customData["sumoRichPushAudio"] ?: ""
        }
    }

    private fun audioIconColorProvidedBySender(
        audioIconColor: String,
        customData: Map<String, String>
    ): String {
        return audioIconColor.ifEmpty {
            customData["sumoRichPushAudioIconColor"] ?: ""
        }
    }

    /**
     * Falls back to "0" rather than "", so toLong succeeds when no duration is given anywhere.
     */
    private fun audioDurationProvidedBySender(
        audioDuration: String,
        customData: Map<String, String>
    ): String {
        return audioDuration.ifEmpty {
            customData["sumoRichPushAudioDuration"] ?: "0"
        }
    }

    /**
     * Case-insensitive match on "true" or "1"; anything else, including an empty or missing
     * imdAck, gives false.
     */
    private fun onDemandAckFromCustomData(
        immediateAck: String
    ): Boolean {
        return try {
            immediateAck.equals("true", true) || immediateAck.equals("1", true)
        } catch (ex: Exception) {
            SumoLogger.logWarn(
                action = "immediateAck",
                detailMessage = "Failed to parse immediateAck",
                err = SumoSDKException(
                    feature = SumoFeature.NOTIFICATION,
                    errorType = SDKError.NOTIFICATION_PARSER,
                    message = "Failed to parse immediateAck",
                    cause = ex
                )
            )
            false
        }
    }

    private fun soundNameProvidedBySender(
        jsonObject: JSONObject
    ): String {
        return jsonObject.optString("sound")
    }

    /**
     * Looks up a drawable by name in the host app's resources; getIdentifier returns 0 for an
     * unknown name, so unknown or blank names fall back to the SDK's default icon.
     */
    @SuppressLint("DiscouragedApi")
    private fun parseSmallIcon(
        jsonObject: JSONObject,
        context: Context
    ): Int {
        val smallIconName = jsonObject.optString("smallIcon")
        return when {
            smallIconName.isNotBlank() ->
                context.resources.getIdentifier(
                    smallIconName,
                    "drawable",
                    context.packageName
                ).run {
                    if (this <= 0) {
                        R.drawable.ic_notification_default
                    } else {
                        this
                    }
                }
            else -> R.drawable.ic_notification_default
        }
    }

    /**
     * Unlike the small icon, no fallback drawable is chosen; the result may be null, for example
     * when the name matches no drawable, and the legacy profile then carries no large icon.
     */
    @SuppressLint("DiscouragedApi")
    private fun parseLargeIcon(jsonObject: JSONObject, context: Context): Bitmap? {
        val largeIconName = jsonObject.optString("largeIcon")
        val largeIconId = context.resources.getIdentifier(
            largeIconName,
            "drawable",
            context.packageName
        )
        return BitmapFactory.decodeResource(context.resources, largeIconId)
    }

    private fun parseVibrationPattern(jsonObject: JSONObject): LongArray {
        return jsonObject.optString("vibrationPattern").run {
            parseVibrationPattern(this)
        }
    }

    /**
     * Only strings starting with '#' go to Color.parseColor, which accepts #RRGGBB and #AARRGGBB;
     * other text gets the default constant, and malformed hex such as "#12" is logged and replaced
     * by Color.DKGRAY.
     */
    private fun parseAudioIconColor(audioIconColor: String): Int {
        return try {
            val defaultColor = 0xFF444444.toInt()
            if (audioIconColor.startsWith("#", true)) Color.parseColor(audioIconColor)
            else defaultColor
        } catch (ex: IllegalArgumentException) {
            SumoLogger.logWarn(
                action = "messageParsed",
                detailMessage = "Failed to parse icon color",
                err = SumoSDKException(
                    feature = SumoFeature.NOTIFICATION,
                    errorType = SDKError.NOTIFICATION_PARSER,
                    message = "Failed to parse color. HEX color format required",
                    cause = ex
                )
            )
            Color.DKGRAY
        }
    }

    /**
     * Uses the same rule as parseAudioIconColor, with its own default constant for text without
     * '#' and Color.LTGRAY for malformed hex; a missing iconColor reads as "" and takes the
     * default.
     */
    private fun parseIconColor(jsonObject: JSONObject): Int {
        return jsonObject.optString("iconColor").let {
            try {
                val defaultColor = 0xFFCCCCCC.toInt()
                if (it.startsWith("#", true)) Color.parseColor(it)
                else defaultColor
            } catch (ex: IllegalArgumentException) {
                SumoLogger.logWarn(
                    action = "messageParsed",
                    detailMessage = "Failed to parse icon color",
                    err = SumoSDKException(
                        feature = SumoFeature.NOTIFICATION,
                        errorType = SDKError.NOTIFICATION_PARSER,
                        message = "Failed to parse color. HEX color format required",
                        cause = ex
                    )
                )
                Color.LTGRAY
            }
        }
    }
}
