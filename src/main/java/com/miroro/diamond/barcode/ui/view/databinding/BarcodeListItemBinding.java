/*
 * Binds the barcode_list_item layout, whose root is a CardView, to typed references of its four
 * text views, so callers reach them without findViewById. Use inflate to create the views and bind
 * them in one step, or call bind on a view already inflated from this layout. Either way, a
 * missing child view fails at once with a NullPointerException naming that view's id.
 */
package com.miroro.diamond.barcode.ui.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miroro.diamond.barcode.ui.view.R;

public final class BarcodeListItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView tvDecode;

  @NonNull
  public final TextView tvDecodeValue;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTypeValue;

  public BarcodeListItemBinding(@NonNull CardView rootView, @NonNull TextView tvDecode,
      @NonNull TextView tvDecodeValue, @NonNull TextView tvType, @NonNull TextView tvTypeValue) {
    this.rootView = rootView;
    this.tvDecode = tvDecode;
    this.tvDecodeValue = tvDecodeValue;
    this.tvType = tvType;
    this.tvTypeValue = tvTypeValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, because inflating with attach enabled would return the
    // parent instead of the layout root that bind needs; attaching is done by hand just after.
    View root = inflater.inflate(R.layout.barcode_list_item, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_decode;
      TextView tvDecode = ViewBindings.findChildViewById(rootView, id);
      if (tvDecode == null) {
        break missingId;
      }

      id = R.id.tv_decode_value;
      TextView tvDecodeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDecodeValue == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_type_value;
      TextView tvTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeValue == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root throws
      // ClassCastException here.
      return new BarcodeListItemBinding((CardView) rootView, tvDecode, tvDecodeValue, tvType,
          tvTypeValue);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
