/*
 * Gives typed access to the preferred_brand_item layout: a LinearLayout root and ten named
 * descendants, including image views, text views, a MaterialButton, a ViewFlipper and an inner
 * LinearLayout. The inflate overloads build the tree and pass it to bind. bind looks up all ten by
 * id in a fixed order and stops at the first one absent, throwing with that view's resource name.
 * Unlike several sibling bindings, no field here aliases the root; even llPreferredBrandHeader is
 * a separate child found by id.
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
import android.widget.ViewFlipper;
import com.google.android.material.button.MaterialButton;
import fr.valnodor.aoc2.R;

public final class PreferredBrandItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPreferredBrandChange;

  @NonNull
  public final ImageView ivPreferredBrand;

  /**
   * A separate LinearLayout found by id under the root, not the root itself, which is reached only
   * through getRoot.
   */
  @NonNull
  public final LinearLayout llPreferredBrandHeader;

  @NonNull
  public final ImageView modifyPrefBrandImageView;

  /**
   * Typed as ViewFlipper, so callers can switch which of its children is shown.
   */
  @NonNull
  public final ViewFlipper preferredBrandBtnViewFlipper;

  @NonNull
  public final TextView tvPreferredBrandConditions;

  @NonNull
  public final TextView tvPreferredBrandDate;

  @NonNull
  public final TextView tvPreferredBrandDescription;

  @NonNull
  public final TextView tvPreferredBrandMainTitle;

  @NonNull
  public final TextView tvPreferredBrandName;

  /**
   * Private: instances come only from bind, which calls this only after every lookup has returned
   * a non-null view.
   */
  private PreferredBrandItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPreferredBrandChange,
      @NonNull ImageView ivPreferredBrand,
      @NonNull LinearLayout llPreferredBrandHeader,
      @NonNull ImageView modifyPrefBrandImageView,
      @NonNull ViewFlipper preferredBrandBtnViewFlipper,
      @NonNull TextView tvPreferredBrandConditions,
      @NonNull TextView tvPreferredBrandDate,
      @NonNull TextView tvPreferredBrandDescription,
      @NonNull TextView tvPreferredBrandMainTitle,
      @NonNull TextView tvPreferredBrandName) {
    this.rootView = rootView;
    this.btnPreferredBrandChange = btnPreferredBrandChange;
    this.ivPreferredBrand = ivPreferredBrand;
    this.llPreferredBrandHeader = llPreferredBrandHeader;
    this.modifyPrefBrandImageView = modifyPrefBrandImageView;
    this.preferredBrandBtnViewFlipper = preferredBrandBtnViewFlipper;
    this.tvPreferredBrandConditions = tvPreferredBrandConditions;
    this.tvPreferredBrandDate = tvPreferredBrandDate;
    this.tvPreferredBrandDescription = tvPreferredBrandDescription;
    this.tvPreferredBrandMainTitle = tvPreferredBrandMainTitle;
    this.tvPreferredBrandName = tvPreferredBrandName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferredBrandItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferredBrandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching is done just below, and addView throws if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.preferred_brand_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferredBrandItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed, and id is overwritten before each one, so the error names
    // the first absent view in that order. For example, if both tv_preferred_brand_date and
    // tv_preferred_brand_name are missing, the date lookup breaks first and only
    // R.id.tv_preferred_brand_date is reported.
    missingId: {
      id = R.id.btn_preferred_brand_change;
      MaterialButton btnPreferredBrandChange = ViewBindings.findChildViewById(rootView, id);
      if (btnPreferredBrandChange == null) {
        break missingId;
      }

      id = R.id.iv_preferred_brand;
      ImageView ivPreferredBrand = ViewBindings.findChildViewById(rootView, id);
      if (ivPreferredBrand == null) {
        break missingId;
      }

      id = R.id.ll_preferred_brand_header;
      // Found by id like the others, so a layout whose header is not a LinearLayout fails with
      // ClassCastException at this assignment, not with the missing-id error.
      LinearLayout llPreferredBrandHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPreferredBrandHeader == null) {
        break missingId;
      }

      id = R.id.modify_pref_brand_image_view;
      ImageView modifyPrefBrandImageView = ViewBindings.findChildViewById(rootView, id);
      if (modifyPrefBrandImageView == null) {
        break missingId;
      }

      id = R.id.preferred_brand_btn_view_flipper;
      // The generic lookup is assigned straight to ViewFlipper; a view of another type under this
      // id fails the same way.
      ViewFlipper preferredBrandBtnViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (preferredBrandBtnViewFlipper == null) {
        break missingId;
      }

      id = R.id.tv_preferred_brand_conditions;
      TextView tvPreferredBrandConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferredBrandConditions == null) {
        break missingId;
      }

      id = R.id.tv_preferred_brand_date;
      TextView tvPreferredBrandDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferredBrandDate == null) {
        break missingId;
      }

      id = R.id.tv_preferred_brand_description;
      TextView tvPreferredBrandDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferredBrandDescription == null) {
        break missingId;
      }

      id = R.id.tv_preferred_brand_main_title;
      TextView tvPreferredBrandMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferredBrandMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_preferred_brand_name;
      TextView tvPreferredBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferredBrandName == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a LinearLayout therefore
      // throws ClassCastException only when every child is present, while a missing child is
      // reported first.
      return new PreferredBrandItemBinding((LinearLayout) rootView,
          btnPreferredBrandChange,
          ivPreferredBrand,
          llPreferredBrandHeader,
          modifyPrefBrandImageView,
          preferredBrandBtnViewFlipper,
          tvPreferredBrandConditions,
          tvPreferredBrandDate,
          tvPreferredBrandDescription,
          tvPreferredBrandMainTitle,
          tvPreferredBrandName);
    }
    // Turns the failing id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
