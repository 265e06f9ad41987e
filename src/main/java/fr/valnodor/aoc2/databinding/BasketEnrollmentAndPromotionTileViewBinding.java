/*
 * Gives typed access to a promotion enrollment tile whose root is a ConstraintLayout holding a
 * separator, a material switch and two text views. bind checks four children by id in order, uses
 * the root itself as clBasketPromotionEnrollment, and builds the holder only when all of them are
 * present. A missing child makes it throw a NullPointerException carrying that id's resource name.
 * inflate creates the tree and always goes through bind.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import fr.valnodor.aoc2.R;

/**
 * Instances come only from bind, and every field is non-null once the holder is built.
 */
public final class BasketEnrollmentAndPromotionTileViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View basketPromotionEnrollmentSeparator;

  @NonNull
  public final ConstraintLayout clBasketPromotionEnrollment;

  /**
   * The lookup's generic return is cast to SwitchMaterial on assignment, so a different widget
   * under that id throws ClassCastException.
   */
  @NonNull
  public final SwitchMaterial smPromotionEnrollment;

  @NonNull
  public final TextView tvBasketEnrollmentAndPromotion;

  @NonNull
  public final TextView tvConditions;

  private BasketEnrollmentAndPromotionTileViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View basketPromotionEnrollmentSeparator,
      @NonNull ConstraintLayout clBasketPromotionEnrollment,
      @NonNull SwitchMaterial smPromotionEnrollment,
      @NonNull TextView tvBasketEnrollmentAndPromotion, @NonNull TextView tvConditions) {
    this.rootView = rootView;
    this.basketPromotionEnrollmentSeparator = basketPromotionEnrollmentSeparator;
    this.clBasketPromotionEnrollment = clBasketPromotionEnrollment;
    this.smPromotionEnrollment = smPromotionEnrollment;
    this.tvBasketEnrollmentAndPromotion = tvBasketEnrollmentAndPromotion;
    this.tvConditions = tvConditions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketEnrollmentAndPromotionTileViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasketEnrollmentAndPromotionTileViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, then adds the root by hand when asked; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.basket_enrollment_and_promotion_tile_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketEnrollmentAndPromotionTileViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The order of checks decides which id the exception names when several are missing:
    // separator, switch, title text, then conditions.
    missingId: {
      id = R.id.basket_promotion_enrollment_separator;
      View basketPromotionEnrollmentSeparator = ViewBindings.findChildViewById(rootView, id);
      if (basketPromotionEnrollmentSeparator == null) {
        break missingId;
      }

      // The container is the root itself and needs no lookup; the same cast is repeated when the
      // holder is built.
      ConstraintLayout clBasketPromotionEnrollment = (ConstraintLayout) rootView;

      id = R.id.sm_promotion_enrollment;
      SwitchMaterial smPromotionEnrollment = ViewBindings.findChildViewById(rootView, id);
      if (smPromotionEnrollment == null) {
        break missingId;
      }

      id = R.id.tv_basket_enrollment_and_promotion;
      TextView tvBasketEnrollmentAndPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tvBasketEnrollmentAndPromotion == null) {
        break missingId;
      }

      // Uses the es.valnodor.sephoraspain R class, unlike the other ids here.
      id = es.valnodor.sephoraspain.R.id.tv_conditions;
      TextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      return new BasketEnrollmentAndPromotionTileViewBinding((ConstraintLayout) rootView,
          basketPromotionEnrollmentSeparator, clBasketPromotionEnrollment, smPromotionEnrollment,
          tvBasketEnrollmentAndPromotion, tvConditions);
    }
    // Runs only after a break, with id left at the value of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
