/*
 * Wraps the root ConstraintLayout of the collection_point_search_message layout and exposes
 * nothing else. inflate and bind both lead to the private constructor, and getRoot hands back that
 * same view.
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

public final class CollectionPointSearchMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CollectionPointSearchMessageBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionPointSearchMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionPointSearchMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is this layout and not the parent; addView attaches it
    // afterwards only if attachToParent is true.
    View root = inflater.inflate(R.layout.collection_point_search_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionPointSearchMessageBinding bind(@NonNull View rootView) {
    // With no child lookups to dereference rootView, this explicit check is what makes a null
    // argument fail at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new CollectionPointSearchMessageBinding((ConstraintLayout) rootView);
  }
}
