/*
 * Wraps the views of the basket_item_applied_offer layout in one object whose final fields give
 * typed, non-null access to an icon, five text views and three nested layouts. Callers either go
 * through inflate, which ends in bind, or hand an already inflated root straight to bind. bind
 * resolves each child by id in a fixed order. It either builds the binding with all of them or
 * throws, naming the first id it could not find. The root LinearLayout is kept twice: as the
 * private root and as llTileAppliedOffers.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.valnodor.aoc2.R;

public final class BasketItemAppliedOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOfferIcon;

  @NonNull
  public final LinearLayout llAppliedOffersDetails;

  @NonNull
  public final LinearLayout llGwpRedirection;

  /**
   * Same object as the root view, so this field and getRoot() refer to one LinearLayout. bind
   * assigns it by cast instead of by lookup.
   */
  @NonNull
  public final LinearLayout llTileAppliedOffers;

  @NonNull
  public final TextView tvAppliedOffer;

  @NonNull
  public final TextView tvConditions;

  @NonNull
  public final TextView tvGwpRedirection;

  @NonNull
  public final TextView tvOfferName;

  @NonNull
  public final TextView tvOfferProduct;

  private BasketItemAppliedOfferBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOfferIcon, @NonNull LinearLayout llAppliedOffersDetails,
      @NonNull LinearLayout llGwpRedirection, @NonNull LinearLayout llTileAppliedOffers,
      @NonNull TextView tvAppliedOffer, @NonNull TextView tvConditions,
      @NonNull TextView tvGwpRedirection, @NonNull TextView tvOfferName,
      @NonNull TextView tvOfferProduct) {
    this.rootView = rootView;
    this.ivOfferIcon = ivOfferIcon;
    this.llAppliedOffersDetails = llAppliedOffersDetails;
    this.llGwpRedirection = llGwpRedirection;
    this.llTileAppliedOffers = llTileAppliedOffers;
    this.tvAppliedOffer = tvAppliedOffer;
    this.tvConditions = tvConditions;
    this.tvGwpRedirection = tvGwpRedirection;
    this.tvOfferName = tvOfferName;
    this.tvOfferProduct = tvOfferProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketItemAppliedOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater with attachToRoot false, so it only supplies layout params.
   * When attachToParent is true, the root is added afterwards by addView, which needs a non-null
   * parent, so inflate(inflater, null, true) throws NullPointerException.
   */
  @NonNull
  public static BasketItemAppliedOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.basket_item_applied_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketItemAppliedOfferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    // Lookups run in field order, and any null leaves this block at once. Only the first missing
    // view is reported, and later ids are never checked.
    missingId: {
      id = es.valnodor.sephoraspain.R.id.iv_offer_icon;
      ImageView ivOfferIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOfferIcon == null) {
        break missingId;
      }

      id = R.id.ll_applied_offers_details;
      LinearLayout llAppliedOffersDetails = ViewBindings.findChildViewById(rootView, id);
      if (llAppliedOffersDetails == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.ll_gwp_redirection;
      LinearLayout llGwpRedirection = ViewBindings.findChildViewById(rootView, id);
      if (llGwpRedirection == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because it is the tile itself. A root of any
      // other type throws ClassCastException here, after the three lookups above have passed.
      LinearLayout llTileAppliedOffers = (LinearLayout) rootView;

      id = es.valnodor.sephoraspain.R.id.tv_applied_offer;
      TextView tvAppliedOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvAppliedOffer == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_conditions;
      TextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_gwp_redirection;
      TextView tvGwpRedirection = ViewBindings.findChildViewById(rootView, id);
      if (tvGwpRedirection == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_offer_name;
      TextView tvOfferName = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferName == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_offer_product;
      TextView tvOfferProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferProduct == null) {
        break missingId;
      }

      return new BasketItemAppliedOfferBinding((LinearLayout) rootView, ivOfferIcon,
          llAppliedOffersDetails, llGwpRedirection, llTileAppliedOffers, tvAppliedOffer,
          tvConditions, tvGwpRedirection, tvOfferName, tvOfferProduct);
    }
    // Reached only through a break. getResourceName turns the last recorded id into its
    // package:type/name form, so a missing tv_conditions gives a message ending in
    // id/tv_conditions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
