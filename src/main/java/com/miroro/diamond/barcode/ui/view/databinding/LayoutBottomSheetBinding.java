/*
 * Binds the layout_bottom_sheet layout, rooted in a ConstraintLayout, to typed references for its
 * barcode list, drag handle, close button, dividers and scan summary text views. bind looks up the
 * children one by one and throws a NullPointerException naming the first one not found; inflate
 * builds the views and then defers to bind. Unlike the other children, bottomSheet is not looked
 * up but is the root view itself, so rootView and bottomSheet always refer to the same object.
 */
package com.miroro.diamond.barcode.ui.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.miroro.diamond.barcode.ui.view.R;

public final class LayoutBottomSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView barcodeListView;

  /**
   * Same object as rootView: bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final BottomSheetDragHandleView handlebar;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final TextView tvBarcodeCount;

  @NonNull
  public final TextView tvLastScanned;

  @NonNull
  public final TextView tvLastScannedBarcode;

  @NonNull
  public final TextView tvRecognizedBarcode;

  public LayoutBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView barcodeListView, @NonNull ConstraintLayout bottomSheet,
      @NonNull View dividerBottom, @NonNull View dividerTop,
      @NonNull BottomSheetDragHandleView handlebar, @NonNull AppCompatImageButton ibClose,
      @NonNull TextView tvBarcodeCount, @NonNull TextView tvLastScanned,
      @NonNull TextView tvLastScannedBarcode, @NonNull TextView tvRecognizedBarcode) {
    this.rootView = rootView;
    this.barcodeListView = barcodeListView;
    this.bottomSheet = bottomSheet;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.handlebar = handlebar;
    this.ibClose = ibClose;
    this.tvBarcodeCount = tvBarcodeCount;
    this.tvLastScanned = tvLastScanned;
    this.tvLastScannedBarcode = tvLastScannedBarcode;
    this.tvRecognizedBarcode = tvRecognizedBarcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout root rather than the parent; with
    // attachToParent true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barcode_list_view;
      RecyclerView barcodeListView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeListView == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, because findChildViewById searches only
      // beneath rootView. No id is set here, and a root that is not a ConstraintLayout throws
      // ClassCastException at this point, once barcode_list_view has been found.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.handlebar;
      // The drag handle is a Material BottomSheetDragHandleView, so the layout must declare that
      // class for handlebar.
      BottomSheetDragHandleView handlebar = ViewBindings.findChildViewById(rootView, id);
      if (handlebar == null) {
        break missingId;
      }

      id = R.id.ib_close;
      AppCompatImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.tv_barcode_count;
      TextView tvBarcodeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeCount == null) {
        break missingId;
      }

      id = R.id.tv_last_scanned;
      TextView tvLastScanned = ViewBindings.findChildViewById(rootView, id);
      if (tvLastScanned == null) {
        break missingId;
      }

      id = R.id.tv_last_scanned_barcode;
      TextView tvLastScannedBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvLastScannedBarcode == null) {
        break missingId;
      }

      id = R.id.tv_recognized_barcode;
      TextView tvRecognizedBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvRecognizedBarcode == null) {
        break missingId;
      }

      // rootView is cast a second time here; it passes whenever the earlier cast did.
      return new LayoutBottomSheetBinding((ConstraintLayout) rootView, barcodeListView, bottomSheet,
          dividerBottom, dividerTop, handlebar, ibClose, tvBarcodeCount, tvLastScanned,
          tvLastScannedBarcode, tvRecognizedBarcode);
    }
    // Reached only through a break, so id is always one of the nine looked-up children, never the
    // root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
