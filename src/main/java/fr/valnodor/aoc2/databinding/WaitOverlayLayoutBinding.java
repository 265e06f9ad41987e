/*
 * Wraps the root view of the wait_overlay_layout resource. Inflating always goes through bind,
 * which checks the root for null, casts it and stores it for getRoot. No child views are exposed.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import fr.valnodor.aoc2.R;

public final class WaitOverlayLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WaitOverlayLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitOverlayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitOverlayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, so the returned root is the layout's
    // own view.
    View root = inflater.inflate(R.layout.wait_overlay_layout, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitOverlayLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast requires a FrameLayout root, or it throws ClassCastException.
    return new WaitOverlayLayoutBinding((FrameLayout) rootView);
  }
}
