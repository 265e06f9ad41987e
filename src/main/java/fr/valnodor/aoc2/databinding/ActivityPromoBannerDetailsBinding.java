/*
 * Gives inflate and bind entry points for the activity_promo_banner_details layout, plus a
 * bindable view model slot. The binding exposes no view fields, so views must be found on the root
 * directly. All paths pass this layout id to ViewDataBinding, which creates the concrete subclass.
 * The view model is written through the abstract setter and read back with getViewModel.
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

public abstract class ActivityPromoBannerDetailsBinding extends ViewDataBinding {
  /**
   * Bindable so the field maps to BR.viewModel, the id setVariable accepts.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.promobannerdetail.PromoBannerDetailsActivityViewModelImpl mViewModel;

  /**
   * No view references are taken; only the base state is set up.
   */
  protected ActivityPromoBannerDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass decides whether setting a model triggers a rebind.
   */
  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.promobannerdetail.PromoBannerDetailsActivityViewModelImpl viewModel);

  /**
   * Returns null until a model has been set.
   */
  @Nullable
  public fr.valnodor.aoc2.ui.promobannerdetail.PromoBannerDetailsActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  /**
   * Default binding component; attachToRoot true adds the new tree to root.
   */
  @NonNull
  public static ActivityPromoBannerDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads end here with activity_promo_banner_details fixed.
   */
  @NonNull
  @Deprecated
  public static ActivityPromoBannerDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPromoBannerDetailsBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_promo_banner_details, root, attachToRoot, component);
  }

  /**
   * No parent, so the caller must attach the returned root view.
   */
  @NonNull
  public static ActivityPromoBannerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPromoBannerDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPromoBannerDetailsBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_promo_banner_details, null, false, component);
  }

  /**
   * The cast requires the view to be the root of an activity_promo_banner_details tree.
   */
  public static ActivityPromoBannerDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPromoBannerDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPromoBannerDetailsBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_promo_banner_details);
  }
}
