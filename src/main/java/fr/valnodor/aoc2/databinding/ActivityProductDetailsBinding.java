/*
 * Gives typed access to the views of the activity_product_details layout and holds the
 * ProductDetailsActivityViewModelImpl bound to it. The static inflate methods build the view tree
 * from that layout, and the bind methods wrap a tree that already exists. Both hand the work to
 * ViewDataBinding, which creates the concrete subclass. That subclass passes every view and every
 * included-layout binding to the protected constructor. The view model sits in mViewModel: the
 * concrete setViewModel writes it and getViewModel reads it back.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.custom.slidingview.CustomSlidingView;
import fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton;
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivityViewModelImpl;

/**
 * Every view field is final and set once by the constructor. The only state that changes
 * afterwards is mViewModel and the subclass's dirty flags.
 */
public abstract class ActivityProductDetailsBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierPrices;

  @NonNull
  public final Barrier barrierToolbars;

  @NonNull
  public final MaterialButton btnChangeStore;

  @NonNull
  public final MaterialButton btnNotifyMe;

  @NonNull
  public final MaterialButton btnSelectStore;

  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final ConstraintLayout clFooterContainer;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final CustomSpinnerTextButton cstbAddToBasket;

  @NonNull
  public final CustomSlidingView csvSlidingVariantsMlSelector;

  @NonNull
  public final LinearLayout flWhiteToolbarVale;

  @NonNull
  public final LinearLayout llOldPriceAndPercent;

  @NonNull
  public final LinearLayout llVariantPricesContainer;

  @NonNull
  public final RecyclerView rvVariantsDetails;

  /**
   * toolbar and toolbarSpecialBrand are bindings of included layouts, not views. Their root views
   * and inner views are reached through their own fields.
   */
  @NonNull
  public final CustomTransparentToolbarBinding toolbar;

  @NonNull
  public final CustomBlackToolbarBlackBinding toolbarSpecialBrand;

  @NonNull
  public final TextView tvPriceDiscount;

  @NonNull
  public final TextView tvPricePerUnitPdp;

  @NonNull
  public final TextView tvVariantActualPrice;

  @NonNull
  public final TextView tvVariantOldPrice;

  @Bindable
  protected ProductDetailsActivityViewModelImpl mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local fields to track. The subclass
   * passes 2, one for each included toolbar binding. The other arguments are stored one to one in
   * the final fields.
   */
  protected ActivityProductDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierPrices, Barrier barrierToolbars,
      MaterialButton btnChangeStore, MaterialButton btnNotifyMe, MaterialButton btnSelectStore,
      ConstraintLayout clBottomContainer, ConstraintLayout clFooterContainer,
      ConstraintLayout clMain, CustomSpinnerTextButton cstbAddToBasket,
      CustomSlidingView csvSlidingVariantsMlSelector, LinearLayout flWhiteToolbarVale,
      LinearLayout llOldPriceAndPercent, LinearLayout llVariantPricesContainer,
      RecyclerView rvVariantsDetails, CustomTransparentToolbarBinding toolbar,
      CustomBlackToolbarBlackBinding toolbarSpecialBrand, TextView tvPriceDiscount,
      TextView tvPricePerUnitPdp, TextView tvVariantActualPrice, TextView tvVariantOldPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierPrices = barrierPrices;
    this.barrierToolbars = barrierToolbars;
    this.btnChangeStore = btnChangeStore;
    this.btnNotifyMe = btnNotifyMe;
    this.btnSelectStore = btnSelectStore;
    this.clBottomContainer = clBottomContainer;
    this.clFooterContainer = clFooterContainer;
    this.clMain = clMain;
    this.cstbAddToBasket = cstbAddToBasket;
    this.csvSlidingVariantsMlSelector = csvSlidingVariantsMlSelector;
    this.flWhiteToolbarVale = flWhiteToolbarVale;
    this.llOldPriceAndPercent = llOldPriceAndPercent;
    this.llVariantPricesContainer = llVariantPricesContainer;
    this.rvVariantsDetails = rvVariantsDetails;
    this.toolbar = toolbar;
    this.toolbarSpecialBrand = toolbarSpecialBrand;
    this.tvPriceDiscount = tvPriceDiscount;
    this.tvPricePerUnitPdp = tvPricePerUnitPdp;
    this.tvVariantActualPrice = tvVariantActualPrice;
    this.tvVariantOldPrice = tvVariantOldPrice;
  }

  /**
   * The concrete binding implements this: it stores the model, marks the binding dirty and asks
   * for a rebind. Null is accepted, and then button clicks are ignored.
   */
  public abstract void setViewModel(@Nullable ProductDetailsActivityViewModelImpl viewModel);

  @Nullable
  public ProductDetailsActivityViewModelImpl getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent and without attaching, so no parent layout params apply. The caller
   * must add the root view itself, for example with setContentView(getRoot()).
   */
  @NonNull
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component. Every inflate path ends in
   * inflateInternal with the activity_product_details layout id.
   */
  @NonNull
  @Deprecated
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProductDetailsBinding>inflateInternal(inflater, R.layout.activity_product_details, null, false, component);
  }

  /**
   * root supplies layout params, and attachToRoot decides whether the new tree is added to it. The
   * default component is used.
   */
  @NonNull
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProductDetailsBinding>inflateInternal(inflater, R.layout.activity_product_details, root, attachToRoot, component);
  }

  /**
   * Wraps a view tree already inflated from activity_product_details instead of inflating a new
   * one, using the default component.
   */
  public static ActivityProductDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the matching binding class. The generic result is
    // then narrowed by the cast.
    return (ActivityProductDetailsBinding)bind(component, view, R.layout.activity_product_details);
  }
}
