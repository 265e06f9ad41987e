/*
 * Turns each click-and-collect stores snapshot into the LiveData flags the store fragment
 * observes, so it can show the stores, a search prompt or an oops message. When the screen was
 * launched from checkout, it first works out which basket products each store cannot supply. It
 * fetches the basket view model from Koin to do this. Both paths run inside storesListChanged,
 * which the fragment calls before drawing the stores.
 */
package fr.valnodor.aoc2.ui.base.fragment.store;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.checkout.custommodels.StoreClickAndCollectUnavailableProducts;
import fr.valnodor.aoc2.data.stores.StoresRepository;
import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData;
import fr.valnodor.aoc2.data.stores.local.LocalStore;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModelImpl;
import fr.valnodor.aoc2.ui.store.main.storelist.StoreListItem;
import fr.valnodor.aoc2.utils.ClickAndCollectUtils;
import fr.valnodor.aoc2.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

public class BaseStoreFragmentViewModelImpl
    extends BaseFragmentViewModelImpl implements BaseStoreFragmentViewModel
{
    /*map : Key is Store Id and value is list of unavailable products in this store*/
    public MutableLiveData<Map<String, List<StoreClickAndCollectUnavailableProducts>>>storeUnavailableClickAndCollectProductsMap = new MutableLiveData<>();
    public MutableLiveData<List<StoreListItem>> storesListItems = new MutableLiveData<>();
    public MutableLiveData<Boolean> showSearchMessage = new MutableLiveData<>();
    public MutableLiveData<Boolean> showOopsMessage = new MutableLiveData<>();
    /**
     * Only when this is true does storesListChanged build the unavailable-products map.
     */
    public boolean isLaunchedFromCheckout = false;
    public String currentSelectedStoreId = null;
    /**
     * Stays null until assigned; the fragment's setObservers fills it from Koin when it is still
     * null.
     */
    protected StoresRepository storesRepository;

    @Override
    public MutableLiveData<Boolean> repositoryErrorFetchingStores()
    {
        // Returns null instead of throwing while no repository is set, so callers must check for
        // null, as setObservers does.
        return storesRepository != null ? storesRepository.getErrorFetchingStores() : null;
    }


    public void storesListChanged(final ClickAndCollectStoresData clickAndCollectStoresData)
    {
        if(isLaunchedFromCheckout)
        {
            if(clickAndCollectStoresData != null && !(CollectionUtils.isEmpty(clickAndCollectStoresData.getStoresList())))
            {
                Map<String, List<StoreClickAndCollectUnavailableProducts>> storeUnavailableClickAndCollectProductsMap =
                        new HashMap<>();
                //Creating a map of store with Store Id as Key and list of Unavailble products as value
                BasketViewModelImpl basketViewModel = KoinJavaComponent.<BasketViewModelImpl>inject(BasketViewModelImpl.class).getValue();
                for (LocalStore localStore : clickAndCollectStoresData.getStoresList())
                {
                    final List<StoreClickAndCollectUnavailableProducts> storeUnavailableProductsDataList =
                            ClickAndCollectUtils.getStoreUnavailableProductsDataList(localStore.getStoreAvailableInventory(), basketViewModel.getLocalBasket().getLocalBasketItems());
                    // A store whose computed list is empty gets no map entry, and its own list is
                    // left as it was.
                    if (CollectionUtils.isNotEmpty(storeUnavailableProductsDataList))
                    {
                        storeUnavailableClickAndCollectProductsMap.put(localStore.getId(), storeUnavailableProductsDataList);
                        // The same list is also stored on the LocalStore, so the store object
                        // carries it as well as the map.
                        localStore.setStoreUnavailableProductsDataList(storeUnavailableProductsDataList);
                    }
                }
                // Published once after the loop, so observers get the full map in a single update;
                // the map is published even when it stays empty.
                this.storeUnavailableClickAndCollectProductsMap.setValue(storeUnavailableClickAndCollectProductsMap);
            }
        }


        // Three cases: with 3 stores both messages are hidden; with an empty list and a clear
        // action only the search message shows; with an empty list otherwise only the oops message
        // shows. Null data changes neither flag.
        if(clickAndCollectStoresData != null &&  CollectionUtils.isNotEmpty(clickAndCollectStoresData.getStoresList()))
        {
            showOopsMessage.setValue(false);//hide oops
            showSearchMessage.setValue(false);//hide search
        }
        else if(clickAndCollectStoresData != null && CollectionUtils.isEmpty(clickAndCollectStoresData.getStoresList()) && clickAndCollectStoresData.isClearAction())
        {//search locations without result
            showSearchMessage.setValue(true);
            showOopsMessage.setValue(false);
        }
        else if(clickAndCollectStoresData != null)
        {
            showOopsMessage.setValue(true);
            showSearchMessage.setValue(false);
        }
    }


}
