/*
 * Wraps the force-migration screen layout in an object whose public final fields point straight at
 * its child views, so callers look each view up only once. Both inflate overloads inflate the
 * layout and hand its root to bind, and bind alone can also wrap a root that was inflated
 * elsewhere. bind resolves every child by ID in a fixed order and calls the private constructor
 * only when all are found, so a returned binding never holds a null view. A missing child stops
 * the lookups with a NullPointerException that names that child's resource ID.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import fr.valnodor.aoc2.R;

public final class ForceMigrationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnLater;

  @NonNull
  public final ConstraintLayout clForceMigrationRoot;

  @NonNull
  public final ImageView icCopyCode;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final LinearLayout llCopyCode;

  @NonNull
  public final LinearLayout llDiscount;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvDiscountConditions;

  @NonNull
  public final AppCompatTextView tvDiscountDescrip;

  @NonNull
  public final AppCompatTextView tvDiscountLabel;

  @NonNull
  public final AppCompatTextView tvDiscountPercentage;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final LottieAnimationView viewAnimation;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   */
  private ForceMigrationLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDownload,
      @NonNull Button btnLater, @NonNull ConstraintLayout clForceMigrationRoot,
      @NonNull ImageView icCopyCode, @NonNull ImageView ivClose, @NonNull LinearLayout llBtns,
      @NonNull LinearLayout llCopyCode, @NonNull LinearLayout llDiscount,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvDiscountConditions,
      @NonNull AppCompatTextView tvDiscountDescrip, @NonNull AppCompatTextView tvDiscountLabel,
      @NonNull AppCompatTextView tvDiscountPercentage, @NonNull AppCompatTextView tvTitle,
      @NonNull LottieAnimationView viewAnimation) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnLater = btnLater;
    this.clForceMigrationRoot = clForceMigrationRoot;
    this.icCopyCode = icCopyCode;
    this.ivClose = ivClose;
    this.llBtns = llBtns;
    this.llCopyCode = llCopyCode;
    this.llDiscount = llDiscount;
    this.tvDescription = tvDescription;
    this.tvDiscountConditions = tvDiscountConditions;
    this.tvDiscountDescrip = tvDiscountDescrip;
    this.tvDiscountLabel = tvDiscountLabel;
    this.tvDiscountPercentage = tvDiscountPercentage;
    this.tvTitle = tvTitle;
    this.viewAnimation = viewAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForceMigrationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForceMigrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; the parent, if any, only supplies layout params. When attachToParent is true the
    // parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.force_migration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForceMigrationLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break out of this labeled block skips the return and lands on the exception below, with id
    // still holding the ID whose lookup failed.
    missingId: {
      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_later;
      Button btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      // The root is the ConstraintLayout itself, so it is cast rather than looked up; a root of
      // another type throws ClassCastException here, before the later IDs are checked.
      ConstraintLayout clForceMigrationRoot = (ConstraintLayout) rootView;

      id = R.id.ic_copy_code;
      ImageView icCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (icCopyCode == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_btns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.ll_copy_code;
      LinearLayout llCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (llCopyCode == null) {
        break missingId;
      }

      id = R.id.ll_discount;
      LinearLayout llDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llDiscount == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_discount_conditions;
      AppCompatTextView tvDiscountConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountConditions == null) {
        break missingId;
      }

      id = R.id.tv_discount_descrip;
      AppCompatTextView tvDiscountDescrip = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountDescrip == null) {
        break missingId;
      }

      id = R.id.tv_discount_label;
      AppCompatTextView tvDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountLabel == null) {
        break missingId;
      }

      id = R.id.tv_discount_percentage;
      AppCompatTextView tvDiscountPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPercentage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_animation;
      LottieAnimationView viewAnimation = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimation == null) {
        break missingId;
      }

      // The same root is cast again for the rootView field, which getRoot exposes.
      return new ForceMigrationLayoutBinding((ConstraintLayout) rootView, btnDownload, btnLater,
          clForceMigrationRoot, icCopyCode, ivClose, llBtns, llCopyCode, llDiscount, tvDescription,
          tvDiscountConditions, tvDiscountDescrip, tvDiscountLabel, tvDiscountPercentage, tvTitle,
          viewAnimation);
    }
    // For example, if every view up to iv_close is found but ll_btns is not, id still holds
    // R.id.ll_btns, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
