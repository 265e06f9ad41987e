/*
 * Abstract data-binding class for the collection-point list layout, exposing its RecyclerView. The
 * concrete subclass is obtained through ViewDataBinding.inflateInternal or bind, keyed by the
 * layout id. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to the deprecated overload that takes one, so both paths
 * share the same lookup.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentCollectionPointListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCollectionPointList;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the Impl in this
   * document passes 0.
   */
  protected FragmentCollectionPointListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvCollectionPointList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCollectionPointList = rvCollectionPointList;
  }

  @NonNull
  public static FragmentCollectionPointListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollectionPointListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal resolves the concrete Impl for the layout id
    // fr.valnodor.aoc2.R.layout.fragment_collection_point_list.
    return ViewDataBinding.<FragmentCollectionPointListBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.fragment_collection_point_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCollectionPointListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollectionPointListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates the layout standalone; the caller must add the root to a
    // parent.
    return ViewDataBinding.<FragmentCollectionPointListBinding>inflateInternal(inflater, fr.valnodor.aoc2.R.layout.fragment_collection_point_list, null, false, component);
  }

  public static FragmentCollectionPointListBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCollectionPointListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library picks the binding for the given view and layout id. The cast holds only if that
    // view was inflated from this layout.
    return (FragmentCollectionPointListBinding)bind(component, view, fr.valnodor.aoc2.R.layout.fragment_collection_point_list);
  }
}
