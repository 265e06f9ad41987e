/*
 * Wraps the promo offer item layout so callers get typed references to its fifteen child views
 * instead of repeated lookups. A caller either uses inflate, which inflates
 * R.layout.promo_offer_item and hands the result to bind, or calls bind directly on a view tree it
 * already has. bind looks up each child by id in a fixed order and builds an instance only when
 * every one is present. Otherwise it throws a NullPointerException that names the first missing
 * id. Every field is final and set once in the private constructor, so a binding never switches to
 * different views.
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
import android.widget.TextView;
import fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton;
import fr.valnodor.aoc2.R;

/**
 * Instances only hold references: the public fields point straight into the tree under rootView,
 * so any change made through them shows on screen.
 */
public final class PromoOfferItemBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts it to LinearLayout and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSpinnerTextButton btnPromoOfferChange;

  @NonNull
  public final ImageView ivPromoOffer;

  @NonNull
  public final LinearLayout llNotUnlimitedView;

  @NonNull
  public final LinearLayout llPromoOfferWarning;

  @NonNull
  public final LinearLayout llUnlimitedView;

  @NonNull
  public final TextView tvOfferPoints;

  @NonNull
  public final TextView tvPromoOfferCodeLabel;

  @NonNull
  public final TextView tvPromoOfferCodeValue;

  @NonNull
  public final TextView tvPromoOfferConditions;

  @NonNull
  public final TextView tvPromoOfferDate;

  @NonNull
  public final TextView tvPromoOfferDescription;

  @NonNull
  public final TextView tvPromoOfferLastDays;

  @NonNull
  public final TextView tvPromoOfferTitle;

  @NonNull
  public final TextView tvUnlimitedPromoOfferDescription;

  @NonNull
  public final TextView tvUnlimitedPromoOfferTitle;

  /**
   * Private so that bind is the only way in, and bind has already proved every argument non-null
   * before it calls here.
   */
  private PromoOfferItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSpinnerTextButton btnPromoOfferChange,
      @NonNull ImageView ivPromoOffer,
      @NonNull LinearLayout llNotUnlimitedView,
      @NonNull LinearLayout llPromoOfferWarning,
      @NonNull LinearLayout llUnlimitedView,
      @NonNull TextView tvOfferPoints,
      @NonNull TextView tvPromoOfferCodeLabel,
      @NonNull TextView tvPromoOfferCodeValue,
      @NonNull TextView tvPromoOfferConditions,
      @NonNull TextView tvPromoOfferDate,
      @NonNull TextView tvPromoOfferDescription,
      @NonNull TextView tvPromoOfferLastDays,
      @NonNull TextView tvPromoOfferTitle,
      @NonNull TextView tvUnlimitedPromoOfferDescription,
      @NonNull TextView tvUnlimitedPromoOfferTitle) {
    this.rootView = rootView;
    this.btnPromoOfferChange = btnPromoOfferChange;
    this.ivPromoOffer = ivPromoOffer;
    this.llNotUnlimitedView = llNotUnlimitedView;
    this.llPromoOfferWarning = llPromoOfferWarning;
    this.llUnlimitedView = llUnlimitedView;
    this.tvOfferPoints = tvOfferPoints;
    this.tvPromoOfferCodeLabel = tvPromoOfferCodeLabel;
    this.tvPromoOfferCodeValue = tvPromoOfferCodeValue;
    this.tvPromoOfferConditions = tvPromoOfferConditions;
    this.tvPromoOfferDate = tvPromoOfferDate;
    this.tvPromoOfferDescription = tvPromoOfferDescription;
    this.tvPromoOfferLastDays = tvPromoOfferLastDays;
    this.tvPromoOfferTitle = tvPromoOfferTitle;
    this.tvUnlimitedPromoOfferDescription = tvUnlimitedPromoOfferDescription;
    this.tvUnlimitedPromoOfferTitle = tvUnlimitedPromoOfferTitle;
  }

  /**
   * Returns the same LinearLayout on every call. When inflate was told not to attach, this is the
   * view the caller must add to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the layout file are not applied.
   * The result stays detached until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static PromoOfferItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when parent is given. The parent still supplies the layout
    // params, and LayoutInflater then returns the new root rather than parent, which is the view
    // bind needs.
    View root = inflater.inflate(R.layout.promo_offer_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoOfferItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the throw after the block can still read the id that
    // failed.
    int id;
    // Any break leaves this block, skips the return and falls through to the throw. The
    // constructor is reached only when all fifteen lookups return non-null.
    missingId: {
      // Lookups run in this order and stop at the first null. When several views are absent, the
      // message names only the earliest of them in this sequence.
      id = R.id.btn_promo_offer_change;
      CustomSpinnerTextButton btnPromoOfferChange = ViewBindings.findChildViewById(rootView, id);
      if (btnPromoOfferChange == null) {
        break missingId;
      }

      id = R.id.iv_promo_offer;
      ImageView ivPromoOffer = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoOffer == null) {
        break missingId;
      }

      id = R.id.ll_not_unlimited_view;
      LinearLayout llNotUnlimitedView = ViewBindings.findChildViewById(rootView, id);
      if (llNotUnlimitedView == null) {
        break missingId;
      }

      id = R.id.ll_promo_offer_warning;
      LinearLayout llPromoOfferWarning = ViewBindings.findChildViewById(rootView, id);
      if (llPromoOfferWarning == null) {
        break missingId;
      }

      id = R.id.ll_unlimited_view;
      LinearLayout llUnlimitedView = ViewBindings.findChildViewById(rootView, id);
      if (llUnlimitedView == null) {
        break missingId;
      }

      id = R.id.tv_offer_points;
      TextView tvOfferPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferPoints == null) {
        break missingId;
      }

      id = R.id.tv_promo_offer_code_label;
      TextView tvPromoOfferCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoOfferCodeLabel == null) {
        break missingId;
      }

      id = R.id.tv_promo_offer_code_value;
      TextView tvPromoOfferCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoOfferCodeValue == null) {
        break missingId;
      }

      id = R.id.tv_promo_offer_conditions;
      TextView tvPromoOfferConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoOfferConditions == null) {
        break missingId;
      }

      id = R.id.tv_promo_offer_date;
      TextView tvPromoOfferDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoOfferDate == null) {
        break missingId;
      }

      id = R.id.tv_promo_offer_description;
      TextView tvPromoOfferDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoOfferDescription == null) {
        break missingId;
      }

      id = R.id.tv_promo_offer_last_days;
      TextView tvPromoOfferLastDays = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoOfferLastDays == null) {
        break missingId;
      }

      id = R.id.tv_promo_offer_title;
      TextView tvPromoOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoOfferTitle == null) {
        break missingId;
      }

      id = R.id.tv_unlimited_promo_offer_description;
      TextView tvUnlimitedPromoOfferDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlimitedPromoOfferDescription == null) {
        break missingId;
      }

      id = R.id.tv_unlimited_promo_offer_title;
      TextView tvUnlimitedPromoOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlimitedPromoOfferTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even when every id was found
      // under it.
      return new PromoOfferItemBinding((LinearLayout) rootView,
          btnPromoOfferChange,
          ivPromoOffer,
          llNotUnlimitedView,
          llPromoOfferWarning,
          llUnlimitedView,
          tvOfferPoints,
          tvPromoOfferCodeLabel,
          tvPromoOfferCodeValue,
          tvPromoOfferConditions,
          tvPromoOfferDate,
          tvPromoOfferDescription,
          tvPromoOfferLastDays,
          tvPromoOfferTitle,
          tvUnlimitedPromoOfferDescription,
          tvUnlimitedPromoOfferTitle);
    }
    // id still holds the lookup that failed. Example: if only tv_promo_offer_date is absent, the
    // nine checks before it pass and id equals R.id.tv_promo_offer_date. getResourceName then
    // turns that into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
