/*
 * Base type for the store details screen's binding. It exposes the views of activity_store_details
 * as final fields: address, city and opening-hours text views, expand buttons, action rows,
 * separators, a ViewPager2 with a Pager2Indicator, and three bindings for included layouts. The
 * only bindable state is a StoreDetailsActivityViewModelImpl, assigned through the abstract
 * setViewModel and read back by getViewModel. All static inflate and bind overloads delegate to
 * ViewDataBinding with R.layout.activity_store_details. The overloads without a component argument
 * fill it in from DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityStoreDetailsBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout helper that positions other views from the views it references; it draws
   * nothing.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Barrier barrier;

  @NonNull
  public final android.widget.ImageView btOpenMapDirection;

  @NonNull
  public final android.widget.LinearLayout callLl;

  /**
   * Kept as its own field beside vpServicePager; this class does not connect the two.
   */
  @NonNull
  public final fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator dotIndicator;

  @NonNull
  public final android.widget.ImageView expandExceptionalDaysBtn;

  @NonNull
  public final android.widget.ImageView expandWorkingDaysBtn;

  @NonNull
  public final android.widget.LinearLayout favoriLl;

  @NonNull
  public final android.widget.ImageView favoriteStoreIv;

  @NonNull
  public final android.widget.LinearLayout gotoLl;

  /**
   * A nested binding object rather than a view, giving access to the views of an included toolbar
   * layout through its own fields.
   */
  @NonNull
  public final fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding include5;

  /**
   * Another nested binding, giving access to the included bottom button layout's views.
   */
  @NonNull
  public final fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding includedBottomButton;

  /**
   * The only field marked nullable, so callers must null-check it before touching its views.
   */
  @Nullable
  public final fr.valnodor.aoc2.databinding.StoreOopsNoFavoriteStoreBinding includedOops;

  @NonNull
  public final android.widget.LinearLayout llExceptionalDayLayout;

  @NonNull
  public final android.widget.LinearLayout llExpandableLayout;

  @NonNull
  public final android.widget.LinearLayout llIndicatorDayLayout;

  @NonNull
  public final android.widget.ImageView openCloseIconIndicator;

  @NonNull
  public final android.widget.TextView openingClosingDaysTitle;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout openingHoursDaysCl;

  @NonNull
  public final android.widget.LinearLayout pagerContainer;

  @NonNull
  public final android.widget.TextView tvAddress;

  @NonNull
  public final android.widget.TextView tvAttentionMessage;

  @NonNull
  public final android.widget.TextView tvCity;

  @NonNull
  public final android.widget.TextView tvCurrentDay;

  /**
   * tvDays2 to tvDays7 and tvOpeningHours2 to tvOpeningHours7 are separate fields with matching
   * suffixes. Code that walks them as rows must address each one by name, since no array or list
   * groups them.
   */
  @NonNull
  public final android.widget.TextView tvDays2;

  @NonNull
  public final android.widget.TextView tvDays3;

  @NonNull
  public final android.widget.TextView tvDays4;

  @NonNull
  public final android.widget.TextView tvDays5;

  @NonNull
  public final android.widget.TextView tvDays6;

  @NonNull
  public final android.widget.TextView tvDays7;

  @NonNull
  public final android.widget.TextView tvExceptionalOpeningsAndClosingDays;

  @NonNull
  public final android.widget.TextView tvOpeningHours2;

  @NonNull
  public final android.widget.TextView tvOpeningHours3;

  @NonNull
  public final android.widget.TextView tvOpeningHours4;

  @NonNull
  public final android.widget.TextView tvOpeningHours5;

  @NonNull
  public final android.widget.TextView tvOpeningHours6;

  @NonNull
  public final android.widget.TextView tvOpeningHours7;

  @NonNull
  public final android.widget.TextView tvServiceTitle;

  /**
   * The separators and view1 are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final android.view.View vFourthSeparator;

  @NonNull
  public final android.view.View vSecondSeparator;

  @NonNull
  public final android.view.View vThirdSeparator;

  @NonNull
  public final android.view.View view1;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 vpServicePager;

  /**
   * Null until setViewModel stores a value; the constructor never sets it.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.store.details.StoreDetailsActivityViewModelImpl mViewModel;

  protected ActivityStoreDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.Barrier barrier,
      android.widget.ImageView btOpenMapDirection,
      android.widget.LinearLayout callLl,
      fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator dotIndicator,
      android.widget.ImageView expandExceptionalDaysBtn,
      android.widget.ImageView expandWorkingDaysBtn,
      android.widget.LinearLayout favoriLl,
      android.widget.ImageView favoriteStoreIv,
      android.widget.LinearLayout gotoLl,
      fr.valnodor.aoc2.databinding.MainWhiteToolbarBinding include5,
      fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding includedBottomButton,
      fr.valnodor.aoc2.databinding.StoreOopsNoFavoriteStoreBinding includedOops,
      android.widget.LinearLayout llExceptionalDayLayout,
      android.widget.LinearLayout llExpandableLayout,
      android.widget.LinearLayout llIndicatorDayLayout,
      android.widget.ImageView openCloseIconIndicator,
      android.widget.TextView openingClosingDaysTitle,
      androidx.constraintlayout.widget.ConstraintLayout openingHoursDaysCl,
      android.widget.LinearLayout pagerContainer,
      android.widget.TextView tvAddress,
      android.widget.TextView tvAttentionMessage,
      android.widget.TextView tvCity,
      android.widget.TextView tvCurrentDay,
      android.widget.TextView tvDays2,
      android.widget.TextView tvDays3,
      android.widget.TextView tvDays4,
      android.widget.TextView tvDays5,
      android.widget.TextView tvDays6,
      android.widget.TextView tvDays7,
      android.widget.TextView tvExceptionalOpeningsAndClosingDays,
      android.widget.TextView tvOpeningHours2,
      android.widget.TextView tvOpeningHours3,
      android.widget.TextView tvOpeningHours4,
      android.widget.TextView tvOpeningHours5,
      android.widget.TextView tvOpeningHours6,
      android.widget.TextView tvOpeningHours7,
      android.widget.TextView tvServiceTitle,
      android.view.View vFourthSeparator,
      android.view.View vSecondSeparator,
      android.view.View vThirdSeparator,
      android.view.View view1,
      androidx.viewpager2.widget.ViewPager2 vpServicePager) {
    // The local field count comes from the subclass and sets how many observables the base may
    // track.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.btOpenMapDirection = btOpenMapDirection;
    this.callLl = callLl;
    this.dotIndicator = dotIndicator;
    this.expandExceptionalDaysBtn = expandExceptionalDaysBtn;
    this.expandWorkingDaysBtn = expandWorkingDaysBtn;
    this.favoriLl = favoriLl;
    this.favoriteStoreIv = favoriteStoreIv;
    this.gotoLl = gotoLl;
    this.include5 = include5;
    this.includedBottomButton = includedBottomButton;
    // Assigned as given, so it holds null whenever the subclass passes null for the included
    // layout.
    this.includedOops = includedOops;
    this.llExceptionalDayLayout = llExceptionalDayLayout;
    this.llExpandableLayout = llExpandableLayout;
    this.llIndicatorDayLayout = llIndicatorDayLayout;
    this.openCloseIconIndicator = openCloseIconIndicator;
    this.openingClosingDaysTitle = openingClosingDaysTitle;
    this.openingHoursDaysCl = openingHoursDaysCl;
    this.pagerContainer = pagerContainer;
    this.tvAddress = tvAddress;
    this.tvAttentionMessage = tvAttentionMessage;
    this.tvCity = tvCity;
    this.tvCurrentDay = tvCurrentDay;
    this.tvDays2 = tvDays2;
    this.tvDays3 = tvDays3;
    this.tvDays4 = tvDays4;
    this.tvDays5 = tvDays5;
    this.tvDays6 = tvDays6;
    this.tvDays7 = tvDays7;
    this.tvExceptionalOpeningsAndClosingDays = tvExceptionalOpeningsAndClosingDays;
    this.tvOpeningHours2 = tvOpeningHours2;
    this.tvOpeningHours3 = tvOpeningHours3;
    this.tvOpeningHours4 = tvOpeningHours4;
    this.tvOpeningHours5 = tvOpeningHours5;
    this.tvOpeningHours6 = tvOpeningHours6;
    this.tvOpeningHours7 = tvOpeningHours7;
    this.tvServiceTitle = tvServiceTitle;
    this.vFourthSeparator = vFourthSeparator;
    this.vSecondSeparator = vSecondSeparator;
    this.vThirdSeparator = vThirdSeparator;
    this.view1 = view1;
    this.vpServicePager = vpServicePager;
  }

  /**
   * Implemented by a subclass, which stores the value in mViewModel.
   */
  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.store.details.StoreDetailsActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.store.details.StoreDetailsActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  @NonNull
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, root must be a non-null parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the layout to inflate and the binding type the library builds for it.
    return ViewDataBinding.<ActivityStoreDetailsBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_store_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root to a hierarchy.
    return ViewDataBinding.<ActivityStoreDetailsBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_store_details, null, false, component);
  }

  public static ActivityStoreDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStoreDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for a view already inflated from activity_store_details. The cast narrows
    // the ViewDataBinding the library returns.
    return (ActivityStoreDetailsBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_store_details);
  }
}
