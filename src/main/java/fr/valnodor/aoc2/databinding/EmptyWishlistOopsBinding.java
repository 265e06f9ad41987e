/*
 * Gives typed access to the root of the empty_wishlist_oops layout, which exposes no child views.
 * Both inflate overloads build the tree and pass its root to bind, which wraps it as a
 * ConstraintLayout.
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

public final class EmptyWishlistOopsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so bind is the only way to create an instance.
   */
  private EmptyWishlistOopsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyWishlistOopsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyWishlistOopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the layout root is returned; when attachToParent is true, parent must
    // be non-null, or addView throws.
    View root = inflater.inflate(R.layout.empty_wishlist_oops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyWishlistOopsBinding bind(@NonNull View rootView) {
    // Checks explicitly for a null argument and throws NullPointerException naming rootView, since
    // there are no child lookups that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root passed in is not a ConstraintLayout.
    return new EmptyWishlistOopsBinding((ConstraintLayout) rootView);
  }
}
