/*
 * Gives typed access to the views of one layout showing a product that is unavailable in a store:
 * an image, an indicator icon, and title, message and name texts. The inflate overloads inflate
 * the layout and hand the root to bind. bind can also take a root the caller inflated. bind
 * searches the five children in a fixed order, and only when all are present does it cast the root
 * and construct the holder. A missing child stops the search and raises an exception naming that
 * child.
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

import fr.valnodor.aoc2.R;

/**
 * The root is kept only privately and exposed through getRoot. The children are public final
 * fields that cannot be reassigned after bind.
 */
public final class CustomStoreUnavailableProductViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivUnavailableProductImage;

  @NonNull
  public final TextView tvProductUnavailableTitle;

  @NonNull
  public final TextView tvUnavailableProductMessage;

  @NonNull
  public final TextView tvUnavailableProductName;

  @NonNull
  public final ImageView unavailableProductIconIndicator;

  private CustomStoreUnavailableProductViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivUnavailableProductImage,
      @NonNull TextView tvProductUnavailableTitle,
      @NonNull TextView tvUnavailableProductMessage,
      @NonNull TextView tvUnavailableProductName,
      @NonNull ImageView unavailableProductIconIndicator) {
    this.rootView = rootView;
    this.ivUnavailableProductImage = ivUnavailableProductImage;
    this.tvProductUnavailableTitle = tvProductUnavailableTitle;
    this.tvUnavailableProductMessage = tvUnavailableProductMessage;
    this.tvUnavailableProductName = tvUnavailableProductName;
    this.unavailableProductIconIndicator = unavailableProductIconIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomStoreUnavailableProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: the root is inflated with no parent and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomStoreUnavailableProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params during inflation. Attachment is done by the explicit
    // addView, so the method still returns the inflated root, and a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_store_unavailable_product_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomStoreUnavailableProductViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so when a break exits this block, id names the
    // first child that was not found.
    missingId: {
      id = es.valnodor.sephoraspain.R.id.iv_unavailable_product_image;
      ImageView ivUnavailableProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUnavailableProductImage == null) {
        break missingId;
      }

      // For example, if the image exists but the title does not, the break happens here and the
      // message and name lookups never run.
      id = R.id.tv_product_unavailable_title;
      TextView tvProductUnavailableTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductUnavailableTitle == null) {
        break missingId;
      }

      id = R.id.tv_unavailable_product_message;
      TextView tvUnavailableProductMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUnavailableProductMessage == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.tv_unavailable_product_name;
      TextView tvUnavailableProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvUnavailableProductName == null) {
        break missingId;
      }

      id = R.id.unavailable_product_icon_indicator;
      ImageView unavailableProductIconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unavailableProductIconIndicator == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A root that is not a
      // ConstraintLayout but still holds every child fails here with ClassCastException.
      return new CustomStoreUnavailableProductViewBinding((ConstraintLayout) rootView,
          ivUnavailableProductImage, tvProductUnavailableTitle, tvUnavailableProductMessage,
          tvUnavailableProductName, unavailableProductIconIndicator);
    }
    // The id is converted to its full resource name, in package:type/entry form, so the message
    // identifies which view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
