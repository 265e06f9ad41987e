/*
 * Wraps the standard offer item layout and gives callers twelve typed child views under a
 * LinearLayout root. inflate produces the tree from R.layout.standard_offer_item and passes it to
 * bind. bind searches for each child by id in a fixed sequence and constructs the binding only
 * after all twelve are found. A single absent view ends the search and raises a
 * NullPointerException carrying that view's resource name. The references are final, so a binding
 * stays tied to one view tree for its whole life.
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
import com.google.android.material.button.MaterialButton;
import fr.valnodor.aoc2.R;

/**
 * Holds direct references into the tree under rootView. Anything set through these fields changes
 * what is displayed.
 */
public final class StandardOfferItemBinding implements ViewBinding {
  /**
   * The root LinearLayout, cast in bind and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnStandardOffer;

  @NonNull
  public final ImageView ivStandardOfferHeader;

  @NonNull
  public final ImageView ivStandardOfferUnlimitedLogo;

  @NonNull
  public final LinearLayout llStandardOfferHeader;

  @NonNull
  public final LinearLayout llStandardOfferWarning;

  @NonNull
  public final TextView tvOfferPoints;

  @NonNull
  public final TextView tvStandardOfferConditions;

  @NonNull
  public final TextView tvStandardOfferDate;

  @NonNull
  public final TextView tvStandardOfferDescription;

  @NonNull
  public final TextView tvStandardOfferLastDays;

  @NonNull
  public final TextView tvStandardOfferMainTitle;

  @NonNull
  public final TextView tvStandardOfferSecondaryTitle;

  /**
   * Callable only from bind, which passes arguments that have each already passed a null check.
   */
  private StandardOfferItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnStandardOffer,
      @NonNull ImageView ivStandardOfferHeader,
      @NonNull ImageView ivStandardOfferUnlimitedLogo,
      @NonNull LinearLayout llStandardOfferHeader,
      @NonNull LinearLayout llStandardOfferWarning,
      @NonNull TextView tvOfferPoints,
      @NonNull TextView tvStandardOfferConditions,
      @NonNull TextView tvStandardOfferDate,
      @NonNull TextView tvStandardOfferDescription,
      @NonNull TextView tvStandardOfferLastDays,
      @NonNull TextView tvStandardOfferMainTitle,
      @NonNull TextView tvStandardOfferSecondaryTitle) {
    this.rootView = rootView;
    this.btnStandardOffer = btnStandardOffer;
    this.ivStandardOfferHeader = ivStandardOfferHeader;
    this.ivStandardOfferUnlimitedLogo = ivStandardOfferUnlimitedLogo;
    this.llStandardOfferHeader = llStandardOfferHeader;
    this.llStandardOfferWarning = llStandardOfferWarning;
    this.tvOfferPoints = tvOfferPoints;
    this.tvStandardOfferConditions = tvStandardOfferConditions;
    this.tvStandardOfferDate = tvStandardOfferDate;
    this.tvStandardOfferDescription = tvStandardOfferDescription;
    this.tvStandardOfferLastDays = tvStandardOfferLastDays;
    this.tvStandardOfferMainTitle = tvStandardOfferMainTitle;
    this.tvStandardOfferSecondaryTitle = tvStandardOfferSecondaryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the layout file are dropped and the
   * view stays detached until a caller adds it.
   */
  @NonNull
  public static StandardOfferItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandardOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from returning parent, so bind receives the item root
    // while parent still shapes its layout params. attachToParent true with a null parent throws
    // in addView.
    View root = inflater.inflate(R.layout.standard_offer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandardOfferItemBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the code after the block knows which lookup failed.
    int id;
    // A break jumps out of the block past the return, straight to the throw. Only the path where
    // all twelve views exist builds a binding.
    missingId: {
      // Order matters for the error only: with both btn_standard_offer and tv_standard_offer_date
      // absent, the message names btn_standard_offer, because the search stops there.
      id = R.id.btn_standard_offer;
      MaterialButton btnStandardOffer = ViewBindings.findChildViewById(rootView, id);
      if (btnStandardOffer == null) {
        break missingId;
      }

      id = R.id.iv_standard_offer_header;
      ImageView ivStandardOfferHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivStandardOfferHeader == null) {
        break missingId;
      }

      id = R.id.iv_standard_offer_unlimited_logo;
      ImageView ivStandardOfferUnlimitedLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivStandardOfferUnlimitedLogo == null) {
        break missingId;
      }

      id = R.id.ll_standard_offer_header;
      LinearLayout llStandardOfferHeader = ViewBindings.findChildViewById(rootView, id);
      if (llStandardOfferHeader == null) {
        break missingId;
      }

      id = R.id.ll_standard_offer_warning;
      LinearLayout llStandardOfferWarning = ViewBindings.findChildViewById(rootView, id);
      if (llStandardOfferWarning == null) {
        break missingId;
      }

      id = R.id.tv_offer_points;
      TextView tvOfferPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferPoints == null) {
        break missingId;
      }

      id = R.id.tv_standard_offer_conditions;
      TextView tvStandardOfferConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardOfferConditions == null) {
        break missingId;
      }

      id = R.id.tv_standard_offer_date;
      TextView tvStandardOfferDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardOfferDate == null) {
        break missingId;
      }

      id = R.id.tv_standard_offer_description;
      TextView tvStandardOfferDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardOfferDescription == null) {
        break missingId;
      }

      id = R.id.tv_standard_offer_last_days;
      TextView tvStandardOfferLastDays = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardOfferLastDays == null) {
        break missingId;
      }

      id = R.id.tv_standard_offer_main_title;
      TextView tvStandardOfferMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardOfferMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_standard_offer_secondary_title;
      TextView tvStandardOfferSecondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardOfferSecondaryTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if bind is handed a root of another
      // type, even when all twelve ids are present.
      return new StandardOfferItemBinding((LinearLayout) rootView,
          btnStandardOffer,
          ivStandardOfferHeader,
          ivStandardOfferUnlimitedLogo,
          llStandardOfferHeader,
          llStandardOfferWarning,
          tvOfferPoints,
          tvStandardOfferConditions,
          tvStandardOfferDate,
          tvStandardOfferDescription,
          tvStandardOfferLastDays,
          tvStandardOfferMainTitle,
          tvStandardOfferSecondaryTitle);
    }
    // Example: if every view except tv_standard_offer_secondary_title exists, all eleven earlier
    // checks pass and id is R.id.tv_standard_offer_secondary_title. Its package:type/entry name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
