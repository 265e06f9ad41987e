/*
 * Gives typed access to the views of the activity_my_offers layout and holds the view model set
 * for it. Callers get an instance from inflate, which builds a new view tree, or from bind, which
 * wraps a tree that already exists. Both paths pass the layout id to ViewDataBinding, which picks
 * the concrete subclass and fills the final fields through the protected constructor. Plain views
 * are non-null. Each included sub-layout is held as its own nested binding and may be null. The
 * abstract setter writes the view model and getViewModel reads it back.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Subclasses decide how a new view model reaches the views; this base only stores the references
 * and the mViewModel field.
 */
public abstract class ActivityMyOffersBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout bottomSheetLayout;

  /**
   * Nested include bindings like this one are null when the inflated tree has no view under the
   * matching id, so check them before use.
   */
  @Nullable
  public final fr.valnodor.aoc2.databinding.MyOffersConnectionLoyaltyBinding connectionLoyaltyInclude;

  @Nullable
  public final fr.valnodor.aoc2.databinding.MyOffersHeaderAlertBinding headerAlertInclude;

  @Nullable
  public final fr.valnodor.aoc2.databinding.MyoffersConditionsViewBinding includeOfferConditions;

  @Nullable
  public final fr.valnodor.aoc2.databinding.MyOffersRewardsBinding includeRewards;

  @NonNull
  public final android.widget.ImageView ivGreyGradientOverlay;

  @Nullable
  public final fr.valnodor.aoc2.databinding.MyOffersOopsBinding ivNoOffersOops;

  /**
   * Custom view type taken straight from the layout; it is not wrapped in a nested binding like
   * the includes.
   */
  @NonNull
  public final fr.valnodor.aoc2.ui.custom.basket.basketoffer.LoyaltyGaugeTileView offersGaugeTile;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvOffersList;

  /**
   * Marked bindable so change notifications for it map to a BR id; setViewModel in the subclass
   * writes it.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.myoffers.main.MyOffersActivityViewModelImpl mViewModel;

  /**
   * The subclass has already located every view. _localFieldCount is the number of observable
   * fields the binding watches.
   */
  protected ActivityMyOffersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout bottomSheetLayout,
      fr.valnodor.aoc2.databinding.MyOffersConnectionLoyaltyBinding connectionLoyaltyInclude,
      fr.valnodor.aoc2.databinding.MyOffersHeaderAlertBinding headerAlertInclude,
      fr.valnodor.aoc2.databinding.MyoffersConditionsViewBinding includeOfferConditions,
      fr.valnodor.aoc2.databinding.MyOffersRewardsBinding includeRewards,
      android.widget.ImageView ivGreyGradientOverlay,
      fr.valnodor.aoc2.databinding.MyOffersOopsBinding ivNoOffersOops,
      fr.valnodor.aoc2.ui.custom.basket.basketoffer.LoyaltyGaugeTileView offersGaugeTile,
      androidx.recyclerview.widget.RecyclerView rvOffersList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetLayout = bottomSheetLayout;
    this.connectionLoyaltyInclude = connectionLoyaltyInclude;
    this.headerAlertInclude = headerAlertInclude;
    this.includeOfferConditions = includeOfferConditions;
    this.includeRewards = includeRewards;
    this.ivGreyGradientOverlay = ivGreyGradientOverlay;
    this.ivNoOffersOops = ivNoOffersOops;
    this.offersGaugeTile = offersGaugeTile;
    this.rvOffersList = rvOffersList;
  }

  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.myoffers.main.MyOffersActivityViewModelImpl viewModel);

  /**
   * Returns null until a view model has been set.
   */
  @Nullable
  public fr.valnodor.aoc2.ui.myoffers.main.MyOffersActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  /**
   * Uses the default binding component; with attachToRoot true the inflated tree is added to root.
   */
  @NonNull
  public static ActivityMyOffersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads end here, with the activity_my_offers layout id fixed.
   */
  @NonNull
  @Deprecated
  public static ActivityMyOffersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyOffersBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_my_offers, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ActivityMyOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyOffersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyOffersBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_my_offers, null, false, component);
  }

  /**
   * The result is cast to this type, so the view must be the root of an activity_my_offers tree.
   */
  public static ActivityMyOffersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyOffersBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyOffersBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_my_offers);
  }
}
