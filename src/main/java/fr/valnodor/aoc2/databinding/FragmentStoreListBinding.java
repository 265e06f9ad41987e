/*
 * Inflates or binds the store-list layout and holds its ConstraintLayout root and its
 * RecyclerView. The inflate overloads inflate without attaching, add the view to the parent only
 * on request, then call bind. bind requires the RecyclerView and throws NullPointerException
 * naming its id when it is absent.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.valnodor.aoc2.R;

/**
 * A view binding class for the layout resources.
 */
public final class FragmentStoreListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvStoreList;

  private FragmentStoreListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvStoreList) {
    this.rootView = rootView;
    this.rvStoreList = rvStoreList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root is returned for bind. With
    // attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_store_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreListBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block sends control to the error path with id set to the
    // missing view.
    missingId: {
      id = R.id.rv_store_list;
      RecyclerView rvStoreList = ViewBindings.findChildViewById(rootView, id);
      if (rvStoreList == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentStoreListBinding((ConstraintLayout) rootView, rvStoreList);
    }
    // The resource name, not the raw number, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
