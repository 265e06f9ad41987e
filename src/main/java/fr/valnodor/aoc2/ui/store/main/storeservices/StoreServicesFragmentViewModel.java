/*
 * View model contract of the store services page: it takes an index string and exposes a text as
 * LiveData.
 */
package fr.valnodor.aoc2.ui.store.main.storeservices;

import androidx.lifecycle.LiveData;

import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentViewModel;

/** View model contract for the store services page. */
public interface StoreServicesFragmentViewModel extends BaseStoreFragmentViewModel {
    void setIndex(String index);

    LiveData<String> getText();
}
