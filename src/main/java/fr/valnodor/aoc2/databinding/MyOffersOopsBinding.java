/*
 * Wraps the my_offers_oops layout, which exposes only its root ConstraintLayout. bind therefore
 * does no child lookups, and clMyoffersOopsContainer and getRoot return the same view.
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

public final class MyOffersOopsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMyoffersOopsContainer;

  private MyOffersOopsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMyoffersOopsContainer) {
    this.rootView = rootView;
    this.clMyoffersOopsContainer = clMyoffersOopsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyOffersOopsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyOffersOopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand, so a null parent with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.my_offers_oops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOffersOopsBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is caught here and throws with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a ConstraintLayout throws ClassCastException at this cast.
    ConstraintLayout clMyoffersOopsContainer = (ConstraintLayout) rootView;
    return new MyOffersOopsBinding((ConstraintLayout) rootView, clMyoffersOopsContainer);
  }
}
