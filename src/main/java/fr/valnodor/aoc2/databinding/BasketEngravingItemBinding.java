/*
 * Wraps a LinearLayout-rooted item that shows an applied offer: an icon, offer name, product and
 * applied-offer text inside a details container. bind finds five children by id in order and
 * reuses the root itself as llTileAppliedOffers. It returns the holder only when every lookup
 * succeeds; otherwise it throws with the resource name of the first missing id. The inflate
 * overloads build the view tree and delegate to bind.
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

/**
 * Fields are final and set once by the private constructor that bind calls.
 */
public final class BasketEngravingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOfferIcon;

  @NonNull
  public final LinearLayout llAppliedOffersDetails;

  @NonNull
  public final LinearLayout llTileAppliedOffers;

  @NonNull
  public final TextView tvAppliedOffer;

  @NonNull
  public final TextView tvOfferName;

  @NonNull
  public final TextView tvOfferProduct;

  private BasketEngravingItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivOfferIcon,
      @NonNull LinearLayout llAppliedOffersDetails, @NonNull LinearLayout llTileAppliedOffers,
      @NonNull TextView tvAppliedOffer, @NonNull TextView tvOfferName,
      @NonNull TextView tvOfferProduct) {
    this.rootView = rootView;
    this.ivOfferIcon = ivOfferIcon;
    this.llAppliedOffersDetails = llAppliedOffersDetails;
    this.llTileAppliedOffers = llTileAppliedOffers;
    this.tvAppliedOffer = tvAppliedOffer;
    this.tvOfferName = tvOfferName;
    this.tvOfferProduct = tvOfferProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketEngravingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasketEngravingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand after inflation, so the returned view is the item root; passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.basket_engraving_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketEngravingItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Four of the five looked-up ids come from another R class; ll_applied_offers_details and
      // the layout id use fr.valnodor.aoc2.R.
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

      // The tile is the root view itself, so it needs no lookup or missing-id check; rootView and
      // llTileAppliedOffers are the same object.
      LinearLayout llTileAppliedOffers = (LinearLayout) rootView;

      id = es.valnodor.sephoraspain.R.id.tv_applied_offer;
      TextView tvAppliedOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvAppliedOffer == null) {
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

      // This cast cannot fail here, because the same cast already succeeded for
      // llTileAppliedOffers.
      return new BasketEngravingItemBinding((LinearLayout) rootView, ivOfferIcon,
          llAppliedOffersDetails, llTileAppliedOffers, tvAppliedOffer, tvOfferName, tvOfferProduct);
    }
    // id still holds the last assigned value, which is the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
