/*
 * Stores each logged event in a local repository and forwards it to vizpick, then relays vizpick's
 * sent and error callbacks to one registered listener. All storage and forwarding runs on an IO
 * coroutine scope, so the logging calls return before the event is written. init attaches the
 * process monitor to the app lifecycle and passes the vizpick config on. setLogEventListener must
 * be called before send results can reach the outside listener. dump hands stored events to
 * Utils.dumpEvents after a short pause.
 */
package com.velnevia.telemetry

import android.os.Bundle

import androidx.lifecycle.ProcessLifecycleOwner

import com.velnevia.core.dao.EventRepository
import com.velnevia.core.entities.Event
import com.velnevia.telemetry.commons.Utils
import com.velnevia.telemetry.impl.vizpick.VizpickEventListener
import com.velnevia.telemetry.impl.vizpick.VizpickImpl
import com.velnevia.telemetry.listener.SSOlistener
import com.velnevia.telemetry.monitor.ProcessMonitor
import com.velnevia.telemetry.worker.EventsWorker

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WMTelemetry(
    private val vizpick: VizpickImpl,
    private val monitor: ProcessMonitor,
    private val eventRepository: EventRepository,
) : VizpickEventListener {

    private var eventListener: TelemetryEventListener? = null
    /**
     * Starts at construction time and then takes the received timestamp of each event that
     * logTelemetryEvent stores.
     */
    internal val lastEventTimestamp = AtomicLong(System.currentTimeMillis())
    lateinit var eventsWorkerFactory: EventsWorker.Factory
    private lateinit var ssoListener: SSOlistener

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope and the launches after
     * it.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    fun init(
        config: Config? = null,
        vizpickConfig: Config? = null,
    ) {
        // Removing before adding means that repeated init calls leave the monitor registered only
        // once.
        ProcessLifecycleOwner.get().lifecycle.run {
            removeObserver(monitor)
            addObserver(monitor)
        }
        // The vizpick config is applied only when one is passed.
        vizpickConfig?.run {
            vizpick.setConfig(vizpickConfig)
        }
    }


    @Synchronized
    fun logTelemetryEvent(name: String, bundle: Bundle?, eventReceivedTimeStamp: Long) {
        ioScope.launch {
            // If the bundle cannot be converted, the event is dropped: it is neither stored nor
            // sent.
            val parsedBundle = Utils.convertBundleToJSONString(bundle) ?: return@launch
            try {
                eventRepository.insertEvents(Event(eventReceivedTimeStamp, name, parsedBundle))
            } catch (e: Exception) {
                // A failed insert still forwards the event, but the timestamp is left unchanged.
                vizpick.logEvent(name, bundle)
                return@launch
            }
            try {
                lastEventTimestamp.set(eventReceivedTimeStamp)
            } catch (e: Exception) {
            }
            vizpick.logEvent(name, bundle)
        }
    }

    fun logVizpickEvent(name: String, bundle: Bundle?) {
        ioScope.launch {
            val parsedBundle = Utils.convertBundleToJSONString(bundle) ?: return@launch
            // This path takes its own timestamp at launch, ignores insert failures and never
            // updates lastEventTimestamp.
            val time = System.currentTimeMillis()
            try {
                eventRepository.insertEvents(Event(time, name, parsedBundle))
            } catch (e: Exception) {
            }
            vizpick.logEvent(name, bundle)
        }
    }

    fun setLogEventListener(listener: TelemetryEventListener) {
        eventListener = listener
        // This registers this object with vizpick, so that its sent and error callbacks reach the
        // listener.
        vizpick.setLogEventListener(this)
    }


    fun setSSOListener(ssoEventListener: SSOlistener){
        ssoListener = ssoEventListener
        vizpick.setSSOListener(ssoEventListener)
    }

    override fun onVizpickEventSent(eventList: List<Event>) {
        eventListener?.onTelemetryEventSent(eventList)
    }

    override fun onVizpickEventError(exception: Exception) {
        eventListener?.onTelemetryError(exception)
    }

    fun dump(isFromDoneAisle:Boolean) {
        ioScope.launch {
            // The 200 ms pause happens inside the coroutine, so the caller is never blocked.
            delay(200)
            Utils.dumpEvents(ioScope, vizpick, eventRepository,isFromDoneAisle)
        }
    }

    fun setUserProps(
        userMap: Map<String, String?>
    ) {
        vizpick.setUserMap(userMap)
    }


}
