/*
 * Binds the offer-conditions panel: a ConstraintLayout root with back and close icons, a divider,
 * and two text views for the conditions and their legal text. inflate creates the tree and passes
 * it to bind. bind checks five children in turn and throws a NullPointerException naming the first
 * one missing. The root view is exposed twice, through getRoot and through clOfferConditions.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;

import fr.valnodor.aoc2.R;

public final class MyoffersConditionsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This refers to the root itself rather than a nested layout, so changes made through it affect
   * the whole panel.
   */
  @NonNull
  public final ConstraintLayout clOfferConditions;

  @NonNull
  public final ImageView ivConditionBack;

  @NonNull
  public final ImageView ivConditionClose;

  @NonNull
  public final MaterialDivider spConditions;

  @NonNull
  public final TextView tvConditions;

  @NonNull
  public final TextView tvConditionsLegals;

  private MyoffersConditionsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clOfferConditions, @NonNull ImageView ivConditionBack,
      @NonNull ImageView ivConditionClose, @NonNull MaterialDivider spConditions,
      @NonNull TextView tvConditions, @NonNull TextView tvConditionsLegals) {
    this.rootView = rootView;
    this.clOfferConditions = clOfferConditions;
    this.ivConditionBack = ivConditionBack;
    this.ivConditionClose = ivConditionClose;
    this.spConditions = spConditions;
    this.tvConditions = tvConditions;
    this.tvConditionsLegals = tvConditionsLegals;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyoffersConditionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyoffersConditionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching happens through
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.myoffers_conditions_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyoffersConditionsViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This is assigned by casting rather than by lookup; a root of another type throws
      // ClassCastException before any child is checked.
      ConstraintLayout clOfferConditions = (ConstraintLayout) rootView;
      ImageView ivConditionBack = ViewBindings.findChildViewById(rootView, R.id.iv_condition_back);
      if (ivConditionBack == null) {
        id = R.id.iv_condition_back;
        break missingId;
      }
      ImageView ivConditionClose = ViewBindings.findChildViewById(rootView, R.id.iv_condition_close);
      if (ivConditionClose == null) {
        id = R.id.iv_condition_close;
        break missingId;
      }
      // The view found under this id must be a MaterialDivider; assigning it to this typed local
      // fails with ClassCastException if it is a different view type.
      MaterialDivider spConditions = ViewBindings.findChildViewById(rootView, R.id.sp_conditions);
      if (spConditions == null) {
        id = R.id.sp_conditions;
        break missingId;
      }
      // The id comes from es.valnodor.sephoraspain.R, unlike its neighbours. It must still name a
      // view inside this layout.
      TextView tvConditions = ViewBindings.findChildViewById(rootView, es.valnodor.sephoraspain.R.id.tv_conditions);
      if (tvConditions == null) {
        id = es.valnodor.sephoraspain.R.id.tv_conditions;
        break missingId;
      }
      TextView tvConditionsLegals = ViewBindings.findChildViewById(rootView, R.id.tv_conditions_legals);
      if (tvConditionsLegals == null) {
        id = R.id.tv_conditions_legals;
        break missingId;
      }
      return new MyoffersConditionsViewBinding((ConstraintLayout) rootView, clOfferConditions,
          ivConditionBack, ivConditionClose, spConditions, tvConditions, tvConditionsLegals);
    }
    // id is set on every path that reaches this line, because each break assigns it first. For
    // example, a missing iv_condition_close puts its full resource name into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
