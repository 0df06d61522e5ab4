/*
 * Holds the event names this module passes to emitDeviceEvent, plus its log tag; JvmName fixes the
 * Java class name of these top-level values. JS listeners subscribe by these exact strings, so
 * renaming one breaks matching subscriptions.
 */
@file:JvmName("WmVoiceTextModuleKt")

package com.miroro.stores.voiceinteraction

// Types of events supported by WmVoiceTextModule
const val EVT_SYNTH_READY = "synthesisReady"
const val EVT_SYNTH_CANCELLED = "synthesisCancelled"
const val EVT_SYNTH_FINISHED = "synthesisFinished"
const val EVT_SYNTH_STARTED = "synthesisStarted"
const val EVT_SYNTH_INIT_ERROR = "synthesisInitError"
const val EVT_RECOG_AVAIL_CHANGED = "recognitionAvailabilityChanged"
const val EVT_RECOG_STARTED = "recognitionStarted"
const val EVT_RECOG_PARTIAL = "recognitionResultPartial"
const val EVT_RECOG_FINAL = "recognitionResultFinal"
const val EVT_RECOG_STOPPED = "recognitionStopped"
const val EVT_RECOG_ERROR = "recognitionError"

// Logcat tag for WmVoiceTextModule
const val TAG = "WmVoiceTextModule"
