/*
 * Gives typed access to the activity_location_list_selector layout, exposing a LetterScroller and
 * a RecyclerView plus a bindable view model. The subclass finds both views and passes them to the
 * constructor, which stores them in final fields. setViewModel is abstract, and getViewModel reads
 * the protected field the subclass fills. The static inflate and bind overloads use
 * DataBindingUtil's default component when none is given. They then pass the layout id to
 * ViewDataBinding's inflateInternal or bind and cast the result to this type.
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

public abstract class ActivityLocationListSelectorBinding extends ViewDataBinding {
  /**
   * Fixed at construction to the view the subclass found for ls_location_letter_scroller; it is
   * never reassigned.
   */
  @NonNull
  public final fr.valnodor.aoc2.ui.custom.letterscroller.LetterScroller lsLocationLetterScroller;

  /**
   * Fixed at construction to the view found for rv_locations_list; any adapter or layout manager
   * has to be set by the caller.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvLocationsList;

  /**
   * Null until setViewModel in a subclass stores a value.
   */
  @Bindable
  protected fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist.LocationListActivityViewModelImpl mViewModel;

  /**
   * The views are already looked up and cast by the caller, and the superclass receives only the
   * component, the root and the field count.
   */
  protected ActivityLocationListSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      fr.valnodor.aoc2.ui.custom.letterscroller.LetterScroller lsLocationLetterScroller,
      androidx.recyclerview.widget.RecyclerView rvLocationsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lsLocationLetterScroller = lsLocationLetterScroller;
    this.rvLocationsList = rvLocationsList;
  }

  /**
   * Implemented by the concrete binding, which decides whether assignment also marks the binding
   * dirty.
   */
  public abstract void setViewModel(@Nullable fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist.LocationListActivityViewModelImpl viewModel);

  @Nullable
  public fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist.LocationListActivityViewModelImpl getViewModel() {
    // Returns the last value stored, or null before any call to setViewModel.
    return mViewModel;
  }
  @NonNull
  public static ActivityLocationListSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLocationListSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root leaves the inflated view detached, whatever attachToRoot says.
    return ViewDataBinding.<ActivityLocationListSelectorBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_location_list_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLocationListSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLocationListSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<ActivityLocationListSelectorBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.activity_location_list_selector, null, false, component);
  }

  public static ActivityLocationListSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLocationListSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create, and the result is narrowed to this
    // type.
    return (ActivityLocationListSelectorBinding)bind(component, view, fr.valnodor.aoc2.R.layout.activity_location_list_selector);
  }
}
