/*
 * Binds one variant row: a ConstraintLayout root with check and image views, a price container,
 * and seven text views for the name, the discount tag and several price values. Both inflate
 * overloads build the item_variant_details_ml tree and pass it to bind, and bind can also be
 * called directly on a row view that already exists. Ten children are looked up one after another,
 * and the binding is built only when every lookup succeeds. The first null stops the search, and
 * its resource name is put into a NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.valnodor.aoc2.R;

/**
 * Holds direct references to the row's views, so setting text or visibility through these fields
 * changes the displayed row itself.
 */
public final class ItemVariantDetailsMlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVariantCheck;

  @NonNull
  public final ImageView ivVariantImage;

  @NonNull
  public final LinearLayout llVariantPricesContainer;

  @NonNull
  public final TextView tvDiscountTag;

  @NonNull
  public final TextView tvLastPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvVariantActualPrice;

  @NonNull
  public final TextView tvVariantName;

  @NonNull
  public final TextView tvVariantOldPrice;

  @NonNull
  public final TextView tvVariantReferencePrice;

  /**
   * The parameters arrive in the same order as the lookups in bind, and none are null, because
   * bind calls this only after every check passes.
   */
  private ItemVariantDetailsMlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVariantCheck, @NonNull ImageView ivVariantImage,
      @NonNull LinearLayout llVariantPricesContainer, @NonNull TextView tvDiscountTag,
      @NonNull TextView tvLastPrice, @NonNull TextView tvOriginalPrice,
      @NonNull TextView tvVariantActualPrice, @NonNull TextView tvVariantName,
      @NonNull TextView tvVariantOldPrice, @NonNull TextView tvVariantReferencePrice) {
    this.rootView = rootView;
    this.ivVariantCheck = ivVariantCheck;
    this.ivVariantImage = ivVariantImage;
    this.llVariantPricesContainer = llVariantPricesContainer;
    this.tvDiscountTag = tvDiscountTag;
    this.tvLastPrice = tvLastPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvVariantActualPrice = tvVariantActualPrice;
    this.tvVariantName = tvVariantName;
    this.tvVariantOldPrice = tvVariantOldPrice;
    this.tvVariantReferencePrice = tvVariantReferencePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVariantDetailsMlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the row root has no layout params from a container until something
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVariantDetailsMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, the inflater never attaches the root and the parent only provides
    // layout params. With attachToParent true, the root is added before bind runs, so a bind
    // failure leaves it already inside parent.
    View root = inflater.inflate(R.layout.item_variant_details_ml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVariantDetailsMlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup returns null when no matching view lies under rootView, and that null is what
      // triggers the break.
      ImageView ivVariantCheck = ViewBindings.findChildViewById(rootView, R.id.iv_variant_check);
      if (ivVariantCheck == null) {
        id = R.id.iv_variant_check;
        break missingId;
      }
      ImageView ivVariantImage = ViewBindings.findChildViewById(rootView, R.id.iv_variant_image);
      if (ivVariantImage == null) {
        id = R.id.iv_variant_image;
        break missingId;
      }
      // This id and some of the ones below come from es.valnodor.sephoraspain.R rather than
      // fr.valnodor.aoc2.R. Both must resolve to views inside this layout.
      LinearLayout llVariantPricesContainer = ViewBindings.findChildViewById(rootView, es.valnodor.sephoraspain.R.id.ll_variant_prices_container);
      if (llVariantPricesContainer == null) {
        id = es.valnodor.sephoraspain.R.id.ll_variant_prices_container;
        break missingId;
      }
      TextView tvDiscountTag = ViewBindings.findChildViewById(rootView, R.id.tv_discount_tag);
      if (tvDiscountTag == null) {
        id = R.id.tv_discount_tag;
        break missingId;
      }
      TextView tvLastPrice = ViewBindings.findChildViewById(rootView, R.id.tv_last_price);
      if (tvLastPrice == null) {
        id = R.id.tv_last_price;
        break missingId;
      }
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, R.id.tv_original_price);
      if (tvOriginalPrice == null) {
        id = R.id.tv_original_price;
        break missingId;
      }
      // As with the prices container, a view with this id must exist in the layout. If both this
      // view and tv_variant_name are missing, only this id is reported, because it is checked
      // first.
      TextView tvVariantActualPrice = ViewBindings.findChildViewById(rootView, es.valnodor.sephoraspain.R.id.tv_variant_actual_price);
      if (tvVariantActualPrice == null) {
        id = es.valnodor.sephoraspain.R.id.tv_variant_actual_price;
        break missingId;
      }
      TextView tvVariantName = ViewBindings.findChildViewById(rootView, R.id.tv_variant_name);
      if (tvVariantName == null) {
        id = R.id.tv_variant_name;
        break missingId;
      }
      TextView tvVariantOldPrice = ViewBindings.findChildViewById(rootView, es.valnodor.sephoraspain.R.id.tv_variant_old_price);
      if (tvVariantOldPrice == null) {
        id = es.valnodor.sephoraspain.R.id.tv_variant_old_price;
        break missingId;
      }
      TextView tvVariantReferencePrice = ViewBindings.findChildViewById(rootView, R.id.tv_variant_reference_price);
      if (tvVariantReferencePrice == null) {
        id = R.id.tv_variant_reference_price;
        break missingId;
      }
      // The root cast assumes a ConstraintLayout root; calling bind on a view of another type
      // fails with ClassCastException once every child has been found.
      return new ItemVariantDetailsMlBinding((ConstraintLayout) rootView, ivVariantCheck,
          ivVariantImage, llVariantPricesContainer, tvDiscountTag, tvLastPrice, tvOriginalPrice,
          tvVariantActualPrice, tvVariantName, tvVariantOldPrice, tvVariantReferencePrice);
    }
    // For example, if only tv_last_price is missing, the four earlier lookups pass and id becomes
    // R.id.tv_last_price. Its full name, as returned by getResourceName, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
