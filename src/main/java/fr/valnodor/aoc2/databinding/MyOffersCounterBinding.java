/*
 * Gives typed access to the my_offers_counter layout: a ConstraintLayout root, an image view and
 * two text views. The inflate overloads build the view tree and pass it to bind. bind takes the
 * root itself as clSelectMyOffers and finds the other three by id, throwing with the name of the
 * first child it cannot find. Every public field is non-null on any instance, because bind is the
 * only caller of the private constructor.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import fr.valnodor.aoc2.R;

public final class MyOffersCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSelectMyOffers;

  @NonNull
  public final ImageView ivGreenCircle;

  @NonNull
  public final TextView tvDeGiftBadge;

  @NonNull
  public final TextView tvGiftBadge;

  private MyOffersCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSelectMyOffers,
      @NonNull ImageView ivGreenCircle,
      @NonNull TextView tvDeGiftBadge,
      @NonNull TextView tvGiftBadge) {
    this.rootView = rootView;
    this.clSelectMyOffers = clSelectMyOffers;
    this.ivGreenCircle = ivGreenCircle;
    this.tvDeGiftBadge = tvDeGiftBadge;
    this.tvGiftBadge = tvGiftBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyOffersCounterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyOffersCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; if attachToParent is true and parent is
    // null, addView throws.
    View root = inflater.inflate(R.layout.my_offers_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOffersCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clSelectMyOffers is the root, cast before any lookup. A root of another type therefore
      // fails with ClassCastException, not with the missing-view error.
      ConstraintLayout clSelectMyOffers = (ConstraintLayout) rootView;

      // Setting id before each lookup means a break leaves the id of the first absent child; for
      // example, if only tv_gift_badge is missing, id ends as R.id.tv_gift_badge.
      id = R.id.iv_green_circle;
      ImageView ivGreenCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivGreenCircle == null) {
        break missingId;
      }

      id = R.id.tv_de_gift_badge;
      TextView tvDeGiftBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvDeGiftBadge == null) {
        break missingId;
      }

      id = R.id.tv_gift_badge;
      TextView tvGiftBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftBadge == null) {
        break missingId;
      }

      // rootView and clSelectMyOffers are the same object, so both fields refer to one view.
      return new MyOffersCounterBinding((ConstraintLayout) rootView,
          clSelectMyOffers,
          ivGreenCircle,
          tvDeGiftBadge,
          tvGiftBadge);
    }
    // Resolves the id to a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
