/*
 * Control surface for a mini preview that is attached to and detached from a ViewGroup. It is
 * styled through a Brush, tint, stroke and background colors and a corner radius, and it is driven
 * through pause, resume, recycle and reset. Because it extends ToastDisplay and
 * MiniPreviewStateHolder, it also shows and dismisses toasts and reports visibility. Callers hand
 * in a MiniPreviewCallback and a MiniPreviewListener, and can query flags such as expanded,
 * locked, loading, ready and torch state.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview;

import android.view.ViewGroup;

import com.belritra.datacapture.barcode.internal.module.spark.ui.toast.ToastDisplay;
import com.belritra.datacapture.core.ui.style.Brush;

public interface SparkScanViewMiniPreview extends ToastDisplay, MiniPreviewStateHolder {
    void applyBrush(Brush brush, boolean animate);
    void attachTo(ViewGroup targetLayout);
    void close();
    void collapse();
    void detach();
    void dismiss();
    void expand();
    /**
     * These getters return boxed Integer, so results can be null, unlike the int colors that
     * showToast takes.
     */
    Integer getMaxWidth();
    Integer getStrokeColor();
    Integer getTintColor();
    boolean isAttached();
    boolean isExpanded();
    boolean isFocused();
    boolean isInteractive();
    boolean isLoading();
    boolean isLocked();
    boolean isPreviewOpen();
    boolean isReady();
    boolean isTorchAvailable();
    boolean isTorchOn();
    void invalidate();
    void pause();
    void recycle();
    void reset();
    void resume();
    void setAnimated(boolean animated);
    void setAnimating(boolean animating);
    void setAutoHide(boolean b);
    void setBackgroundColor(Integer color);
    void setBrush(Brush brush);
    void setCallback(MiniPreviewCallback callback);
    void setCompact(boolean compact);
    void setCornerRadius(float cornerRadius);
    void setEnabled(boolean enabled);
    void setExpanded(boolean b);
    void setHighlighted(boolean highlighted);
    void setListener(MiniPreviewListener miniPreviewListener);
    void setLocked(boolean b);
    void setMirrored(boolean mirrored);
    void setPulsing(boolean pulsing);
    void setShadowVisible(boolean isVisible);
    void setStrokeColor(Integer value);
    void setTintColor(Integer value);
    void setVisible(boolean visible);
    void shrink();
    void updateLayout();

    void onScanStarted();
}
