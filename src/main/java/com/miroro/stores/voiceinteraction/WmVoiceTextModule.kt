/*
 * Bridges React Native calls to the Synthesis and Recognition helpers and turns their callbacks
 * back into JS device events. Each exported method forwards to one helper and settles its promise
 * as soon as that call returns. A resolved promise therefore means the request was handed over,
 * not that speech or recognition has finished. Results arrive later through the Listener
 * callbacks, which build a map and pass it to sendEvent; sendEvent drops everything until
 * initialize has run.
 */
package com.miroro.stores.voiceinteraction

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class WmVoiceTextModule(private val reactContext: ReactApplicationContext)
  : NativeWmVoiceTextSpec(reactContext), Synthesis.Listener, Recognition.Listener {

  companion object {
    const val NAME = "WmVoiceText"
  }

  /**
   * Set by initialize; sendEvent emits nothing while this is false.
   */
  private var initialized = false
  /**
   * True from recognitionStarted until the next stop or cancel callback; it gates the end sound,
   * so a stop with no prior start plays nothing.
   */
  private var isListening = false
  /**
   * Stored by enableGoogleSpeechToText and passed to each later recognizer.start; changing it does
   * not affect a session that has already started.
   */
  private var googleCloudCredentials: String = "{}"
  private var mediaPlayer: MediaPlayer = MediaPlayer()

  /**
   * Built with this module as its listener, so text-to-speech callbacks, including the ready or
   * init error report, reach the synthesizer callbacks below.
   */
  private val synthesizer = Synthesis(reactContext).apply {
    listener = this@WmVoiceTextModule
  }

  private val recognizer = Recognition().apply {
    setListener(this@WmVoiceTextModule)
    setReactContext(reactContext)
  }

  override fun initialize() {
    super.initialize()
    initialized = true
  }

  override fun getName(): String {
    return NAME
  }

  override fun addListener(eventName: String) {
    // no-op
  }

  override fun removeListeners(count: Double) {
    // no-op
  }

  override fun enableGoogleSpeechToText(googleCloudCredentials: String, promise: Promise) {
    this.googleCloudCredentials = googleCloudCredentials
    promise.resolve(null)
  }

  /**
   * Rejects when no activity is current. Otherwise the start sound plays right after
   * recognizer.start returns and the promise resolves at once; recognitionStarted reports the real
   * start later.
   */
  override fun startSpeechRecognition(locale: String?, config: ReadableMap?, promise: Promise) {
    reactContext.currentActivity?.let {
      recognizer.start(locale, config, it, googleCloudCredentials)
      playSound("start")
      promise.resolve(null)
    }
      ?: promise.reject(Exception("react context current activity is null"))
  }

  override fun stopSpeechRecognition(promise: Promise) {
    reactContext.currentActivity?.let {
      recognizer.stop(it)
      promise.resolve(null)
    }
      ?: promise.reject(Exception("react context current activity is null"))
  }

  override fun cancelSpeechRecognition(promise: Promise) {
    reactContext.currentActivity?.let {
      recognizer.cancel(it)
      promise.resolve(null)
    }
      ?: promise.reject(Exception("react context current activity is null"))
  }

  override fun speakText(text: String, promise: Promise) {
    synthesizer.speak(text)
    promise.resolve(null)
  }

  override fun cancelSpeaking(promise: Promise) {
    synthesizer.cancel()
    promise.resolve(null)
  }

  /**
   * Pausing and resuming have no Android path here, so both methods always reject.
   */
  override fun pauseSpeaking(promise: Promise) {
    promise.reject(Exception("pauseSpeaking not implemented in Android"))
  }

  override fun resumeSpeaking(promise: Promise) {
    promise.reject(Exception("resumeSpeaking not implemented in Android"))
  }

  /**
   * Resolves {voices: [...]}, with one map per voice in the order Synthesis.getVoices returns.
   * "selected" is the string "true" or "false", not a boolean. It is "true" only where the name
   * equals the current voice's name, so when getVoice returns null every entry gets "false".
   */
  override fun getVoices(promise: Promise) {
    val voices = synthesizer.getVoices()
    val map = Arguments.createMap()
    val array = Arguments.createArray()
    val selectedVoice = synthesizer.getVoice()

    for (voice in voices) {
      val voiceMap = Arguments.createMap()
      voiceMap.putString("identifier", voice.name)
      voiceMap.putString("languageCode", voice.locale.language)
      voiceMap.putString("languageName", voice.locale.displayLanguage)
      voiceMap.putString("country", voice.locale.displayCountry)
      voiceMap.putString("name", voice.name)
      voiceMap.putString("selected", when (voice.name == selectedVoice?.name) {
        true -> "true"
        else -> "false"
      })
      array.pushMap(voiceMap)
    }

    map.putArray("voices", array)
    promise.resolve(map)
  }

  /**
   * Synthesis.setVoice ignores names it cannot find, yet the promise still resolves.
   */
  override fun setVoice(identifier: String, promise: Promise) {
    synthesizer.setVoice(identifier)
    promise.resolve(null)
  }

  override fun synthesizerReady() {
    sendEvent(EVT_SYNTH_READY)
  }

  override fun synthesizerInitError() {
    sendEvent(EVT_SYNTH_INIT_ERROR)
  }

  override fun synthesisStarted(utterance: String) {
    val map = Arguments.createMap()
    map.putString("text", utterance)
    sendEvent(EVT_SYNTH_STARTED, map)
  }

  override fun synthesisFinished(utterance: String) {
    val map = Arguments.createMap()
    map.putString("text", utterance)
    sendEvent(EVT_SYNTH_FINISHED, map)
  }

  override fun recognitionReady() {
  }

  override fun recognitionStarted() {
    sendEvent(EVT_RECOG_STARTED)
    isListening = true
  }

  override fun recognitionStopped() {
    if (isListening) playSound("end")
    sendEvent(EVT_RECOG_STOPPED)
    isListening = false
  }

  /**
   * Cancel emits the same recognitionStopped event as a stop, so JS cannot tell the two apart.
   */
  override fun recognitionCancelled() {
    if (isListening) playSound("end")
    sendEvent(EVT_RECOG_STOPPED)
    isListening = false
  }

  override fun recognitionPartialResult(text: String) {
    val map = Arguments.createMap()
    map.putString("value", text)
    sendEvent(EVT_RECOG_PARTIAL, map)
  }

  override fun recognitionFinalResult(text: String) {
    val map = Arguments.createMap()
    map.putString("value", text)
    sendEvent(EVT_RECOG_FINAL, map)
  }

  override fun recognitionError(error: String) {
    val map = Arguments.createMap()
    map.putString("error", error)
    sendEvent(EVT_RECOG_ERROR, map)
  }

  private fun sendEvent(eventName: String) {
    sendEvent(eventName, null)
  }

  /**
   * Events sent before initialize are dropped, not queued; if synthesizerReady fires before then,
   * it is lost.
   */
  private fun sendEvent(eventName: String, params: WritableMap?) {
    if (initialized) {
      reactContext.emitDeviceEvent(eventName, params)
    }
  }

  /**
   * Any eventType other than "start" plays the down sound. Each call creates its own MediaPlayer
   * and releases it in its completion listener. Failures are only logged, so a sound error never
   * fails the recognition call that triggered it.
   */
  private fun playSound(eventType: String) {
    val sound = when (eventType) {
      "start" -> R.raw.state_change_confirm_up
      else -> R.raw.state_change_confirm_down
    }

    try {
      val mediaPlayer = MediaPlayer.create(reactContext.applicationContext, sound)

      mediaPlayer.setAudioAttributes(
        AudioAttributes.Builder()
          .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
          .build()
      )

      mediaPlayer.start()
      mediaPlayer.setOnCompletionListener {
        mediaPlayer.release()
      }
    }
    catch (e: Exception) {
      Log.e(TAG, "caught exception while playing sound", e)
    }
  }
}
