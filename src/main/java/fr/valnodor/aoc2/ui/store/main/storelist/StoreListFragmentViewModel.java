/*
 * Contract for the store list screen's view model: a title index setter plus the repository's
 * observable stores and has-more flag.
 */
package fr.valnodor.aoc2.ui.store.main.storelist;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.stores.local.LocalStore;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModel;

import java.util.List;

public interface StoreListFragmentViewModel extends BaseFragmentViewModel {

    void setIndex(String index);

    MutableLiveData<List<LocalStore>> getObservableStores();
    MutableLiveData<Boolean> hasMore();
}
