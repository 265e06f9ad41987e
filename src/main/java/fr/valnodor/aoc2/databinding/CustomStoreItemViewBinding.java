/*
 * Collects typed references to the children of the custom_store_item_view layout, whose root is a
 * ConstraintLayout. Both inflate overloads build the view tree from that layout and hand its root
 * to bind. bind looks up thirteen required children by id in a fixed order and passes them, with
 * the root, to the private constructor. Callers then read the public final fields or call getRoot.
 * No instance ever exists with a missing child, because bind throws before the constructor is
 * reached, and a rebuilt tree needs a fresh call to bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import fr.valnodor.aoc2.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot; every view field is
 * final and is set exactly once.
 */
public final class CustomStoreItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView availableServicesTitleTv;

  @NonNull
  public final TextView exceptionalOpeningsAndClosuresTitleTv;

  @NonNull
  public final ImageView ivArrowGoToStore;

  @NonNull
  public final LinearLayout llIndicatorDayLayout;

  @NonNull
  public final ImageView openCloseIconIndicator;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAttentionMessage;

  @NonNull
  public final TextView tvAvailableServices;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvExceptionalClosures;

  @NonNull
  public final TextView tvExceptionalOpening;

  @NonNull
  public final TextView tvOpenUntil;

  @NonNull
  public final TextView tvStoreTitle;

  /**
   * Private, so bind is the only way to create an instance, and every argument is a child it has
   * already found.
   */
  private CustomStoreItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView availableServicesTitleTv,
      @NonNull TextView exceptionalOpeningsAndClosuresTitleTv,
      @NonNull ImageView ivArrowGoToStore,
      @NonNull LinearLayout llIndicatorDayLayout,
      @NonNull ImageView openCloseIconIndicator,
      @NonNull TextView tvAddress,
      @NonNull TextView tvAttentionMessage,
      @NonNull TextView tvAvailableServices,
      @NonNull TextView tvDistance,
      @NonNull TextView tvExceptionalClosures,
      @NonNull TextView tvExceptionalOpening,
      @NonNull TextView tvOpenUntil,
      @NonNull TextView tvStoreTitle) {
    this.rootView = rootView;
    this.availableServicesTitleTv = availableServicesTitleTv;
    this.exceptionalOpeningsAndClosuresTitleTv = exceptionalOpeningsAndClosuresTitleTv;
    this.ivArrowGoToStore = ivArrowGoToStore;
    this.llIndicatorDayLayout = llIndicatorDayLayout;
    this.openCloseIconIndicator = openCloseIconIndicator;
    this.tvAddress = tvAddress;
    this.tvAttentionMessage = tvAttentionMessage;
    this.tvAvailableServices = tvAvailableServices;
    this.tvDistance = tvDistance;
    this.tvExceptionalClosures = tvExceptionalClosures;
    this.tvExceptionalOpening = tvExceptionalOpening;
    this.tvOpenUntil = tvOpenUntil;
    this.tvStoreTitle = tvStoreTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, the type the root was cast to in
   * bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomStoreItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the tree is built without parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomStoreItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true, so the call returns the
    // layout root and not the parent; the parent is still used for layout params. With
    // attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_store_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child is reported only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static CustomStoreItemViewBinding bind(@NonNull View rootView) {
    // id keeps the last id tried; when a lookup fails, it still names the missing view, and the
    // message built after the block relies on that.
    int id;
    // Each null lookup breaks out of this labeled block. The return inside it is reached only when
    // all thirteen children are found, so the first missing id in this order is the one reported.
    missingId: {
      id = R.id.available_services_title_tv;
      TextView availableServicesTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (availableServicesTitleTv == null) {
        break missingId;
      }

      id = R.id.exceptional_openings_and_closures_title_tv;
      TextView exceptionalOpeningsAndClosuresTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (exceptionalOpeningsAndClosuresTitleTv == null) {
        break missingId;
      }

      id = R.id.iv_arrow_go_to_store;
      ImageView ivArrowGoToStore = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowGoToStore == null) {
        break missingId;
      }

      id = R.id.ll_indicator_day_layout;
      LinearLayout llIndicatorDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (llIndicatorDayLayout == null) {
        break missingId;
      }

      id = R.id.open_close_icon_indicator;
      ImageView openCloseIconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (openCloseIconIndicator == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_attention_message;
      TextView tvAttentionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionMessage == null) {
        break missingId;
      }

      id = R.id.tv_available_services;
      TextView tvAvailableServices = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableServices == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_exceptional_closures;
      TextView tvExceptionalClosures = ViewBindings.findChildViewById(rootView, id);
      if (tvExceptionalClosures == null) {
        break missingId;
      }

      id = R.id.tv_exceptional_opening;
      TextView tvExceptionalOpening = ViewBindings.findChildViewById(rootView, id);
      if (tvExceptionalOpening == null) {
        break missingId;
      }

      id = R.id.tv_open_until;
      TextView tvOpenUntil = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenUntil == null) {
        break missingId;
      }

      id = R.id.tv_store_title;
      TextView tvStoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreTitle == null) {
        break missingId;
      }

      // Assumes the root passed in is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CustomStoreItemViewBinding((ConstraintLayout) rootView,
          availableServicesTitleTv,
          exceptionalOpeningsAndClosuresTitleTv,
          ivArrowGoToStore,
          llIndicatorDayLayout,
          openCloseIconIndicator,
          tvAddress,
          tvAttentionMessage,
          tvAvailableServices,
          tvDistance,
          tvExceptionalClosures,
          tvExceptionalOpening,
          tvOpenUntil,
          tvStoreTitle);
    }
    // getResourceName turns the numeric id into a readable name, so a missing tv_distance produces
    // a message ending in that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
