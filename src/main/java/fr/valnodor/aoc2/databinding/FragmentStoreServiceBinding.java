/*
 * Binds the store-service layout: a ConstraintLayout root with a barrier, two deck card images, a
 * mask view, a ViewPager2 and its Pager2Indicator. inflate builds the view tree and hands it to
 * bind, which resolves six children in declaration order. A binding is returned only when all six
 * exist; otherwise a NullPointerException names the first one that is absent. The binding only
 * keeps references to these views and registers no listeners or other state.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator;

/**
 * Instances come only from bind, since the constructor is private; every field is final and set
 * once.
 */
public final class FragmentStoreServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView deckCardAbove;

  @NonNull
  public final ImageView deckCardBelow;

  @NonNull
  public final Pager2Indicator dotIndicator;

  @NonNull
  public final View maskAboveCardView;

  @NonNull
  public final ViewPager2 vpStoresServices;

  private FragmentStoreServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageView deckCardAbove, @NonNull ImageView deckCardBelow,
      @NonNull Pager2Indicator dotIndicator, @NonNull View maskAboveCardView,
      @NonNull ViewPager2 vpStoresServices) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.deckCardAbove = deckCardAbove;
    this.deckCardBelow = deckCardBelow;
    this.dotIndicator = dotIndicator;
    this.maskAboveCardView = maskAboveCardView;
    this.vpStoresServices = vpStoresServices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent before bind runs, so if a required view is missing the exception
    // is thrown after the root is already attached.
    View root = inflater.inflate(R.layout.fragment_store_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id appears in the error: if both barrier and
      // vp_stores_services are missing, the message names barrier, since the first null breaks out
      // of the block.
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);
      if (barrier == null) {
        id = R.id.barrier;
        break missingId;
      }
      ImageView deckCardAbove = ViewBindings.findChildViewById(rootView, R.id.deck_card_above);
      if (deckCardAbove == null) {
        id = R.id.deck_card_above;
        break missingId;
      }
      ImageView deckCardBelow = ViewBindings.findChildViewById(rootView, R.id.deck_card_below);
      if (deckCardBelow == null) {
        id = R.id.deck_card_below;
        break missingId;
      }
      // This id is taken from a different R class than its neighbours; it must still match a view
      // inside fragment_store_service for the lookup to succeed.
      Pager2Indicator dotIndicator = ViewBindings.findChildViewById(rootView, es.valnodor.sephoraspain.R.id.dot_indicator);
      if (dotIndicator == null) {
        id = es.valnodor.sephoraspain.R.id.dot_indicator;
        break missingId;
      }
      View maskAboveCardView = ViewBindings.findChildViewById(rootView, R.id.mask_above_card_view);
      if (maskAboveCardView == null) {
        id = R.id.mask_above_card_view;
        break missingId;
      }
      ViewPager2 vpStoresServices = ViewBindings.findChildViewById(rootView, R.id.vp_stores_services);
      if (vpStoresServices == null) {
        id = R.id.vp_stores_services;
        break missingId;
      }
      // The cast assumes the supplied view's root is a ConstraintLayout; a different root throws
      // ClassCastException instead of the missing-id error.
      return new FragmentStoreServiceBinding((ConstraintLayout) rootView, barrier, deckCardAbove,
          deckCardBelow, dotIndicator, maskAboveCardView, vpStoresServices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
