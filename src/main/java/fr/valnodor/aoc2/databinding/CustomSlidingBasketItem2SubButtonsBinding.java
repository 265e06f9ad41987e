/*
 * Gives typed access to the views of one sliding basket-item layout: the tile view, the remove and
 * wish-list button containers, and the icon inside each container. Callers either inflate the
 * layout with an inflate overload or pass an existing root to bind. Both paths end in bind, which
 * looks up each child in turn and builds the holder only when every lookup succeeds. If a lookup
 * fails, bind throws with the resource name of the first view it could not find.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.custom.basket.BasketItemTileView;

public final class CustomSlidingBasketItem2SubButtonsBinding implements ViewBinding {
  /**
   * This is the same object as clMainContainer, because bind casts the single root view for both
   * fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BasketItemTileView basketItemView;

  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final LinearLayout containerButtonRemove;

  @NonNull
  public final LinearLayout containerButtonWishList;

  @NonNull
  public final ImageView subButtonRemove;

  @NonNull
  public final ImageView subButtonWishList;

  private CustomSlidingBasketItem2SubButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasketItemTileView basketItemView, @NonNull ConstraintLayout clMainContainer,
      @NonNull LinearLayout containerButtonRemove,
      @NonNull LinearLayout containerButtonWishList, @NonNull ImageView subButtonRemove,
      @NonNull ImageView subButtonWishList) {
    this.rootView = rootView;
    this.basketItemView = basketItemView;
    this.clMainContainer = clMainContainer;
    this.containerButtonRemove = containerButtonRemove;
    this.containerButtonWishList = containerButtonWishList;
    this.subButtonRemove = subButtonRemove;
    this.subButtonWishList = subButtonWishList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static CustomSlidingBasketItem2SubButtonsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSlidingBasketItem2SubButtonsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching happens
    // by hand below, so the returned root stays the inflated layout rather than the parent. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.custom_sliding_basket_item_2_sub_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSlidingBasketItem2SubButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so a break out of this labeled block leaves id on the
    // first view that was not found. Views after that one are never searched.
    missingId: {
      id = R.id.basket_item_view;
      BasketItemTileView basketItemView = ViewBindings.findChildViewById(rootView, id);
      if (basketItemView == null) {
        break missingId;
      }

      // The root itself is the main container. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = es.valnodor.sephoraspain.R.id.container_button_remove;
      LinearLayout containerButtonRemove = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonRemove == null) {
        break missingId;
      }

      id = R.id.container_button_wish_list;
      LinearLayout containerButtonWishList = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonWishList == null) {
        break missingId;
      }

      id = R.id.sub_button_remove;
      ImageView subButtonRemove = ViewBindings.findChildViewById(rootView, id);
      if (subButtonRemove == null) {
        break missingId;
      }

      id = R.id.sub_button_wish_list;
      ImageView subButtonWishList = ViewBindings.findChildViewById(rootView, id);
      if (subButtonWishList == null) {
        break missingId;
      }

      return new CustomSlidingBasketItem2SubButtonsBinding((ConstraintLayout) rootView,
          basketItemView, clMainContainer, containerButtonRemove, containerButtonWishList,
          subButtonRemove, subButtonWishList);
    }
    // For example, if only sub_button_wish_list is absent, the four earlier lookups succeed and id
    // holds that view's id. The message then ends with its name in the form
    // package:id/sub_button_wish_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
