/*
 * Gives typed access to the sliding basket delete-or-favorite layout. Only its ConstraintLayout
 * root is kept, so there are no child lookups and no missing-id error.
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

public final class SlidingBasketDeleteOrFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private SlidingBasketDeleteOrFavoriteBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingBasketDeleteOrFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidingBasketDeleteOrFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the inflated root. The addView below
    // attaches it afterwards only on request, and parent cannot be null in that case.
    View root = inflater.inflate(R.layout.sliding_basket_delete_or_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidingBasketDeleteOrFavoriteBinding bind(@NonNull View rootView) {
    // Guards against a null argument, which the @NonNull annotation alone does not stop. A
    // non-ConstraintLayout root fails the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SlidingBasketDeleteOrFavoriteBinding((ConstraintLayout) rootView);
  }
}
