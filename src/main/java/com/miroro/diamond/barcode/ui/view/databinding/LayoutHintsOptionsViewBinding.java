/*
 * Holds typed references to the hints-options layout: a ScrollView root containing a save button,
 * three dividers, a RecyclerView, two EnumRadioGroup selectors and three MaterialTextView labels.
 * The static inflate overloads create the layout from its resource and hand its root to bind. bind
 * looks up every child by ID and builds the binding only when all ten are found. Each field is
 * final and set once in the constructor, so a binding keeps the views present at bind time even if
 * children are later replaced.
 */
package com.miroro.diamond.barcode.ui.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.miroro.diamond.barcode.ui.view.R;
import com.miroro.diamond.barcode.view.ui.EnumRadioGroup;

public final class LayoutHintsOptionsViewBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final AppCompatButton btnSaveHints;

  @NonNull
  public final View dividerBottomClahe;

  @NonNull
  public final View dividerBottomSelectSmallAngleRotationFormat;

  @NonNull
  public final View dividerBottomSingleScan;

  @NonNull
  public final RecyclerView recyclerViewHints;

  @NonNull
  public final EnumRadioGroup rgSelectClahe;

  @NonNull
  public final EnumRadioGroup rgSelectSmallAngleRotationFormat;

  @NonNull
  public final MaterialTextView tvSelectClaheFormat;

  @NonNull
  public final MaterialTextView tvSelectDecoderHints;

  @NonNull
  public final MaterialTextView tvSelectSmallAngleRotationFormat;

  public LayoutHintsOptionsViewBinding(@NonNull ScrollView root,
      @NonNull AppCompatButton btnSaveHints, @NonNull View dividerBottomClahe,
      @NonNull View dividerBottomSelectSmallAngleRotationFormat,
      @NonNull View dividerBottomSingleScan, @NonNull RecyclerView recyclerViewHints,
      @NonNull EnumRadioGroup rgSelectClahe,
      @NonNull EnumRadioGroup rgSelectSmallAngleRotationFormat,
      @NonNull MaterialTextView tvSelectClaheFormat, @NonNull MaterialTextView tvSelectDecoderHints,
      @NonNull MaterialTextView tvSelectSmallAngleRotationFormat) {
    this.root = root;
    this.btnSaveHints = btnSaveHints;
    this.dividerBottomClahe = dividerBottomClahe;
    this.dividerBottomSelectSmallAngleRotationFormat = dividerBottomSelectSmallAngleRotationFormat;
    this.dividerBottomSingleScan = dividerBottomSingleScan;
    this.recyclerViewHints = recyclerViewHints;
    this.rgSelectClahe = rgSelectClahe;
    this.rgSelectSmallAngleRotationFormat = rgSelectSmallAngleRotationFormat;
    this.tvSelectClaheFormat = tvSelectClaheFormat;
    this.tvSelectDecoderHints = tvSelectDecoderHints;
    this.tvSelectSmallAngleRotationFormat = tvSelectSmallAngleRotationFormat;
  }

  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static LayoutHintsOptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHintsOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the returned view is the ScrollView root rather than
    // parent. When attachToParent is true, parent must be non-null because addView is then called
    // on it.
    View root = inflater.inflate(R.layout.layout_hints_options_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHintsOptionsViewBinding bind(@NonNull View rootView) {
    // The labeled block is a single exit for any failed lookup. id is reassigned before each
    // findChildViewById call, so a break leaves it holding the first missing view's ID in the
    // order below. For example, if the button exists but divider_bottom_clahe does not, the second
    // lookup breaks and id is R.id.divider_bottom_clahe.
    int id;
    missingId: {
      id = R.id.btn_save_hints;
      AppCompatButton btnSaveHints = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveHints == null) {
        break missingId;
      }

      id = R.id.divider_bottom_clahe;
      View dividerBottomClahe = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottomClahe == null) {
        break missingId;
      }

      id = R.id.divider_bottom_select_small_angle_rotation_format;
      View dividerBottomSelectSmallAngleRotationFormat = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottomSelectSmallAngleRotationFormat == null) {
        break missingId;
      }

      id = R.id.divider_bottom_single_scan;
      View dividerBottomSingleScan = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottomSingleScan == null) {
        break missingId;
      }

      id = R.id.recycler_view_hints;
      RecyclerView recyclerViewHints = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHints == null) {
        break missingId;
      }

      id = R.id.rg_select_clahe;
      EnumRadioGroup rgSelectClahe = ViewBindings.findChildViewById(rootView, id);
      if (rgSelectClahe == null) {
        break missingId;
      }

      id = R.id.rg_select_small_angle_rotation_format;
      EnumRadioGroup rgSelectSmallAngleRotationFormat = ViewBindings.findChildViewById(rootView, id);
      if (rgSelectSmallAngleRotationFormat == null) {
        break missingId;
      }

      id = R.id.tv_select_clahe_format;
      MaterialTextView tvSelectClaheFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectClaheFormat == null) {
        break missingId;
      }

      id = R.id.tv_select_decoder_hints;
      MaterialTextView tvSelectDecoderHints = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDecoderHints == null) {
        break missingId;
      }

      id = R.id.tv_select_small_angle_rotation_format;
      MaterialTextView tvSelectSmallAngleRotationFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSmallAngleRotationFormat == null) {
        break missingId;
      }

      // The cast requires rootView to be a ScrollView; a root of another type fails here with
      // ClassCastException even if all ten children were found.
      return new LayoutHintsOptionsViewBinding((ScrollView) rootView, btnSaveHints,
          dividerBottomClahe, dividerBottomSelectSmallAngleRotationFormat, dividerBottomSingleScan,
          recyclerViewHints, rgSelectClahe, rgSelectSmallAngleRotationFormat, tvSelectClaheFormat,
          tvSelectDecoderHints, tvSelectSmallAngleRotationFormat);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // names the missing view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
