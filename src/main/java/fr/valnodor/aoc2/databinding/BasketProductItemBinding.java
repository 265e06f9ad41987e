/*
 * Holds typed references to 24 child views of the basket_product_item layout and to its
 * LinearLayout root, so callers can fill a basket row without repeated lookups. The children
 * include the tile image and icons, the price, name, brand and quantity text views, several
 * containers and two plain views. inflate builds the view hierarchy and passes its root to bind;
 * bind can also be called directly on a root inflated elsewhere. bind walks the 24 ids in a fixed
 * order and succeeds only if every one is found; otherwise it throws with the name of the first
 * absent id. Each field is final and set once by the private constructor.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.custom.squareimage.SquareImageView;

public final class BasketProductItemBinding implements ViewBinding {
  /**
   * The inflated root. Unlike the public fields it is not found by id; bind obtains it by casting
   * the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View basketItemSeparator;

  @NonNull
  public final ImageView ivRedDot;

  /**
   * Declared as SquareImageView, so the view that carries this id in the layout must be that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final SquareImageView ivTileImage;

  @NonNull
  public final ImageView ivTileMoreItem;

  @NonNull
  public final ImageView ivTileQuantityChange;

  @NonNull
  public final LinearLayout llAppliedOffers;

  @NonNull
  public final LinearLayout llHeaderBasketItemTile;

  /**
   * Found by id like the other children, so it is a descendant of the root, not the root
   * LinearLayout itself.
   */
  @NonNull
  public final LinearLayout llProductItem;

  @NonNull
  public final LinearLayout llProductPrices;

  @NonNull
  public final LinearLayout llRedDot;

  @NonNull
  public final RelativeLayout rlTileQuantity;

  @NonNull
  public final TextView tvActualPrice;

  @NonNull
  public final TextView tvLegalMention;

  @NonNull
  public final TextView tvOldVariantPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPricePerUnit;

  @NonNull
  public final TextView tvProductTag;

  @NonNull
  public final TextView tvRedDot;

  @NonNull
  public final TextView tvTileBrand;

  @NonNull
  public final TextView tvTileFlag;

  @NonNull
  public final TextView tvTileName;

  @NonNull
  public final TextView tvTileQuantity;

  @NonNull
  public final TextView tvTileQuantityLabel;

  @NonNull
  public final View viewCenter;

  private BasketProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull View basketItemSeparator, @NonNull ImageView ivRedDot,
      @NonNull SquareImageView ivTileImage, @NonNull ImageView ivTileMoreItem,
      @NonNull ImageView ivTileQuantityChange, @NonNull LinearLayout llAppliedOffers,
      @NonNull LinearLayout llHeaderBasketItemTile, @NonNull LinearLayout llProductItem,
      @NonNull LinearLayout llProductPrices, @NonNull LinearLayout llRedDot,
      @NonNull RelativeLayout rlTileQuantity, @NonNull TextView tvActualPrice,
      @NonNull TextView tvLegalMention, @NonNull TextView tvOldVariantPrice,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvPricePerUnit,
      @NonNull TextView tvProductTag, @NonNull TextView tvRedDot, @NonNull TextView tvTileBrand,
      @NonNull TextView tvTileFlag, @NonNull TextView tvTileName, @NonNull TextView tvTileQuantity,
      @NonNull TextView tvTileQuantityLabel, @NonNull View viewCenter) {
    this.rootView = rootView;
    this.basketItemSeparator = basketItemSeparator;
    this.ivRedDot = ivRedDot;
    this.ivTileImage = ivTileImage;
    this.ivTileMoreItem = ivTileMoreItem;
    this.ivTileQuantityChange = ivTileQuantityChange;
    this.llAppliedOffers = llAppliedOffers;
    this.llHeaderBasketItemTile = llHeaderBasketItemTile;
    this.llProductItem = llProductItem;
    this.llProductPrices = llProductPrices;
    this.llRedDot = llRedDot;
    this.rlTileQuantity = rlTileQuantity;
    this.tvActualPrice = tvActualPrice;
    this.tvLegalMention = tvLegalMention;
    this.tvOldVariantPrice = tvOldVariantPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPricePerUnit = tvPricePerUnit;
    this.tvProductTag = tvProductTag;
    this.tvRedDot = tvRedDot;
    this.tvTileBrand = tvTileBrand;
    this.tvTileFlag = tvTileFlag;
    this.tvTileName = tvTileName;
    this.tvTileQuantity = tvTileQuantity;
    this.tvTileQuantityLabel = tvTileQuantityLabel;
    this.viewCenter = viewCenter;
  }

  /**
   * Returns the same LinearLayout that was given to bind, whether it came from inflate or from the
   * caller.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater with attachToRoot false, so the root gets layout params suited to
   * parent without being attached. Attachment, when requested, is done afterwards by addView,
   * which requires parent to be non-null.
   */
  @NonNull
  public static BasketProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.basket_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketProductItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that failed. Execution never falls off the end of the block, because the block
    // ends in a return.
    missingId: {
      id = R.id.basket_item_separator;
      View basketItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (basketItemSeparator == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view of another class under this id throws ClassCastException instead of
      // reaching the null check.
      id = es.valnodor.sephoraspain.R.id.iv_tile_image;
      SquareImageView ivTileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTileImage == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.iv_tile_more_item;
      ImageView ivTileMoreItem = ViewBindings.findChildViewById(rootView, id);
      if (ivTileMoreItem == null) {
        break missingId;
      }

      id = R.id.iv_tile_quantity_change;
      ImageView ivTileQuantityChange = ViewBindings.findChildViewById(rootView, id);
      if (ivTileQuantityChange == null) {
        break missingId;
      }

      id = R.id.ll_applied_offers;
      LinearLayout llAppliedOffers = ViewBindings.findChildViewById(rootView, id);
      if (llAppliedOffers == null) {
        break missingId;
      }

      id = R.id.ll_header_basket_item_tile;
      LinearLayout llHeaderBasketItemTile = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderBasketItemTile == null) {
        break missingId;
      }

      id = R.id.ll_product_item;
      LinearLayout llProductItem = ViewBindings.findChildViewById(rootView, id);
      if (llProductItem == null) {
        break missingId;
      }

      id = R.id.ll_product_prices;
      LinearLayout llProductPrices = ViewBindings.findChildViewById(rootView, id);
      if (llProductPrices == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.ll_red_dot;
      LinearLayout llRedDot = ViewBindings.findChildViewById(rootView, id);
      if (llRedDot == null) {
        break missingId;
      }

      // The only field held as a RelativeLayout. Changing this container's type in the layout
      // means changing this declaration, the field and the constructor parameter together.
      id = R.id.rl_tile_quantity;
      RelativeLayout rlTileQuantity = ViewBindings.findChildViewById(rootView, id);
      if (rlTileQuantity == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_actual_price;
      TextView tvActualPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvActualPrice == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_legal_mention;
      TextView tvLegalMention = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalMention == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_old_variant_price;
      TextView tvOldVariantPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldVariantPrice == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_price_per_unit;
      TextView tvPricePerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePerUnit == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_product_tag;
      TextView tvProductTag = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTag == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_red_dot;
      TextView tvRedDot = ViewBindings.findChildViewById(rootView, id);
      if (tvRedDot == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_tile_brand;
      TextView tvTileBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvTileBrand == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_tile_flag;
      TextView tvTileFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvTileFlag == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_tile_name;
      TextView tvTileName = ViewBindings.findChildViewById(rootView, id);
      if (tvTileName == null) {
        break missingId;
      }

      id = R.id.tv_tile_quantity;
      TextView tvTileQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvTileQuantity == null) {
        break missingId;
      }

      id = R.id.tv_tile_quantity_label;
      TextView tvTileQuantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTileQuantityLabel == null) {
        break missingId;
      }

      // The last lookup. If a layout is missing both ll_red_dot and view_center, the error names
      // ll_red_dot, because lookups stop at the first null.
      id = R.id.view_center;
      View viewCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewCenter == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout. A root of another type gets here only after all 24 lookups
      // pass, and then throws ClassCastException.
      return new BasketProductItemBinding((LinearLayout) rootView, basketItemSeparator, ivRedDot,
          ivTileImage, ivTileMoreItem, ivTileQuantityChange, llAppliedOffers, llHeaderBasketItemTile,
          llProductItem, llProductPrices, llRedDot, rlTileQuantity, tvActualPrice, tvLegalMention,
          tvOldVariantPrice, tvOriginalPrice, tvPricePerUnit, tvProductTag, tvRedDot, tvTileBrand,
          tvTileFlag, tvTileName, tvTileQuantity, tvTileQuantityLabel, viewCenter);
    }
    // The message is the fixed prefix followed by the resource name; for example, it ends in
    // id/tv_tile_name when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
