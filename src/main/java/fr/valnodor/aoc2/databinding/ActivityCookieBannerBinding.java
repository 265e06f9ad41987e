/*
 * Gives typed access to the three buttons of activity_cookie_banner and holds the view model this
 * layout is bound with. The static inflate and bind methods all pass this layout id to the
 * data-binding library. The concrete subclass returned there assigns the buttons once, in the
 * constructor, and implements setViewModel, while getViewModel reads the stored field back.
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

public abstract class ActivityCookieBannerBinding extends ViewDataBinding {
  /**
   * The button fields are final and are set once by the constructor, so each always refers to the
   * same view.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton btnCookieAcceptAll;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnCookieManageSettings;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnCookieRefuseAll;

  /**
   * Null until setViewModel is called; only subclasses write it.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.cookiebanner.CookieBannerActivityViewModelImpl mViewModel;

  /**
   * _localFieldCount goes to the base class as the number of observable fields the binding can
   * watch.
   */
  protected ActivityCookieBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton btnCookieAcceptAll,
      com.google.android.material.button.MaterialButton btnCookieManageSettings,
      com.google.android.material.button.MaterialButton btnCookieRefuseAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCookieAcceptAll = btnCookieAcceptAll;
    this.btnCookieManageSettings = btnCookieManageSettings;
    this.btnCookieRefuseAll = btnCookieRefuseAll;
  }

  /**
   * Implementations keep the value in mViewModel so getViewModel can return it.
   */
  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.cookiebanner.CookieBannerActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.cookiebanner.CookieBannerActivityViewModelImpl getViewModel() {
    return mViewModel;
  }
  @NonNull
  public static ActivityCookieBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCookieBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout parameters, and the view is added to root only when attachToRoot is
    // true.
    return ViewDataBinding.<ActivityCookieBannerBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_cookie_banner, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCookieBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCookieBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the caller places the returned root itself.
    return ViewDataBinding.<ActivityCookieBannerBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_cookie_banner, null, false, component);
  }

  public static ActivityCookieBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCookieBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping this layout id to a subclass of this type.
    return (ActivityCookieBannerBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_cookie_banner);
  }
}
