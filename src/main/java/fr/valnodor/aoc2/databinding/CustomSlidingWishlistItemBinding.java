/*
 * Gives typed access to the views of one sliding wishlist-item layout: the wishlist tile view, the
 * remove and share button containers, and their icons. The inflate overloads build the layout and
 * then delegate to bind, which also accepts a root inflated elsewhere. bind treats the root as the
 * main container, then resolves the five children in a fixed order. It constructs the holder only
 * when every child is present and otherwise throws with the missing view's resource name.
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
import fr.valnodor.aoc2.ui.custom.wishlist.WishlistItemTileView;

/**
 * Every field is final and set once in the private constructor, so a holder always refers to the
 * views of a single inflated tree.
 */
public final class CustomSlidingWishlistItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final LinearLayout containerButtonRemove;

  @NonNull
  public final LinearLayout containerButtonShare;

  @NonNull
  public final ImageView subButtonRemove;

  @NonNull
  public final ImageView subButtonShare;

  @NonNull
  public final WishlistItemTileView wishlistItemView;

  private CustomSlidingWishlistItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainContainer, @NonNull LinearLayout containerButtonRemove,
      @NonNull LinearLayout containerButtonShare, @NonNull ImageView subButtonRemove,
      @NonNull ImageView subButtonShare, @NonNull WishlistItemTileView wishlistItemView) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
    this.containerButtonRemove = containerButtonRemove;
    this.containerButtonShare = containerButtonShare;
    this.subButtonRemove = subButtonRemove;
    this.subButtonShare = subButtonShare;
    this.wishlistItemView = wishlistItemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSlidingWishlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no layout params come from a container and the root stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSlidingWishlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the returned root as the
    // inflated layout rather than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_sliding_wishlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSlidingWishlistItemBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the break skips construction and lands on the error path with id still
    // holding the view that was searched last.
    missingId: {
      // The cast runs before any lookup. A root of another type therefore fails with
      // ClassCastException rather than the missing-view message.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = es.valnodor.sephoraspain.R.id.container_button_remove;
      LinearLayout containerButtonRemove = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonRemove == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.container_button_share;
      LinearLayout containerButtonShare = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonShare == null) {
        break missingId;
      }

      id = R.id.sub_button_remove;
      ImageView subButtonRemove = ViewBindings.findChildViewById(rootView, id);
      if (subButtonRemove == null) {
        break missingId;
      }

      id = R.id.sub_button_share;
      ImageView subButtonShare = ViewBindings.findChildViewById(rootView, id);
      if (subButtonShare == null) {
        break missingId;
      }

      // The tile view is checked last. It is reported as missing only when both containers and
      // both icons were found.
      id = es.valnodor.sephoraspain.R.id.wishlist_item_view;
      WishlistItemTileView wishlistItemView = ViewBindings.findChildViewById(rootView, id);
      if (wishlistItemView == null) {
        break missingId;
      }

      return new CustomSlidingWishlistItemBinding((ConstraintLayout) rootView, clMainContainer,
          containerButtonRemove, containerButtonShare, subButtonRemove, subButtonShare,
          wishlistItemView);
    }
    // getResourceName turns the numeric id into package:type/entry form, so a missing share
    // container yields a message ending in id/container_button_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
