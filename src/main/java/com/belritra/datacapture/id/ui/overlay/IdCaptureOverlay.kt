/*
 * Public overlay for the ID capture mode, backed by a native overlay object. Every call is
 * forwarded through a proxy adapter, which converts brushes to native form and supplies the native
 * base overlay that views work with. Instances normally come from newInstance, which checks that
 * the mode and view share a data capture context, builds the native overlay from the mode, and
 * adds it to the view if one is given. The companion also exposes default brushes read from the
 * native side.
 */
package com.belritra.datacapture.id.ui.overlay

import com.belritra.datacapture.core.internal.sdk.extensions.of
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.internal.sdk.ui.overlay.checkAttachedToSameDataCaptureContext
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay

@Suppress("MemberVisibilityCanBePrivate")
class IdCaptureOverlay(
    impl: NativeIdCaptureOverlay
) : DataCaptureOverlay {

    private val delegate: IdCaptureOverlayProxyAdapter =
        IdCaptureOverlayProxyAdapter(impl)

    /**
     * Builds the native overlay from the mode's native implementation and hands it to the primary
     * constructor.
     */
    private constructor(capture: IdCapture) : this(
        NativeIdCaptureOverlay.create(
            capture._impl()
        )
    )

    override fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay {
        return delegate._dataCaptureOverlayImpl()
    }

    fun setCapturedBrush(brush: Brush) {
        delegate.setCapturedBrush(
            brush
        )
    }

    fun setRejectedBrush(brush: Brush) {
        delegate.setRejectedBrush(
            brush
        )
    }

    companion object {
        /**
         * These fields are evaluated once, when the companion is initialised, while the matching
         * functions below query the native defaults again on every call.
         */
        @JvmField
        val DEFAULT_LOCALIZED_BRUSH: Brush = defaultLocalizedBrush()

        @JvmField
        val DEFAULT_REJECTED_BRUSH: Brush = defaultRejectedBrush()

        @JvmField
        val DEFAULT_CAPTURED_BRUSH: Brush = defaultCapturedBrush()

        /**
         * The context check runs before any native overlay is created. With a null view the
         * overlay is still created and returned, but it is not added anywhere.
         */
        fun newInstance(mode: IdCapture, view: DataCaptureView?): IdCaptureOverlay {
            checkAttachedToSameDataCaptureContext(mode, view) {
                "This overlay's mode and view are attached to different data capture contexts!"
            }
            val overlay = IdCaptureOverlay(mode)
            view?.addOverlay(overlay)
            return overlay
        }

        fun defaultLocalizedBrush(): Brush {
            val brush = NativeIdCaptureOverlay.defaultLocalizedBrush()
            return Brush.of(brush)
        }

        fun defaultRejectedBrush(): Brush {
            val brush = NativeIdCaptureOverlay.defaultRejectedBrush()
            return Brush.of(brush)
        }

        fun defaultCapturedBrush(): Brush {
            val brush = NativeIdCaptureOverlay.defaultCapturedBrush()
            return Brush.of(brush)
        }
    }
}
