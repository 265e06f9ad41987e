/*
 * Gives view-binding access to the activity_custom_scanner layout, whose only exposed view is its
 * ConstraintLayout root; inflate creates that view and bind wraps it.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import fr.valnodor.aoc2.R;

public final class ActivityCustomScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityCustomScannerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the view by hand, so the same root results either
    // way; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_custom_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomScannerBinding bind(@NonNull View rootView) {
    // Fails early with a named exception, and a root that is not a ConstraintLayout makes the cast
    // below throw ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityCustomScannerBinding((ConstraintLayout) rootView);
  }
}
