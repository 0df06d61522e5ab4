package com.miroro.stores.voiceinteraction

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import java.util.Locale
import java.util.UUID

/**
 * Uses native TextToSpeech module to perform text-to-speech.
 */
class Synthesis(context: Context): TextToSpeech.OnInitListener {
  interface Listener {
    fun synthesizerReady()
    fun synthesizerInitError()
    fun synthesisStarted(utterance: String)
    fun synthesisFinished(utterance: String)
  }

  var listener: Listener? = null
  private val utterances = mutableMapOf<String, String>()
  private val tts: TextToSpeech
  /**
   * Callbacks map each utterance id back to the text given to speak; an id with no entry reports
   * an empty string.
   */
  private var utteranceProgressListener: UtteranceProgressListener? = object: UtteranceProgressListener() {
    override fun onStart(utteranceId: String) {
      listener?.synthesisStarted(utterances[utteranceId] ?: "")
    }

    override fun onDone(utteranceId: String?) {
      if (utteranceId != null)
        listener?.synthesisFinished(utterances[utteranceId] ?: "")
      else
        listener?.synthesisFinished("")
    }

    // Errors are not forwarded, so a failed utterance sends no finished event.
    override fun onError(utteranceId: String?) {}
  }
  private var selectedVoice: Voice? = null

  init {
    tts = TextToSpeech(context, this)
    tts.setOnUtteranceProgressListener(utteranceProgressListener)
    // Read right after construction, before onInit has run, so this may be null; getVoice then
    // falls back to the engine default, which may be null as well.
    selectedVoice = tts.voice
  }

  /**
   * Runs once the engine has bound; until then listener callbacks can't arrive, so listener set
   * after construction still hears readiness.
   */
  override fun onInit(status: Int) {
    if (status == TextToSpeech.SUCCESS) {
      listener?.synthesizerReady()
    }
    else {
      listener?.synthesizerInitError()
    }
  }

  fun speak(text: String) {
    // A fresh random id per call keeps repeated identical text apart in the map.
    val utteranceId = UUID.randomUUID().toString()
    utterances[utteranceId] = text
    // QUEUE_ADD appends, so several calls play in order rather than cutting each other off.
    tts.speak(text, TextToSpeech.QUEUE_ADD, null, utteranceId)
  }

  fun cancel() {
    if (tts.isSpeaking) {
      tts.stop()
    }
  }

  fun getVoices(): List<Voice> {
    // Voices from the default locale's country sort first; other countries sort alphabetically,
    // and equal countries keep their filtered order.
    val voiceComparator = Comparator<Voice> { a, b ->
      when {
        // Same country.
        a.locale.country == b.locale.country -> 0
        // A has default locale country; A should come first.
        a.locale.country == Locale.getDefault().country -> -1
        // B has default locale country; B should come first.
        b.locale.country == Locale.getDefault().country -> 1
        // Compare by locale country.
        else -> a.locale.country.compareTo(b.locale.country)
      }
    }

    return tts.voices.orEmpty()
      .filter { voice ->
        voice.locale.language == Locale.getDefault().language
      }
      .sortedWith(voiceComparator)
  }

  fun getVoice(): Voice? {
    return selectedVoice ?: tts.defaultVoice
  }

  /**
   * An unknown name is ignored and leaves the current voice unchanged.
   */
  fun setVoice(name: String) {
    val voice = tts.voices?.firstOrNull {
      it.name == name
    }

    if (voice != null) {
      tts.voice = voice
      selectedVoice = voice
    }
  }
}
