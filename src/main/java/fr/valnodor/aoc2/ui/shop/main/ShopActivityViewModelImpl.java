/*
 * Adds tree-structure tracking to the searchable base view model: shop data once the view is
 * ready, and brands data each time the brands page is selected. The constructor only passes its
 * dependencies to the base class and logs.
 */
package fr.valnodor.aoc2.ui.shop.main;

import android.app.Application;

import androidx.annotation.NonNull;

import fr.valnodor.aoc2.data.suggestionsearch.SearchHistorySingleton;
import fr.valnodor.aoc2.data.suggestionsearch.SuggestionSearchRepository;
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl;
import fr.valnodor.aoc2.ui.shop.main.search.SearchableActivityViewModelImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.tracking.treestructure.BrandsScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.ShopScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

public class ShopActivityViewModelImpl extends SearchableActivityViewModelImpl implements ShopActivityViewModel {

    private static final String TAG = ShopActivityViewModelImpl.class.getSimpleName();
    /**
     * Compared with the pager position that ShopActivity forwards, so it must equal that
     * activity's brands tab index.
     */
    private static final int BY_BRANDS_INDEX = 1;

    public ShopActivityViewModelImpl(@NonNull Application application, @NonNull ShopCoordinatorImpl coordinator, @NonNull SuggestionSearchRepository suggestionSearchRepository, @NonNull SearchHistorySingleton searchHistorySingleton) {
        super(application, coordinator, suggestionSearchRepository, searchHistorySingleton);
        Aoc2Log.d(TAG, "in ShopActivityViewModelImpl");
    }

    @Override
    public void onViewReady() {
        // The base class runs its own view-ready work before the shop screen data is tracked.
        super.onViewReady();
        trackFbaTreeStructureInfo(new ShopScreenData(TreeStructure.Shop));
    }

    @Override
    public void onPageSelected(int index) {
        // Selecting the categories tab (index 0) tracks nothing here, but the activity's realtime
        // tracking still runs for it.
        if (index == BY_BRANDS_INDEX) {
            trackFbaTreeStructureInfo(new BrandsScreenData(TreeStructure.Brands, null));
        }
    }
}
