/*
 * Exposes activity_basket_codepromos as a typed binding with four views plus a
 * BasketPromoCodeActivityViewModelImpl. Two of the views are included layouts wrapped in their own
 * bindings; the others are a RecyclerView and a ViewFlipper. The protected constructor only stores
 * what ActivityBasketCodepromosBindingImpl has found, so the fields are fixed once built. All
 * inflate and bind overloads pass the layout id to ViewDataBinding, filling in
 * DataBindingUtil.getDefaultComponent() where no component is given.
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

public abstract class ActivityBasketCodepromosBinding extends ViewDataBinding {
  /**
   * Nullable, because the concrete class passes null when the included view is not found.
   */
  @Nullable
  public final fr.valnodor.aoc2.databinding.AddPromocodeLayoutBinding addPromocodeLayout;

  @Nullable
  public final fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding includedBottomButton;

  /**
   * Non-null RecyclerView taken from slot 3 of the bindings array; the ViewFlipper below comes
   * from slot 4.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView promoCodeRecyclerView;

  @NonNull
  public final android.widget.ViewFlipper promoCodeViewFlipper;

  /**
   * Set by the concrete setViewModel and returned unchanged by getViewModel.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivityViewModelImpl mViewModel;

  protected ActivityBasketCodepromosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      fr.valnodor.aoc2.databinding.AddPromocodeLayoutBinding addPromocodeLayout,
      fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding includedBottomButton,
      androidx.recyclerview.widget.RecyclerView promoCodeRecyclerView,
      android.widget.ViewFlipper promoCodeViewFlipper) {
    // The super call comes first; the four views are then stored exactly as given, nulls included.
    super(_bindingComponent, _root, _localFieldCount);
    this.addPromocodeLayout = addPromocodeLayout;
    this.includedBottomButton = includedBottomButton;
    this.promoCodeRecyclerView = promoCodeRecyclerView;
    this.promoCodeViewFlipper = promoCodeViewFlipper;
  }

  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  /**
   * Delegates with the default component; when attachToRoot is false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivityBasketCodepromosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBasketCodepromosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBasketCodepromosBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_basket_codepromos, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBasketCodepromosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that inflates with no parent, leaving the caller to attach the root view.
   */
  @NonNull
  @Deprecated
  public static ActivityBasketCodepromosBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityBasketCodepromosBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_basket_codepromos, null, false, component);
  }

  public static ActivityBasketCodepromosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBasketCodepromosBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binder returns a different binding type.
    return (ActivityBasketCodepromosBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_basket_codepromos);
  }
}
