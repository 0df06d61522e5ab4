/*
 * Public entry point that stores and sends logs. The level methods add device properties to the
 * caller's map and hand it to WoodPiler, which writes into the shared WoodPile. burn and
 * burnFailed send batches in the background through a Burner built over the same WoodPile and a
 * FirePit. Construction schedules periodic sending through WorkManager, and updateLogger swaps the
 * burner and reschedules.
 */
package com.miroro.amp.streamsplitterlogger

import android.content.Context

import androidx.work.WorkManager

import com.miroro.sumo.wood_pile.WoodPile

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

class Logger @JvmOverloads constructor(
    private var url: String,
    private val context: Context,
    sendInterval: Long = WoodBurnerScheduler.DEFAULT_SEND_INTERVAL,
    var batchSize: Int = WoodBurnerScheduler.DEFAULT_BATCH_SIZE
) {

    companion object {
        private const val TAG = "Logger"
    }
    private val woodPile: WoodPile =
            WoodPile.Builder(context)
                    .build()
    private val device: Device = Device(context)
    private val woodPiler = WoodPiler(woodPile)
    /**
     * FirePit is built outside the try below, so a blank url makes the constructor throw.
     */
    private var burner: Burner = BurnerFactory().createBurner(woodPile, FirePit(url))

    // Schedule the periodic log sender
    init {
        try {
            val workManager = WorkManager.getInstance(context)
            // Only an IllegalArgumentException here is caught and logged, so local logging and
            // manual burns still work if scheduling fails.
            WoodBurnerScheduler(workManager, url, sendInterval, batchSize)
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Failed to start log sender")
        }
    }

    @JvmOverloads
    fun d(tag: String, msg: String, map: HashMap<String, Any> = HashMap()) {
        // The caller's map is changed in place, and device keys such as "deviceType" overwrite
        // caller keys with the same name. Device read its values once when it was built.
        map.putAll(device.getAsMap())
        woodPiler.d(tag, msg, map)
    }

    @JvmOverloads
    fun w(tag: String, msg: String, map: HashMap<String, Any> = HashMap()) {
        map.putAll(device.getAsMap())
        woodPiler.w(tag, msg, map)
    }

    @JvmOverloads
    fun i(tag: String, msg: String, map: HashMap<String, Any> = HashMap()) {
        map.putAll(device.getAsMap())
        woodPiler.i(tag, msg, map)
    }

    @JvmOverloads
    fun e(tag: String, msg: String, map: HashMap<String, Any> = HashMap()) {
        map.putAll(device.getAsMap())
        woodPiler.e(tag, msg, map)
    }

    fun burn() {
        // Returns at once; the send runs on GlobalScope and is not tied to any lifecycle.
        GlobalScope.launch {
            burner.burn(batchSize)
        }
    }

    fun burnFailed() {
        GlobalScope.launch {
            // Same as burn, but passes WoodPile.FAILED to the burner.
            burner.burn(batchSize, WoodPile.FAILED)
        }
    }

    fun updateLogger(url: String, sendInterval: Long, batchSize: Int) {
        // Later burn and burnFailed calls use the new batch size.
        this.batchSize = batchSize
        burner = BurnerFactory().createBurner(woodPile, FirePit(url))
        val workManager = WorkManager.getInstance(context)
        // Work tagged WORK_TAG is cancelled before the new scheduler is created, so earlier
        // scheduled sends are dropped.
        workManager.cancelAllWorkByTag(WoodBurnerScheduler.WORK_TAG)
        WoodBurnerScheduler(workManager, url, sendInterval, batchSize)
    }
}
