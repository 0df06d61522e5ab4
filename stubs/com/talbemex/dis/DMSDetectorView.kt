// Stand-in for the Talbemex DMSDetectorView (closed camera SDK with native decoders, not served): the
// camera preview that detects codes. There is no camera feed or decoder: the view holds its settings,
// reports the camera as available on start when the device has one, and hands the payloads it is
// given (detect) to the result listener, resolving those the listener returns - as the SDK does once its
// decoder has found them in a frame.
package com.talbemex.dis

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talbemex.dis.interfaces.DISErrorListener
import com.talbemex.dis.interfaces.DISNotifyListener
import com.talbemex.dis.interfaces.DISResultListener
import com.talbemex.dms.payload.Payload
import com.talbemex.dms.readers.ReaderException
import com.talbemex.dms.readers.ReaderOptions
import com.talbemex.dms.readers.ReaderResult
import com.talbemex.dms.resolver.ResolvedContent

class DMSDetectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
  enum class DISError { CameraUnavailable, DetectorNotInitialized, ResolverError }

  private var resultListener: DISResultListener? = null
  private var errorListener: DISErrorListener? = null
  private var notifyListener: DISNotifyListener? = null
  private var symbologyMask = 0
  private var options: ReaderOptions? = null
  private var started = false
  private var detectionEnabled = true
  private var imageOnly = false
  private var tapFocus = false
  private var showAimingView = true
  private var torchOn = false
  private var detectionRegion: RectF? = null
  private val seen = mutableSetOf<String>()

  fun initialize(mask: Int, readerOptions: ReaderOptions?, result: DISResultListener, error: DISErrorListener) {
    symbologyMask = mask
    options = readerOptions
    resultListener = result
    errorListener = error
  }

  fun uninitialize() {
    resultListener = null
    errorListener = null
  }

  fun setImageOnly(on: Boolean) { imageOnly = on }
  fun setTapFocusState(on: Boolean) { tapFocus = on }
  fun setNotifyListener(listener: DISNotifyListener) { notifyListener = listener }
  fun setDetectionEnabled(enabled: Boolean) { detectionEnabled = enabled }
  fun setShowAimingView(show: Boolean) { showAimingView = show }
  fun setHelpPromptText(title: Int, text: Int) {}
  /** The region of the frame to detect in, as fractions of its width and height. */
  @Throws(ReaderException::class)
  fun setImageDetectionRegion(region: RectF) {
    if (region.left < 0 || region.top < 0 || region.right > 1 || region.bottom > 1 || region.isEmpty) {
      throw ReaderException("Detection region outside the frame: $region")
    }
    detectionRegion = region
  }

  fun getIsTorchAvailable(): Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

  fun setTorchOn(on: Boolean) {
    torchOn = on && getIsTorchAvailable()
  }

  fun start() {
    started = true
    if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
      notifyListener?.onCameraAvailable()
    } else {
      errorListener?.onError(DISError.CameraUnavailable, "No camera on this device")
    }
  }

  fun stop() {
    started = false
  }

  fun release() {
    stop()
    uninitialize()
    seen.clear()
  }

  /** Payloads found in the current frame. */
  fun detect(payloads: List<Payload>) {
    val listener = resultListener ?: return errorListener?.onError(DISError.DetectorNotInitialized, "") ?: Unit
    if (!started || !detectionEnabled) return
    val fresh = payloads.filter { seen.add(it.payloadString) }
    listener.onImageResult(ReaderResult(payloads, fresh))?.forEach {
      listener.onResolved(ResolvedContent(it, "", "", "", ""))
    }
  }
}
