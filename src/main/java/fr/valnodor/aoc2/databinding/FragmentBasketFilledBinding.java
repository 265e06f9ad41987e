/*
 * Declares the data-binding holder for the filled basket screen. Public final fields expose the
 * layout's views, one field holds a nested binding for an included layout, and a bindable field
 * carries the screen's BasketFilledFragmentViewModelImpl. The class is abstract: a concrete
 * subclass supplies setViewModel, and an instance of that subclass is what the static inflate and
 * bind methods return, obtained through ViewDataBinding's inflateInternal and bind. Each
 * non-deprecated factory passes DataBindingUtil's default component to its deprecated counterpart,
 * which takes the component explicitly.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragmentViewModelImpl;
import fr.valnodor.aoc2.ui.custom.basket.basketoffer.BasketInfoBubble;
import fr.valnodor.aoc2.ui.custom.basket.basketoffer.LoyaltyGaugeTileView;
import fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator;
import fr.valnodor.aoc2.ui.custom.scrollview.LockableScrollView;
import fr.valnodor.aoc2.ui.custom.slidingview.CustomSlidingView;

public abstract class FragmentBasketFilledBinding extends ViewDataBinding {
  @NonNull
  public final Barrier baRecommendationsBarrier;

  @NonNull
  public final LinearLayout basketProductsContainer;

  @NonNull
  public final CustomSlidingView clTotalBasket;

  @NonNull
  public final CustomSlidingView csvSlidingBasketDeleteOrFavorite;

  @NonNull
  public final CustomSlidingView csvSlidingBasketQuantity;

  @NonNull
  public final Pager2Indicator dotIndicatorBasket;

  @NonNull
  public final BasketInfoBubble ibBasketInfoBubble;

  /**
   * Unlike the other fields this is a binding, not a View; the included layout's views are reached
   * through its own fields.
   */
  @NonNull
  public final BottomBlackButtonLayoutBinding inBottomButton;

  @NonNull
  public final ImageView ivArrowPromocode;

  @NonNull
  public final ImageView ivLoyaltyProgramLogo;

  @NonNull
  public final LinearLayout llBasketRecommendations;

  @NonNull
  public final ConstraintLayout llCodePromos;

  @NonNull
  public final ConstraintLayout llMyValnodorCard;

  @NonNull
  public final LinearLayout llPaymentIcons;

  @NonNull
  public final LoyaltyGaugeTileView loyaltyGaugeTileView;

  @NonNull
  public final ProgressBar pgLoadingRecommendations;

  @NonNull
  public final LinearLayout promoCodeCountLayout;

  @NonNull
  public final RecyclerView rvBasketOrderDiscount;

  @NonNull
  public final RecyclerView rvQuantityList;

  @NonNull
  public final LockableScrollView svBasketContent;

  @NonNull
  public final TextView textBasketWish;

  @NonNull
  public final View topShadow;

  @NonNull
  public final TextView tvAddPromocode;

  @NonNull
  public final TextView tvBasketCartLegalNotice;

  @NonNull
  public final TextView tvBasketCheckoutAcceptedCards;

  @NonNull
  public final TextView tvBasketCustomerService;

  @NonNull
  public final TextView tvBasketDelivery;

  @NonNull
  public final TextView tvBasketEconomy;

  @NonNull
  public final TextView tvBasketItemsQuantitiesTotal;

  @NonNull
  public final TextView tvBasketMyAccountCgu;

  @NonNull
  public final TextView tvBasketMyAccountCgv;

  @NonNull
  public final TextView tvBasketShippingCondition;

  @NonNull
  public final TextView tvBasketShippingMode;

  @NonNull
  public final TextView tvBasketSubtotal;

  @NonNull
  public final TextView tvBasketSubtotalPrice;

  @NonNull
  public final TextView tvBasketTotal;

  @NonNull
  public final TextView tvBasketTotalPrice;

  @NonNull
  public final TextView tvBasketUnlimitedRewardTaxes;

  @NonNull
  public final TextView tvBasketUnlimitedRewardTaxesPrice;

  @NonNull
  public final TextView tvBasketVat;

  @NonNull
  public final TextView tvBasketVatValue;

  @NonNull
  public final TextView tvCodePromo;

  @NonNull
  public final TextView tvLoyaltyProgramLogo;

  @NonNull
  public final TextView tvNPromocodeActif;

  @NonNull
  public final ViewPager2 vpBasketSuggestions;

  @Bindable
  protected BasketFilledFragmentViewModelImpl mViewModel;

  /**
   * The subclass passes the root view and every child it found, in the order of the fields
   * declared above.
   */
  protected FragmentBasketFilledBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier baRecommendationsBarrier, LinearLayout basketProductsContainer,
      CustomSlidingView clTotalBasket, CustomSlidingView csvSlidingBasketDeleteOrFavorite,
      CustomSlidingView csvSlidingBasketQuantity, Pager2Indicator dotIndicatorBasket,
      BasketInfoBubble ibBasketInfoBubble, BottomBlackButtonLayoutBinding inBottomButton,
      ImageView ivArrowPromocode, ImageView ivLoyaltyProgramLogo,
      LinearLayout llBasketRecommendations, ConstraintLayout llCodePromos,
      ConstraintLayout llMyValnodorCard, LinearLayout llPaymentIcons,
      LoyaltyGaugeTileView loyaltyGaugeTileView, ProgressBar pgLoadingRecommendations,
      LinearLayout promoCodeCountLayout, RecyclerView rvBasketOrderDiscount,
      RecyclerView rvQuantityList, LockableScrollView svBasketContent, TextView textBasketWish,
      View topShadow, TextView tvAddPromocode, TextView tvBasketCartLegalNotice,
      TextView tvBasketCheckoutAcceptedCards, TextView tvBasketCustomerService,
      TextView tvBasketDelivery, TextView tvBasketEconomy, TextView tvBasketItemsQuantitiesTotal,
      TextView tvBasketMyAccountCgu, TextView tvBasketMyAccountCgv,
      TextView tvBasketShippingCondition, TextView tvBasketShippingMode, TextView tvBasketSubtotal,
      TextView tvBasketSubtotalPrice, TextView tvBasketTotal, TextView tvBasketTotalPrice,
      TextView tvBasketUnlimitedRewardTaxes, TextView tvBasketUnlimitedRewardTaxesPrice,
      TextView tvBasketVat, TextView tvBasketVatValue, TextView tvCodePromo,
      TextView tvLoyaltyProgramLogo, TextView tvNPromocodeActif, ViewPager2 vpBasketSuggestions) {
    // super must run first; it receives the component and the root unchanged, and _localFieldCount
    // tells it how many observable fields the binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.baRecommendationsBarrier = baRecommendationsBarrier;
    this.basketProductsContainer = basketProductsContainer;
    this.clTotalBasket = clTotalBasket;
    this.csvSlidingBasketDeleteOrFavorite = csvSlidingBasketDeleteOrFavorite;
    this.csvSlidingBasketQuantity = csvSlidingBasketQuantity;
    this.dotIndicatorBasket = dotIndicatorBasket;
    this.ibBasketInfoBubble = ibBasketInfoBubble;
    this.inBottomButton = inBottomButton;
    this.ivArrowPromocode = ivArrowPromocode;
    this.ivLoyaltyProgramLogo = ivLoyaltyProgramLogo;
    this.llBasketRecommendations = llBasketRecommendations;
    this.llCodePromos = llCodePromos;
    this.llMyValnodorCard = llMyValnodorCard;
    this.llPaymentIcons = llPaymentIcons;
    this.loyaltyGaugeTileView = loyaltyGaugeTileView;
    this.pgLoadingRecommendations = pgLoadingRecommendations;
    this.promoCodeCountLayout = promoCodeCountLayout;
    this.rvBasketOrderDiscount = rvBasketOrderDiscount;
    this.rvQuantityList = rvQuantityList;
    this.svBasketContent = svBasketContent;
    this.textBasketWish = textBasketWish;
    this.topShadow = topShadow;
    this.tvAddPromocode = tvAddPromocode;
    this.tvBasketCartLegalNotice = tvBasketCartLegalNotice;
    this.tvBasketCheckoutAcceptedCards = tvBasketCheckoutAcceptedCards;
    this.tvBasketCustomerService = tvBasketCustomerService;
    this.tvBasketDelivery = tvBasketDelivery;
    this.tvBasketEconomy = tvBasketEconomy;
    this.tvBasketItemsQuantitiesTotal = tvBasketItemsQuantitiesTotal;
    this.tvBasketMyAccountCgu = tvBasketMyAccountCgu;
    this.tvBasketMyAccountCgv = tvBasketMyAccountCgv;
    this.tvBasketShippingCondition = tvBasketShippingCondition;
    this.tvBasketShippingMode = tvBasketShippingMode;
    this.tvBasketSubtotal = tvBasketSubtotal;
    this.tvBasketSubtotalPrice = tvBasketSubtotalPrice;
    this.tvBasketTotal = tvBasketTotal;
    this.tvBasketTotalPrice = tvBasketTotalPrice;
    this.tvBasketUnlimitedRewardTaxes = tvBasketUnlimitedRewardTaxes;
    this.tvBasketUnlimitedRewardTaxesPrice = tvBasketUnlimitedRewardTaxesPrice;
    this.tvBasketVat = tvBasketVat;
    this.tvBasketVatValue = tvBasketVatValue;
    this.tvCodePromo = tvCodePromo;
    this.tvLoyaltyProgramLogo = tvLoyaltyProgramLogo;
    this.tvNPromocodeActif = tvNPromocodeActif;
    this.vpBasketSuggestions = vpBasketSuggestions;
  }

  /**
   * Left to the subclass. getViewModel reads mViewModel, so it shows a new model only once the
   * implementation has stored it there.
   */
  public abstract void setViewModel(@Nullable BasketFilledFragmentViewModelImpl viewModel);

  @Nullable
  public BasketFilledFragmentViewModelImpl getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBasketFilledBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, using the default component, which is null unless
    // one has been set through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasketFilledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal inflates fragment_basket_filled through the data binding machinery, so the
    // result is this binding type rather than a bare View; the null root and false mean the view
    // comes back unattached.
    return ViewDataBinding.<FragmentBasketFilledBinding>inflateInternal(inflater, R.layout.fragment_basket_filled, null, false, component);
  }

  @NonNull
  public static FragmentBasketFilledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is filled in here. root only supplies layout params unless
    // attachToRoot is true, in which case the inflated view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasketFilledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This uses the same layout ID as the other factories, so every entry point produces a binding
    // for fragment_basket_filled, whatever component is passed.
    return ViewDataBinding.<FragmentBasketFilledBinding>inflateInternal(inflater, R.layout.fragment_basket_filled, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasketFilledBinding bind(@NonNull View view) {
    // Binds a view that is already inflated rather than inflating one; the view should be the root
    // of a fragment_basket_filled layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasketFilledBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding class mapped to the layout ID and builds it around
    // the view, and the result is cast to this type. Unlike the other factories, this overload
    // carries no @NonNull.
    return (FragmentBasketFilledBinding)bind(component, view, R.layout.fragment_basket_filled);
  }
}
