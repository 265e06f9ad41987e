/*
 * Gives typed access to the product_details_shades_view_layout layout: a ConstraintLayout root
 * holding a ProductTileView and a ShadeSelector. The inflate overloads build the tree and pass it
 * to bind. bind takes the root itself as clMainShadeSelectorContainer, then looks up the two
 * custom views by id and throws naming the first one missing. Fields are non-null on any instance,
 * since the constructor is private and reached only from bind.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeSelector;
import fr.valnodor.aoc2.ui.custom.tiles.ProductTileView;
import fr.valnodor.aoc2.R;

public final class ProductDetailsShadesViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMainShadeSelectorContainer;

  @NonNull
  public final ProductTileView ptvMainProductDetailsTileView;

  @NonNull
  public final ShadeSelector ssGridShadeSelector;

  private ProductDetailsShadesViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainShadeSelectorContainer,
      @NonNull ProductTileView ptvMainProductDetailsTileView,
      @NonNull ShadeSelector ssGridShadeSelector) {
    this.rootView = rootView;
    this.clMainShadeSelectorContainer = clMainShadeSelectorContainer;
    this.ptvMainProductDetailsTileView = ptvMainProductDetailsTileView;
    this.ssGridShadeSelector = ssGridShadeSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailsShadesViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailsShadesViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens below by hand; attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.product_details_shades_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailsShadesViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type throws ClassCastException
      // before the missing-view check can run.
      ConstraintLayout clMainShadeSelectorContainer = (ConstraintLayout) rootView;

      id = R.id.ptv_main_product_details_tile_view;
      // The generic lookup returns the view as ProductTileView; if the view with this id has
      // another type, the assignment throws ClassCastException.
      ProductTileView ptvMainProductDetailsTileView = ViewBindings.findChildViewById(rootView, id);
      if (ptvMainProductDetailsTileView == null) {
        break missingId;
      }

      // id is updated before this lookup, so if only the shade selector is missing, the message
      // names ss_grid_shade_selector.
      id = R.id.ss_grid_shade_selector;
      ShadeSelector ssGridShadeSelector = ViewBindings.findChildViewById(rootView, id);
      if (ssGridShadeSelector == null) {
        break missingId;
      }

      // rootView and clMainShadeSelectorContainer are the same object.
      return new ProductDetailsShadesViewLayoutBinding((ConstraintLayout) rootView,
          clMainShadeSelectorContainer,
          ptvMainProductDetailsTileView,
          ssGridShadeSelector);
    }
    // Maps the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
