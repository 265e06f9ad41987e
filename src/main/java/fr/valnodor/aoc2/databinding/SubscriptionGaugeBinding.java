/*
 * Gives typed access to the subscription gauge layout. bind finds two TextViews by id under a
 * ConstraintLayout root and fails with a NullPointerException naming the first one that is
 * missing. clSubscriptionGauge is not looked up, because it is the root itself, so it and
 * getRoot() always return the same object.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import fr.valnodor.aoc2.R;

public final class SubscriptionGaugeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSubscriptionGauge;

  @NonNull
  public final TextView tvBasketLoyaltyInfoNextLevel;

  @NonNull
  public final TextView tvWinPointsPrimary;

  private SubscriptionGaugeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSubscriptionGauge,
      @NonNull TextView tvBasketLoyaltyInfoNextLevel,
      @NonNull TextView tvWinPointsPrimary) {
    this.rootView = rootView;
    this.clSubscriptionGauge = clSubscriptionGauge;
    this.tvBasketLoyaltyInfoNextLevel = tvBasketLoyaltyInfoNextLevel;
    this.tvWinPointsPrimary = tvWinPointsPrimary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionGaugeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionGaugeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is returned for bind. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.subscription_gauge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionGaugeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup and no null check: the root is reused. This cast is where a root of the wrong
      // type fails, with ClassCastException rather than the missing-id error.
      ConstraintLayout clSubscriptionGauge = (ConstraintLayout) rootView;

      id = R.id.tv_basket_loyalty_info_next_level;
      TextView tvBasketLoyaltyInfoNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvBasketLoyaltyInfoNextLevel == null) {
        break missingId;
      }

      // Reached only when the first TextView was found. If this one is missing, id now holds
      // R.id.tv_win_points_primary and that name goes into the message.
      id = R.id.tv_win_points_primary;
      TextView tvWinPointsPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvWinPointsPrimary == null) {
        break missingId;
      }

      return new SubscriptionGaugeBinding((ConstraintLayout) rootView,
          clSubscriptionGauge,
          tvBasketLoyaltyInfoNextLevel,
          tvWinPointsPrimary);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
