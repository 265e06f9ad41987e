/*
 * Gives typed access to the bottom_navigation_layout: six BottomNavItemView entries, a
 * LinearLayout found by id, and the ConstraintLayout root. The root is exposed both through
 * getRoot and as bottomNavigationBar. inflate creates the hierarchy and passes it to bind. bind
 * resolves the six items and then the LinearLayout in a fixed order, and either constructs the
 * binding with all of them or throws with the name of the first id not found. The private
 * constructor sets each final field once.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.custom.bottomnav.BottomNavItemView;

public final class BottomNavigationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavItemView avHomeBottomMenuItem;

  @NonNull
  public final BottomNavItemView avInspirationBottomMenuItem;

  @NonNull
  public final BottomNavItemView avProfileBottomMenuItem;

  @NonNull
  public final BottomNavItemView avShopBottomMenuItem;

  @NonNull
  public final BottomNavItemView avStoreBottomMenuItem;

  @NonNull
  public final BottomNavItemView avWishListBottomMenuItem;

  /**
   * The same object as rootView; no lookup is made for it.
   */
  @NonNull
  public final ConstraintLayout bottomNavigationBar;

  @NonNull
  public final LinearLayout llBottomNavigation;

  private BottomNavigationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavItemView avHomeBottomMenuItem,
      @NonNull BottomNavItemView avInspirationBottomMenuItem,
      @NonNull BottomNavItemView avProfileBottomMenuItem,
      @NonNull BottomNavItemView avShopBottomMenuItem,
      @NonNull BottomNavItemView avStoreBottomMenuItem,
      @NonNull BottomNavItemView avWishListBottomMenuItem,
      @NonNull ConstraintLayout bottomNavigationBar, @NonNull LinearLayout llBottomNavigation) {
    this.rootView = rootView;
    this.avHomeBottomMenuItem = avHomeBottomMenuItem;
    this.avInspirationBottomMenuItem = avInspirationBottomMenuItem;
    this.avProfileBottomMenuItem = avProfileBottomMenuItem;
    this.avShopBottomMenuItem = avShopBottomMenuItem;
    this.avStoreBottomMenuItem = avStoreBottomMenuItem;
    this.avWishListBottomMenuItem = avWishListBottomMenuItem;
    this.bottomNavigationBar = bottomNavigationBar;
    this.llBottomNavigation = llBottomNavigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView. When a parent
   * is given, the inflater uses it only to build the root's layout params.
   */
  @NonNull
  public static BottomNavigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_navigation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    missingId: {
      // Each of the six items must be a BottomNavItemView. The generic lookup casts at the
      // assignment, so a different view class under one of these ids throws ClassCastException
      // rather than reaching the null check.
      id = es.valnodor.sephoraspain.R.id.av_home_bottom_menu_item;
      BottomNavItemView avHomeBottomMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (avHomeBottomMenuItem == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.av_inspiration_bottom_menu_item;
      BottomNavItemView avInspirationBottomMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (avInspirationBottomMenuItem == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.av_profile_bottom_menu_item;
      BottomNavItemView avProfileBottomMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (avProfileBottomMenuItem == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.av_shop_bottom_menu_item;
      BottomNavItemView avShopBottomMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (avShopBottomMenuItem == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.av_store_bottom_menu_item;
      BottomNavItemView avStoreBottomMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (avStoreBottomMenuItem == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.av_wish_list_bottom_menu_item;
      BottomNavItemView avWishListBottomMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (avWishListBottomMenuItem == null) {
        break missingId;
      }

      // This step sits between lookups but needs no id, because the root itself is the bar. A root
      // that is not a ConstraintLayout throws ClassCastException here, once all six items have
      // been found.
      ConstraintLayout bottomNavigationBar = (ConstraintLayout) rootView;

      id = R.id.ll_bottom_navigation;
      LinearLayout llBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (llBottomNavigation == null) {
        break missingId;
      }

      return new BottomNavigationLayoutBinding((ConstraintLayout) rootView, avHomeBottomMenuItem,
          avInspirationBottomMenuItem, avProfileBottomMenuItem, avShopBottomMenuItem,
          avStoreBottomMenuItem, avWishListBottomMenuItem, bottomNavigationBar,
          llBottomNavigation);
    }
    // Only the break statements reach this line, so id names the first missing view. For example,
    // an absent ll_bottom_navigation yields a message ending in id/ll_bottom_navigation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
