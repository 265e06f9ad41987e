/*
 * Gives typed access to the unlimited gauge layout: a LinearLayout root holding a progress bar, an
 * icon, two inner layouts and four TextViews. bind looks up eight children by id in a fixed order
 * and constructs the binding only when all are found. Otherwise it throws a NullPointerException
 * naming the first missing id. llUnlimitedGauge is not searched for, because it is the root view
 * itself, so it and getRoot() return the same object.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import fr.valnodor.aoc2.R;

public final class UnlimitedGaugeBinding implements ViewBinding {
  /**
   * The root LinearLayout. The same reference is also stored in llUnlimitedGauge.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clPointsProgress;

  @NonNull
  public final ImageView ivLoyaltyIcon;

  @NonNull
  public final LinearLayout llPointTexts;

  @NonNull
  public final LinearLayout llUnlimitedGauge;

  @NonNull
  public final ProgressBar pgLoyaltyPoint;

  @NonNull
  public final TextView tvBasketLoyaltyInfoNextLevel;

  @NonNull
  public final TextView tvBasketLoyaltyInfoPointEarn;

  @NonNull
  public final TextView tvLoyaltyEarnedPoints;

  @NonNull
  public final TextView tvLoyaltyReductionPoints;

  private UnlimitedGaugeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clPointsProgress,
      @NonNull ImageView ivLoyaltyIcon,
      @NonNull LinearLayout llPointTexts,
      @NonNull LinearLayout llUnlimitedGauge,
      @NonNull ProgressBar pgLoyaltyPoint,
      @NonNull TextView tvBasketLoyaltyInfoNextLevel,
      @NonNull TextView tvBasketLoyaltyInfoPointEarn,
      @NonNull TextView tvLoyaltyEarnedPoints,
      @NonNull TextView tvLoyaltyReductionPoints) {
    this.rootView = rootView;
    this.clPointsProgress = clPointsProgress;
    this.ivLoyaltyIcon = ivLoyaltyIcon;
    this.llPointTexts = llPointTexts;
    this.llUnlimitedGauge = llUnlimitedGauge;
    this.pgLoyaltyPoint = pgLoyaltyPoint;
    this.tvBasketLoyaltyInfoNextLevel = tvBasketLoyaltyInfoNextLevel;
    this.tvBasketLoyaltyInfoPointEarn = tvBasketLoyaltyInfoPointEarn;
    this.tvLoyaltyEarnedPoints = tvLoyaltyEarnedPoints;
    this.tvLoyaltyReductionPoints = tvLoyaltyReductionPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout params from the layout file are not applied and the view
   * is returned detached.
   */
  @NonNull
  public static UnlimitedGaugeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlimitedGaugeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, reaches bind. The optional
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.unlimited_gauge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlimitedGaugeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the throw after the block can name it.
    int id;
    // Every break skips the constructor and goes to the throw. Only a pass with all eight lookups
    // non-null returns a binding.
    missingId: {
      id = R.id.cl_points_progress;
      ConstraintLayout clPointsProgress = ViewBindings.findChildViewById(rootView, id);
      if (clPointsProgress == null) {
        break missingId;
      }

      id = R.id.iv_loyalty_icon;
      ImageView ivLoyaltyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoyaltyIcon == null) {
        break missingId;
      }

      id = R.id.ll_point_texts;
      LinearLayout llPointTexts = ViewBindings.findChildViewById(rootView, id);
      if (llPointTexts == null) {
        break missingId;
      }

      // Taken from rootView between lookups rather than found by id, so it adds no check. id keeps
      // R.id.ll_point_texts until the next lookup overwrites it.
      LinearLayout llUnlimitedGauge = (LinearLayout) rootView;

      // Lookups resume here. Example: if only tv_loyalty_earned_points is absent, the progress bar
      // and both basket TextViews are found first, and the break leaves id at
      // R.id.tv_loyalty_earned_points.
      id = R.id.pg_loyalty_point;
      ProgressBar pgLoyaltyPoint = ViewBindings.findChildViewById(rootView, id);
      if (pgLoyaltyPoint == null) {
        break missingId;
      }

      id = R.id.tv_basket_loyalty_info_next_level;
      TextView tvBasketLoyaltyInfoNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvBasketLoyaltyInfoNextLevel == null) {
        break missingId;
      }

      id = R.id.tv_basket_loyalty_info_point_earn;
      TextView tvBasketLoyaltyInfoPointEarn = ViewBindings.findChildViewById(rootView, id);
      if (tvBasketLoyaltyInfoPointEarn == null) {
        break missingId;
      }

      id = R.id.tv_loyalty_earned_points;
      TextView tvLoyaltyEarnedPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvLoyaltyEarnedPoints == null) {
        break missingId;
      }

      id = R.id.tv_loyalty_reduction_points;
      TextView tvLoyaltyReductionPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvLoyaltyReductionPoints == null) {
        break missingId;
      }

      // rootView is cast again here, so the root and llUnlimitedGauge fields hold the same
      // reference. A root of another type already failed at the earlier cast.
      return new UnlimitedGaugeBinding((LinearLayout) rootView,
          clPointsProgress,
          ivLoyaltyIcon,
          llPointTexts,
          llUnlimitedGauge,
          pgLoyaltyPoint,
          tvBasketLoyaltyInfoNextLevel,
          tvBasketLoyaltyInfoPointEarn,
          tvLoyaltyEarnedPoints,
          tvLoyaltyReductionPoints);
    }
    // Converts the failing id to its package:type/entry name so the message points at the exact
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
