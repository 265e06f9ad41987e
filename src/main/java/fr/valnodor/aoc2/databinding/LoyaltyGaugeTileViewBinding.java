/*
 * Binds the loyalty gauge tile, a LinearLayout holding an enrollment-and-promotion view, an
 * unlimited logo and three included sub-layouts. bind finds each child in order. For each of the
 * three includes, it finds the included root and straight away passes it to that layout's own
 * binding class. Any exception from a nested bind therefore ends the method before later ids here
 * are checked. The root itself also serves as the loyaltyGaugeTileView field.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.custom.basket.basketoffer.BasketEnrollmentAndPromotionTileView;

public final class LoyaltyGaugeTileViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BasketEnrollmentAndPromotionTileView enrollmentView;

  @NonNull
  public final ImageView ivLogoUnlimited;

  /**
   * This is the same object that getRoot returns, since bind assigns the cast rootView to it.
   */
  @NonNull
  public final LinearLayout loyaltyGaugeTileView;

  /**
   * This field holds a nested binding, not a view; its own fields reach the views inside the
   * included my-offers-counter layout.
   */
  @NonNull
  public final MyOffersCounterBinding myOffersCounterView;

  @NonNull
  public final SubscriptionGaugeBinding subscriptionGauge;

  @NonNull
  public final UnlimitedGaugeBinding unlimitedGauge;

  private LoyaltyGaugeTileViewBinding(@NonNull LinearLayout rootView,
      @NonNull BasketEnrollmentAndPromotionTileView enrollmentView,
      @NonNull ImageView ivLogoUnlimited, @NonNull LinearLayout loyaltyGaugeTileView,
      @NonNull MyOffersCounterBinding myOffersCounterView,
      @NonNull SubscriptionGaugeBinding subscriptionGauge,
      @NonNull UnlimitedGaugeBinding unlimitedGauge) {
    this.rootView = rootView;
    this.enrollmentView = enrollmentView;
    this.ivLogoUnlimited = ivLogoUnlimited;
    this.loyaltyGaugeTileView = loyaltyGaugeTileView;
    this.myOffersCounterView = myOffersCounterView;
    this.subscriptionGauge = subscriptionGauge;
    this.unlimitedGauge = unlimitedGauge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyGaugeTileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyGaugeTileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_gauge_tile_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyGaugeTileViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      BasketEnrollmentAndPromotionTileView enrollmentView = ViewBindings.findChildViewById(rootView, R.id.enrollment_view);
      if (enrollmentView == null) {
        id = R.id.enrollment_view;
        break missingId;
      }
      ImageView ivLogoUnlimited = ViewBindings.findChildViewById(rootView, R.id.iv_logo_unlimited);
      if (ivLogoUnlimited == null) {
        id = R.id.iv_logo_unlimited;
        break missingId;
      }
      // No lookup is needed because the root is used directly; the cast throws ClassCastException
      // if the root is not a LinearLayout, before any later check runs.
      LinearLayout loyaltyGaugeTileView = (LinearLayout) rootView;
      View myOffersCounterView = ViewBindings.findChildViewById(rootView, R.id.my_offers_counter_view);
      if (myOffersCounterView == null) {
        id = R.id.my_offers_counter_view;
        break missingId;
      }
      // The include is bound here, before the later ids are looked up, so any exception raised by
      // MyOffersCounterBinding.bind ends this method before subscription_gauge is searched for.
      MyOffersCounterBinding binding_myOffersCounterView = MyOffersCounterBinding.bind(myOffersCounterView);
      View subscriptionGauge = ViewBindings.findChildViewById(rootView, R.id.subscription_gauge);
      if (subscriptionGauge == null) {
        id = R.id.subscription_gauge;
        break missingId;
      }
      SubscriptionGaugeBinding binding_subscriptionGauge = SubscriptionGaugeBinding.bind(subscriptionGauge);
      View unlimitedGauge = ViewBindings.findChildViewById(rootView, R.id.unlimited_gauge);
      if (unlimitedGauge == null) {
        id = R.id.unlimited_gauge;
        break missingId;
      }
      UnlimitedGaugeBinding binding_unlimitedGauge = UnlimitedGaugeBinding.bind(unlimitedGauge);
      // The root appears twice in this call, once as rootView and once as loyaltyGaugeTileView.
      return new LoyaltyGaugeTileViewBinding((LinearLayout) rootView, enrollmentView, ivLogoUnlimited, loyaltyGaugeTileView, binding_myOffersCounterView, binding_subscriptionGauge, binding_unlimitedGauge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
