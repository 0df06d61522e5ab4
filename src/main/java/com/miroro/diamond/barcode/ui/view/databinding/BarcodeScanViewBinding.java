/*
 * Binds the barcode_scan_view layout, rooted in a CoordinatorLayout, to typed references for the
 * camera preview, the overlay canvas drawn over it, the reticle, the zoom controls and the status
 * views. inflate creates the hierarchy and then calls bind, which looks up each of the ten
 * children in turn. The first absent child ends the lookup and raises a NullPointerException
 * naming its id; only when all ten are found is the binding built. The fields are final and
 * public, fixed for the binding's lifetime.
 */
package com.miroro.diamond.barcode.ui.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.miroro.diamond.barcode.ui.view.R;
import com.miroro.diamond.barcode.view.ui.PreviewOverlay;

public final class BarcodeScanViewBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * PreviewOverlay is a custom view from com.miroro.diamond.barcode.view.ui, so the layout must
   * use that class for bounding_box_canvas or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PreviewOverlay boundingBoxCanvas;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final TextView fpsDebugView;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final AppCompatImageView previewImage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as plain View, so the layout may use any view class for the reticle.
   */
  @NonNull
  public final View reticle;

  @NonNull
  public final MaterialTextView tapToResumeScanning;

  @NonNull
  public final AppCompatToggleButton zoomHandle;

  @NonNull
  public final MaterialTextView zoomInfo;

  public BarcodeScanViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PreviewOverlay boundingBoxCanvas, @NonNull PreviewView cameraPreview,
      @NonNull TextView fpsDebugView, @NonNull FrameLayout previewContainer,
      @NonNull AppCompatImageView previewImage, @NonNull ProgressBar progressBar,
      @NonNull View reticle, @NonNull MaterialTextView tapToResumeScanning,
      @NonNull AppCompatToggleButton zoomHandle, @NonNull MaterialTextView zoomInfo) {
    this.rootView = rootView;
    this.boundingBoxCanvas = boundingBoxCanvas;
    this.cameraPreview = cameraPreview;
    this.fpsDebugView = fpsDebugView;
    this.previewContainer = previewContainer;
    this.previewImage = previewImage;
    this.progressBar = progressBar;
    this.reticle = reticle;
    this.tapToResumeScanning = tapToResumeScanning;
    this.zoomHandle = zoomHandle;
    this.zoomInfo = zoomInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeScanViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach disabled so the returned view is the layout root that bind expects;
    // when attachToParent is true the root is added by hand, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.barcode_scan_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScanViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches every descendant of rootView but not rootView itself, so the
      // order of these lookups only decides which id is reported when several are missing.
      id = R.id.bounding_box_canvas;
      PreviewOverlay boundingBoxCanvas = ViewBindings.findChildViewById(rootView, id);
      if (boundingBoxCanvas == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.fpsDebugView;
      TextView fpsDebugView = ViewBindings.findChildViewById(rootView, id);
      if (fpsDebugView == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.preview_image;
      AppCompatImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reticle;
      View reticle = ViewBindings.findChildViewById(rootView, id);
      if (reticle == null) {
        break missingId;
      }

      id = R.id.tap_to_resume_scanning;
      MaterialTextView tapToResumeScanning = ViewBindings.findChildViewById(rootView, id);
      if (tapToResumeScanning == null) {
        break missingId;
      }

      id = R.id.zoom_handle;
      AppCompatToggleButton zoomHandle = ViewBindings.findChildViewById(rootView, id);
      if (zoomHandle == null) {
        break missingId;
      }

      id = R.id.zoom_info;
      MaterialTextView zoomInfo = ViewBindings.findChildViewById(rootView, id);
      if (zoomInfo == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; a different root class throws
      // ClassCastException even after all ten children were found.
      return new BarcodeScanViewBinding((CoordinatorLayout) rootView, boundingBoxCanvas,
          cameraPreview, fpsDebugView, previewContainer, previewImage, progressBar, reticle,
          tapToResumeScanning, zoomHandle, zoomInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
