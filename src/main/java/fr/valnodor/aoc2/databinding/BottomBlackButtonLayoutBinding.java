/*
 * Binds the bottom_black_button_layout root, a ConstraintLayout, and the single MaterialButton
 * found inside it, and exposes them through getRoot, bottomNavigationBar and btBottom. inflate
 * builds the layout and delegates to bind, which looks up the button and throws, naming its id, if
 * the button is absent.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.valnodor.aoc2.R;

public final class BottomBlackButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An alias of the root: bind takes it by cast, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout bottomNavigationBar;

  @NonNull
  public final MaterialButton btBottom;

  private BottomBlackButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomNavigationBar, @NonNull MaterialButton btBottom) {
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.btBottom = btBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBlackButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBlackButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_black_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBlackButtonLayoutBinding bind(@NonNull View rootView) {
    // The cast happens before the lookup block, so a root that is not a ConstraintLayout fails
    // with ClassCastException before the button is searched for.
    ConstraintLayout bottomNavigationBar = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = es.valnodor.sephoraspain.R.id.bt_bottom;
      MaterialButton btBottom = ViewBindings.findChildViewById(rootView, id);
      if (btBottom == null) {
        break missingId;
      }

      return new BottomBlackButtonLayoutBinding((ConstraintLayout) rootView, bottomNavigationBar,
          btBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
