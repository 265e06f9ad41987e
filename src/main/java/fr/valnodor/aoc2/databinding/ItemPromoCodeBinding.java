/*
 * Gives typed access to the item_promo_code layout, whose root is a ConstraintLayout holding two
 * image views and two text views. Both inflate overloads build the view tree and then pass it to
 * bind. bind looks up each child by id and throws as soon as one is absent, so every public field
 * is non-null once an instance exists. The constructor is private, so bind is the only way to get
 * an instance.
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
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import fr.valnodor.aoc2.R;

public final class ItemPromoCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deletePromoCodeButton;

  @NonNull
  public final TextView promoCodeNameTextView;

  @NonNull
  public final ImageView promoCodeStatus;

  @NonNull
  public final TextView promoCodeStatusText;

  private ItemPromoCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deletePromoCodeButton,
      @NonNull TextView promoCodeNameTextView,
      @NonNull ImageView promoCodeStatus,
      @NonNull TextView promoCodeStatusText) {
    this.rootView = rootView;
    this.deletePromoCodeButton = deletePromoCodeButton;
    this.promoCodeNameTextView = promoCodeNameTextView;
    this.promoCodeStatus = promoCodeStatus;
    this.promoCodeStatusText = promoCodeStatusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, and attaching is done by hand below; the parent is still
    // passed so the inflater can build the root's layout params from it. When attachToParent is
    // true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.item_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromoCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before testing the lookup, so breaking out of this labelled
    // block leaves id holding the first view that was not found, and the message below names that
    // view.
    missingId: {
      id = R.id.delete_promo_code_button;
      ImageView deletePromoCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (deletePromoCodeButton == null) {
        break missingId;
      }

      id = R.id.promo_code_name_text_view;
      TextView promoCodeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeNameTextView == null) {
        break missingId;
      }

      id = R.id.promo_code_status;
      ImageView promoCodeStatus = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeStatus == null) {
        break missingId;
      }

      id = R.id.promo_code_status_text;
      TextView promoCodeStatusText = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeStatusText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // all four children were found.
      return new ItemPromoCodeBinding((ConstraintLayout) rootView,
          deletePromoCodeButton,
          promoCodeNameTextView,
          promoCodeStatus,
          promoCodeStatusText);
    }
    // Turns the numeric id into its resource name, such as fr.valnodor.aoc2:id/promo_code_status,
    // so the exception message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
