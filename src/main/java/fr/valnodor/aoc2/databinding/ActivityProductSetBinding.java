/*
 * Gives typed access to the views of the activity_product_set layout and keeps the
 * ProductSetActivityViewModelImpl bound to it. The inflate and bind factories hand the work to
 * ViewDataBinding with that layout id. ViewDataBinding builds a concrete subclass, which passes
 * each view to the protected constructor, along with the bindings of the included toolbar and
 * shades selector layouts. The view model lives in mViewModel: the abstract setViewModel writes it
 * and getViewModel reads it.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.custom.collapsingtextview.CollapsingTextView;
import fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator;
import fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton;
import fr.valnodor.aoc2.ui.productdetails.productset.ProductSetActivityViewModelImpl;

/**
 * Every view field is final and set only by the constructor, so a reference read once stays the
 * same object for the life of the binding.
 */
public abstract class ActivityProductSetBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnProductSetNotifyMe;

  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final ConstraintLayout clFooterContainer;

  @NonNull
  public final ConstraintLayout clProductSetDescriptionContainer;

  @NonNull
  public final ConstraintLayout clProductSetMain;

  @NonNull
  public final ConstraintLayout clProductSetNameContainer;

  @NonNull
  public final ConstraintLayout clScrollContainer;

  @NonNull
  public final CustomSpinnerTextButton cstbAddToBasket;

  @NonNull
  public final CustomSpinnerTextButton cstbValidateNewVariant;

  @NonNull
  public final Pager2Indicator dotIndicator;

  @NonNull
  public final FrameLayout flSlidingTitleContainer;

  @NonNull
  public final LinearLayout flWhiteToolbarVale;

  /**
   * Binding of an included layout, not a view. The selector's views are reached through its own
   * fields.
   */
  @NonNull
  public final ProductDetailsShadesViewLayoutBinding includedProductSetSelector;

  @NonNull
  public final LinearLayout llOldPriceAndPercent;

  @NonNull
  public final LinearLayout llProductPricesContainer;

  /**
   * Typed as plain View, so only generic View methods are available without a cast.
   */
  @NonNull
  public final View llProductPricesDivider;

  @NonNull
  public final LinearLayout llProductSetLooksContainer;

  @NonNull
  public final LinearLayout llProductSetPricesContainer;

  /**
   * This class never sets the ProgressBar's visibility or progress.
   */
  @NonNull
  public final ProgressBar pgLoadingProductSetLooks;

  @NonNull
  public final ScrollView svPdpScroller;

  /**
   * Binding of the included transparent toolbar layout. Its views are reached through its fields.
   */
  @NonNull
  public final CustomTransparentToolbarBinding toolbar;

  @NonNull
  public final TextView tvActualPriceAfterDiscount;

  @NonNull
  public final TextView tvDescriptionTitle;

  @NonNull
  public final CollapsingTextView tvLongDescriptionText;

  @NonNull
  public final TextView tvPriceBeforeDiscountWithPercent;

  @NonNull
  public final TextView tvProductSetActualPrice;

  @NonNull
  public final TextView tvProductSetBrand;

  @NonNull
  public final TextView tvProductSetLookTitle;

  @NonNull
  public final TextView tvProductSetName;

  @NonNull
  public final TextView tvProductSetOldPrice;

  @NonNull
  public final TextView tvProductSetProductsCount;

  @NonNull
  public final ConstraintLayout tvSlidingTitleContainer;

  @NonNull
  public final TextView tvSlidingTitleText;

  @NonNull
  public final View vBottomShadow;

  @NonNull
  public final View vShade;

  /**
   * This class sets no adapter or page on the ViewPager2.
   */
  @NonNull
  public final ViewPager2 vpProductImages;

  @Bindable
  protected ProductSetActivityViewModelImpl mViewModel;

  /**
   * _localFieldCount is passed on to ViewDataBinding, which tracks that many observable local
   * fields. The remaining arguments are stored one to one in the final fields, in declaration
   * order.
   */
  protected ActivityProductSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnProductSetNotifyMe, ConstraintLayout clBottomContainer,
      ConstraintLayout clFooterContainer, ConstraintLayout clProductSetDescriptionContainer,
      ConstraintLayout clProductSetMain, ConstraintLayout clProductSetNameContainer,
      ConstraintLayout clScrollContainer, CustomSpinnerTextButton cstbAddToBasket,
      CustomSpinnerTextButton cstbValidateNewVariant, Pager2Indicator dotIndicator,
      FrameLayout flSlidingTitleContainer, LinearLayout flWhiteToolbarVale,
      ProductDetailsShadesViewLayoutBinding includedProductSetSelector,
      LinearLayout llOldPriceAndPercent, LinearLayout llProductPricesContainer,
      View llProductPricesDivider, LinearLayout llProductSetLooksContainer,
      LinearLayout llProductSetPricesContainer, ProgressBar pgLoadingProductSetLooks,
      ScrollView svPdpScroller, CustomTransparentToolbarBinding toolbar,
      TextView tvActualPriceAfterDiscount, TextView tvDescriptionTitle,
      CollapsingTextView tvLongDescriptionText, TextView tvPriceBeforeDiscountWithPercent,
      TextView tvProductSetActualPrice, TextView tvProductSetBrand, TextView tvProductSetLookTitle,
      TextView tvProductSetName, TextView tvProductSetOldPrice, TextView tvProductSetProductsCount,
      ConstraintLayout tvSlidingTitleContainer, TextView tvSlidingTitleText, View vBottomShadow,
      View vShade, ViewPager2 vpProductImages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnProductSetNotifyMe = btnProductSetNotifyMe;
    this.clBottomContainer = clBottomContainer;
    this.clFooterContainer = clFooterContainer;
    this.clProductSetDescriptionContainer = clProductSetDescriptionContainer;
    this.clProductSetMain = clProductSetMain;
    this.clProductSetNameContainer = clProductSetNameContainer;
    this.clScrollContainer = clScrollContainer;
    this.cstbAddToBasket = cstbAddToBasket;
    this.cstbValidateNewVariant = cstbValidateNewVariant;
    this.dotIndicator = dotIndicator;
    this.flSlidingTitleContainer = flSlidingTitleContainer;
    this.flWhiteToolbarVale = flWhiteToolbarVale;
    this.includedProductSetSelector = includedProductSetSelector;
    this.llOldPriceAndPercent = llOldPriceAndPercent;
    this.llProductPricesContainer = llProductPricesContainer;
    this.llProductPricesDivider = llProductPricesDivider;
    this.llProductSetLooksContainer = llProductSetLooksContainer;
    this.llProductSetPricesContainer = llProductSetPricesContainer;
    this.pgLoadingProductSetLooks = pgLoadingProductSetLooks;
    this.svPdpScroller = svPdpScroller;
    this.toolbar = toolbar;
    this.tvActualPriceAfterDiscount = tvActualPriceAfterDiscount;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvLongDescriptionText = tvLongDescriptionText;
    this.tvPriceBeforeDiscountWithPercent = tvPriceBeforeDiscountWithPercent;
    this.tvProductSetActualPrice = tvProductSetActualPrice;
    this.tvProductSetBrand = tvProductSetBrand;
    this.tvProductSetLookTitle = tvProductSetLookTitle;
    this.tvProductSetName = tvProductSetName;
    this.tvProductSetOldPrice = tvProductSetOldPrice;
    this.tvProductSetProductsCount = tvProductSetProductsCount;
    this.tvSlidingTitleContainer = tvSlidingTitleContainer;
    this.tvSlidingTitleText = tvSlidingTitleText;
    this.vBottomShadow = vBottomShadow;
    this.vShade = vShade;
    this.vpProductImages = vpProductImages;
  }

  /**
   * The concrete binding implements this and accepts null.
   */
  public abstract void setViewModel(@Nullable ProductSetActivityViewModelImpl viewModel);

  /**
   * Returns whatever setViewModel stored last, or null before the first call.
   */
  @Nullable
  public ProductSetActivityViewModelImpl getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with a null parent and attachToRoot false, using the default component. The caller
   * must attach getRoot() itself.
   */
  @NonNull
  public static ActivityProductSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component. Every inflate path ends in
   * inflateInternal with the activity_product_set layout id.
   */
  @NonNull
  @Deprecated
  public static ActivityProductSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProductSetBinding>inflateInternal(inflater, R.layout.activity_product_set, null, false, component);
  }

  /**
   * root supplies layout params, and attachToRoot decides whether the new tree is added to it. The
   * default component is used.
   */
  @NonNull
  public static ActivityProductSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProductSetBinding>inflateInternal(inflater, R.layout.activity_product_set, root, attachToRoot, component);
  }

  /**
   * Binds an existing view tree instead of inflating one. The view should be the root inflated
   * from activity_product_set.
   */
  public static ActivityProductSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding class. The cast narrows the generic
    // result to this type.
    return (ActivityProductSetBinding)bind(component, view, R.layout.activity_product_set);
  }
}
