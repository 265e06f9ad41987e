/*
 * Collects typed references to the children of the fragment_basket_empty layout, including a
 * nested binding for an included bottom-button layout. Both inflate overloads build the tree from
 * that layout and pass its root to bind. bind finds each required child by id in a fixed order,
 * converts the included view into a BottomBlackButtonLayoutBinding through that class's own bind,
 * and hands everything to the private constructor. Construction stops with a NullPointerException
 * naming the first id that cannot be found.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator;
import fr.valnodor.aoc2.R;

public final class FragmentBasketEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout basketServicesContainer;

  @NonNull
  public final Pager2Indicator dotIndicatorBasket;

  /**
   * A binding object, not a View; the included layout's own children are reached through it.
   */
  @NonNull
  public final BottomBlackButtonLayoutBinding inBottomButton;

  @NonNull
  public final LinearLayout llBasketRecommendations;

  @NonNull
  public final ProgressBar pgLoadingRecommendations;

  @NonNull
  public final ViewPager2 vpBasketSuggestions;

  /**
   * Private, so every instance comes from bind with all six children already resolved.
   */
  private FragmentBasketEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout basketServicesContainer,
      @NonNull Pager2Indicator dotIndicatorBasket,
      @NonNull BottomBlackButtonLayoutBinding inBottomButton,
      @NonNull LinearLayout llBasketRecommendations,
      @NonNull ProgressBar pgLoadingRecommendations,
      @NonNull ViewPager2 vpBasketSuggestions) {
    this.rootView = rootView;
    this.basketServicesContainer = basketServicesContainer;
    this.dotIndicatorBasket = dotIndicatorBasket;
    this.inBottomButton = inBottomButton;
    this.llBasketRecommendations = llBasketRecommendations;
    this.pgLoadingRecommendations = pgLoadingRecommendations;
    this.vpBasketSuggestions = vpBasketSuggestions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasketEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false produce a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasketEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater returning the layout root; with attachToParent true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_basket_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so a missing child is reported only after the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBasketEmptyBinding bind(@NonNull View rootView) {
    // Holds the last id tried; a failed lookup leaves it naming the missing view for the message
    // after the block.
    int id;
    // Each null lookup leaves this labeled block; only when all six are found does the return
    // inside it run.
    missingId: {
      id = R.id.basket_services_container;
      LinearLayout basketServicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (basketServicesContainer == null) {
        break missingId;
      }

      id = R.id.dot_indicator_basket;
      Pager2Indicator dotIndicatorBasket = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicatorBasket == null) {
        break missingId;
      }

      id = R.id.in_bottom_button;
      // Looked up as a plain View because the include is then wrapped by its own binding class.
      View inBottomButtonView = ViewBindings.findChildViewById(rootView, id);
      if (inBottomButtonView == null) {
        break missingId;
      }
      // BottomBlackButtonLayoutBinding.bind checks that layout's children; any exception it raises
      // passes straight out of this method, ahead of the later lookups.
      BottomBlackButtonLayoutBinding binding_inBottomButton = BottomBlackButtonLayoutBinding.bind(inBottomButtonView);

      id = R.id.ll_basket_recommendations;
      LinearLayout llBasketRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (llBasketRecommendations == null) {
        break missingId;
      }

      id = R.id.pg_loading_recommendations;
      ProgressBar pgLoadingRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (pgLoadingRecommendations == null) {
        break missingId;
      }

      id = R.id.vp_basket_suggestions;
      ViewPager2 vpBasketSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (vpBasketSuggestions == null) {
        break missingId;
      }

      // Assumes a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentBasketEmptyBinding((ConstraintLayout) rootView,
          basketServicesContainer,
          dotIndicatorBasket,
          binding_inBottomButton,
          llBasketRecommendations,
          pgLoadingRecommendations,
          vpBasketSuggestions);
    }
    // Turns the numeric id into its resource name, so a missing vp_basket_suggestions yields a
    // message ending in that id's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
