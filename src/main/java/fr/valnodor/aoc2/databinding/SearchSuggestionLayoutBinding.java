/*
 * Gives typed access to the search suggestion layout's root only. With no child fields, binding is
 * just a null check and a cast to ConstraintLayout.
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

public final class SearchSuggestionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private SearchSuggestionLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root is returned. parent still provides layout params,
    // and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.search_suggestion_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionLayoutBinding bind(@NonNull View rootView) {
    // A null view is rejected here with the message "rootView", before the cast below can fail in
    // a less clear way.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SearchSuggestionLayoutBinding((ConstraintLayout) rootView);
  }
}
