/*
 * Exposes NFC tag reading to React Native through a lock connectivity manager. readNFCSerialNumber
 * turns reader mode on, stores the caller's promise and connects to the current activity. A tag
 * then arrives in onNewIntent, which resolves or rejects that promise with the data read. While
 * reader mode is on, the lifecycle hooks disconnect on pause and reconnect on resume, and
 * onHostDestroy or androidDisableNFC turn reader mode off. Exceptions in these paths are printed
 * instead of thrown.
 */
package com.zalnolor

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.miroro.diamond.digitallock.LockConnectivityManager

/**
 * Holds one shared promise, so a later read replaces the pending one and only the latest caller
 * gets the NFC result.
 */
class RnNativeAndroidNFCModule(reactContext: ReactApplicationContext) :
  NativeRnNativePairingModuleSpec(reactContext), ActivityEventListener, LifecycleEventListener {

  private val lockConnectivityManager = LockConnectivityManager(true)
  /**
   * Gates every connect, disconnect and tag read; only readNFCSerialNumber sets it and only
   * onInstanceDestroy clears it.
   */
  private var isNfcReaderModeEnabled: Boolean = false
  private var promise: Promise? = null
  /**
   * Holds the last value read from a tag and is overwritten on each handled intent.
   */
  private var nfcDataStored: String? = null
  private val context = reactContext;

  override fun getName(): String {
    return NAME
  }


  fun initialConnectNFC() {
    try {
      // Does nothing when reader mode is off, so the stored promise is left pending.
      if (isNfcReaderModeEnabled) {
        context.currentActivity?.let {
          lockConnectivityManager.initialize(it)
          lockConnectivityManager.connect(it)
        } ?: run {
          promise?.reject("ACTIVITY_NOT_FOUND", "Current activity is null")
        }
      }
    } catch (e: Exception) {
      e.toString()
      e.printStackTrace()
      promise?.reject("NFC_CONNECT_FAILED", e)
    }
  }


  override fun initialize() {
    super.initialize()
    // These registrations route onNewIntent and host pause, resume and destroy to this module;
    // without them no tag result would reach the promise.
    context.addActivityEventListener(this)
    context.addLifecycleEventListener(this)
  }


  @ReactMethod
  override fun isNFCEnabled(mPromise: Promise) {
    val promise: Promise? = mPromise
    // With no current activity this resolves false and never rejects.
    context.currentActivity?.let {
      if (lockConnectivityManager.isEnabled(it)) {
        promise?.resolve(true);
      } else {
        promise?.resolve(false);
      }
    } ?: run {
      promise?.resolve(false)
    }
  }


  /**
   * Stops reading tags; the promise resolves once the reader is switched off.
   */
  @ReactMethod
  override fun androidDisableNFC(promise: Promise) {
    onInstanceDestroy()
    promise.resolve(null)
  }

  @ReactMethod
  override fun isNFCSupported(mPromise: Promise) {
    val promise: Promise? = mPromise
    context.currentActivity?.let {
      if (lockConnectivityManager.isSupported(it)) {
        promise?.resolve(true);
      } else {
        promise?.resolve(false);
      }
    } ?: run {
      promise?.resolve(false)
    }
  }


  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
  }

  override fun onHostDestroy() {
    onInstanceDestroy()
  }

  override fun onNewIntent(intent: Intent) {
    try {
      val action = intent.action

      // An intent that arrives with reader mode off is ignored, and the pending promise stays
      // unsettled.
      if (isNfcReaderModeEnabled) {
        context.currentActivity?.let {
          // The intent is put on the activity first because the read is given the activity, not
          // the intent.
          it.intent = intent
          nfcDataStored = lockConnectivityManager.readDataFromTag(it)
          nfcDataStored?.let {
            promise?.resolve(nfcDataStored)
          } ?: run {
            promise?.reject("VALUE_NOT_SET", "NFCData is null");
          }
        }
      }


    } catch (e: Exception) {
      e.toString()
      e.printStackTrace()
    }
  }

  private fun onInstanceDestroy() {
    try {
      if (isNfcReaderModeEnabled) {
        // The flag is cleared before the disconnect, so reader mode stays off even if the
        // disconnect throws.
        isNfcReaderModeEnabled=false
        context.currentActivity?.let {
          lockConnectivityManager.disconnect(it)
        } ?: run {
          promise?.reject("ACTIVITY_NOT_FOUND", "Current activity is null")
        }
      }
    } catch (e: Exception) {
      e.toString()
      e.printStackTrace()
    }
  }

  override fun onHostPause() {
    try {
      // Pause disconnects but keeps the flag set, so the next onHostResume connects again.
      if (isNfcReaderModeEnabled) {
        context.currentActivity?.let {
          lockConnectivityManager.disconnect(it)
        } ?: run {
          promise?.reject("ACTIVITY_NOT_FOUND", "Current activity is null")
        }
      }
    } catch (e: Exception) {
      e.toString()
      e.printStackTrace()
    }
  }

  override fun onHostResume() {
    try {
      if (isNfcReaderModeEnabled) {
        context.currentActivity?.let {
          lockConnectivityManager.connect(it)
        } ?: run {
          promise?.reject("ACTIVITY_NOT_FOUND", "Current activity is null")
        }
      }
    } catch (e: Exception) {
      e.toString()
      e.printStackTrace()
    }
  }


  /**
   * The flag is set before initialConnectNFC because that call returns early when it is false; the
   * promise is stored first, so a failed connect rejects it.
   */
  @ReactMethod
  override fun readNFCSerialNumber(mPromise: Promise) {
    try {
      context.currentActivity?.let {
        isNfcReaderModeEnabled = true
        promise = mPromise
        initialConnectNFC()
      } ?: mPromise.reject("ACTIVITY_NOT_FOUND", "Current activity is null")
    } catch (e: Exception) {
      e.toString()
      e.printStackTrace()
    }
  }


  companion object {
    const val NAME = "RnNativePairingModule"
  }


}
