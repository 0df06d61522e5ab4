/*
 * Binds the checklist item layout, a ConstraintLayout root holding one ToggleableCheckedTextView,
 * so a list row can reach the checkbox without searching for it again. inflate creates the row
 * from the layout resource, and bind checks that the checkbox ID exists before building the
 * binding.
 */
package com.miroro.diamond.barcode.ui.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.miroro.diamond.barcode.ui.view.R;
import com.miroro.diamond.barcode.view.ui.ToggleableCheckedTextView;

public final class LayoutItemChecklistBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ToggleableCheckedTextView checkbox;

  public LayoutItemChecklistBinding(@NonNull ConstraintLayout root,
      @NonNull ToggleableCheckedTextView checkbox) {
    this.root = root;
    this.checkbox = checkbox;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutItemChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the row gets layout params from the parent
    // while the ConstraintLayout root is what bind receives.
    View root = inflater.inflate(R.layout.layout_item_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemChecklistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      ToggleableCheckedTextView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      return new LayoutItemChecklistBinding((ConstraintLayout) rootView, checkbox);
    }
    // Reached only when the checkbox lookup returned null; the resource name of R.id.checkbox goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
