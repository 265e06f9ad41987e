/*
 * Turns the repository's store list into display rows for the store list screen. setMediators
 * subscribes the mediator to the repository's stores, and each non-null emission is rebuilt into
 * rows and posted to storesListItems. removeMediators undoes that subscription. The raw stores and
 * the has-more flag are passed straight through from the repository.
 */
package fr.valnodor.aoc2.ui.store.main.storelist;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.stores.StoresRepository;
import fr.valnodor.aoc2.data.stores.local.LocalStore;
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentViewModelImpl;

import java.util.ArrayList;
import java.util.List;

public class StoreListFragmentViewModelImpl extends BaseStoreFragmentViewModelImpl implements StoreListFragmentViewModel {

    MutableLiveData<String> mTitle = new MutableLiveData<>();
    public MutableLiveData<List<StoreListItem>> storesListItems = new MutableLiveData<>();
    private final MediatorLiveData<List<LocalStore>> storesMediator = new MediatorLiveData<>();

    public StoreListFragmentViewModelImpl(StoresRepository storesRepository) {

        this.storesRepository = storesRepository;
    }

    @Override
    public void setIndex(String index) {
        mTitle.setValue(index);
    }

    @Override
    public MutableLiveData<List<LocalStore>> getObservableStores() {
        return storesRepository.getObservableStores();
    }

    @Override
    public MutableLiveData<Boolean> hasMore() {
        return storesRepository.hasMore();
    }

    /**
     * Builds the display rows. Favourites come first, in their original order, under a single
     * favourite title, followed by the all-stores title and the other stores.
     */
    private void storesListChanged(List<LocalStore> stores) {

        if (stores != null) {
            // Trace for stores A (plain), B (favourite), C (plain), D (favourite): [all] becomes
            // [all, A], then [fav, all, A] and [fav, B, all, A], then [fav, B, all, A, C], then
            // [fav, B, D, all, A, C]. Favourite rows are inserted at index favorites because the
            // favourite title sits at 0.
            List<StoreListItem> l = new ArrayList<>();

            l.add(new StoreListItem(null, StoreListItem.Type.TITLE_ALL_STORES));
            int favorites = 0;

            for (LocalStore store : stores) {
                if (!store.isFavorite()) {
                    l.add(new StoreListItem(store, StoreListItem.Type.ITEM_STORE));
                } else {
                    if (favorites == 0) {
                        l.add(0, new StoreListItem(null, StoreListItem.Type.TITLE_FAVORITE));
                    }
                    favorites++;
                    l.add(favorites, new StoreListItem(store, StoreListItem.Type.ITEM_STORE));
                }
            }

            storesListItems.setValue(l);
        }
    }

    @Override
    public void setMediators() {
        super.setMediators();

        // MediatorLiveData listens to its sources only while it has an active observer, so this
        // no-op observer is what lets the source below fire.
        storesMediator.observe(lifeCycleOwner, stores -> {
            // nop
        });

        storesMediator.addSource(storesRepository.getObservableStores(), stores -> {
            if (stores != null) {
                storesListChanged(stores);
            }
        });
    }

    @Override
    public void removeMediators() {
        // Remove data source
        storesMediator.removeSource(storesRepository.getObservableStores());
    }
}
