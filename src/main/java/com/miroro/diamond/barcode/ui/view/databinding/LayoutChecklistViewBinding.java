/*
 * Wraps the checklist layout's root ConstraintLayout with its save button, top and bottom dividers
 * and RecyclerView, so callers reach them through typed fields instead of repeated lookups.
 * Callers either use inflate, which creates the layout from its resource and passes the new view
 * to bind, or call bind on a view already inflated from that layout. bind resolves each child by
 * ID and throws as soon as one is absent.
 */
package com.miroro.diamond.barcode.ui.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.miroro.diamond.barcode.ui.view.R;

public final class LayoutChecklistViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final RecyclerView recyclerView;

  public LayoutChecklistViewBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton btnSave,
      @NonNull View dividerBottom, @NonNull View dividerTop, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.btnSave = btnSave;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutChecklistViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChecklistViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping the third argument false lets the inflater take layout params
    // from the parent yet still return the layout's own root, which bind needs. Attaching is then
    // done by hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_checklist_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChecklistViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found,
    // checked in the order btn_save, divider_bottom, divider_top, recycler_view.
    int id;
    missingId: {
      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LayoutChecklistViewBinding((ConstraintLayout) rootView, btnSave, dividerBottom,
          dividerTop, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
