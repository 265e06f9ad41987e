/*
 * Store fragment view models add one thing to the base contract: a LiveData that reports failures
 * when fetching stores.
 */
package fr.valnodor.aoc2.ui.base.fragment.store;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModel;

public interface BaseStoreFragmentViewModel extends BaseFragmentViewModel {
    MutableLiveData<Boolean> repositoryErrorFetchingStores();
}
