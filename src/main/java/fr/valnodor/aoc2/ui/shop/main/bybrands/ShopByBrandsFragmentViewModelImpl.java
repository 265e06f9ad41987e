/*
 * Loads all brands once from the repository and flattens them into a single typed item list for
 * one RecyclerView. Item types are: 0 for the banner, 1 for the most-seen title, 2 for the
 * most-seen block, 3 for a letter header and 4 for a brand row. The result is published through
 * the list LiveData, and later requests re-emit the cached value instead of reloading. The class
 * also acts as the click listener: brand clicks go to the shop coordinator and banner deep links
 * are broadcast.
 */
package fr.valnodor.aoc2.ui.shop.main.bybrands;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.brands.BrandsRepository;
import fr.valnodor.aoc2.data.brands.local.LocalBrand;
import fr.valnodor.aoc2.data.categories.local.LocalBanner;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModelImpl;
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopByBrandsFragmentViewModelImpl extends BaseFragmentViewModelImpl implements ShopByBrandsFragmentViewModel, BrandsRepository.BrandRepositoryCallBack, ByBrandClickListener {

    private static final String TAG = ShopByBrandsFragmentViewModelImpl.class.getSimpleName();

    /**
     * Stays null until a load succeeds; getAllBrands uses that null as its "not loaded yet" test.
     */
    public final MutableLiveData<List<ByBrandItem<?>>> list;


    /**
     * Dependencies declaration
     */
    private final BrandsRepository brandsRepository;
    private final ShopCoordinatorImpl shopCoordinator;


    /**
     * Constructor
     */
    public ShopByBrandsFragmentViewModelImpl(final BrandsRepository brandRepository,
                                             final ShopCoordinatorImpl shopCoordinator) {
        this.list = new MutableLiveData<>();
        this.brandsRepository = brandRepository;
        this.shopCoordinator = shopCoordinator;
    }

    /**
     * callback triggered @ViewModel has been instantiated
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        getAllBrands();
    }

    @Override
    public void getAllBrands() {
        // Load the brands the first time, otherwise set the previous value to the liveData again
        // to trigger the observer.
        if (this.list.getValue() == null) {
            // The wait indicator shown here is hidden again in onAny.
            showWait(true);
            this.brandsRepository.loadAll(this);
        } else {
            // Setting the same value again makes LiveData redeliver it, so a freshly subscribed
            // observer rebuilds its adapter without a new repository call.
            list.setValue(list.getValue());
        }
    }

    /**
     * Callback mapping
     */
    @Override
    public void onAny() {
        showWait(false);
    }

    /**
     * BrandRepositoryCallBackMapping
     */
    @Override
    public void onAllBrands(List<LocalBrand> brands, LocalBanner banner) {
        Aoc2Log.d(TAG, "brands loaded");

        List<ByBrandItem<?>> list = new ArrayList<>();
        List<ByBrandItem<?>> listMostSeen = new ArrayList<>();
        // Index of the most-seen title: 0 without a banner, 1 when the banner occupies index 0.
        int positionMostSeenTitle = 0;

        // Create items for the list.
        // First Banner Image then the most seen brands then one block for each letter
        if (StringUtils.isValidURL(banner.getBannerUrl())) {
            list.add(new ByBrandItem<>(0, banner));
            positionMostSeenTitle = 1;
        }
        list.add(new ByBrandItem<>(1, null));
        // The block item holds the listMostSeen reference itself, which the loop below fills
        // afterwards.
        list.add(new ByBrandItem<>(2, listMostSeen));
        if (brands != null) {
            // The '*' start value makes the first named brand open a header, unless its own
            // initial is '*'.
            char lastLetter = '*';
            ByBrandItem<?> brandItem;
            for (int i = 0; i < brands.size(); i++) {
                LocalBrand currentBrand = brands.get(i);
                // Brands without a name are skipped entirely and get neither a header nor a row.
                if (StringUtils.isFilled(currentBrand.getName())) {
                    // A header is emitted at each change of initial. For example, Avene, Azzaro,
                    // Bioderma gives A, Avene, Azzaro, B, Bioderma, so brands need to arrive
                    // grouped by initial to get one header per letter.
                    if (currentBrand.getInitial() != lastLetter) {
                        lastLetter = currentBrand.getInitial();
                        list.add(new ByBrandItem<>(3, String.valueOf(lastLetter)));
                    }
                    // The same item instance goes into both the main list and the most-seen list.
                    brandItem = new ByBrandItem<>(4, currentBrand);
                    list.add(brandItem);
                    // Only the most seen brands are displayed in the most seen section
                    if (Boolean.TRUE.equals(brands.get(i).isMostSeenBrand())) {
                        listMostSeen.add(brandItem);
                    }
                }
            }
        }
        // If no most seen brands hide the most seen section
        if (listMostSeen.size() == 0) {
            // Both removals use the same index because the first one shifts the block up. With a
            // banner, the title at 1 is removed, then the block moves from 2 to 1 and is removed
            // next.
            list.remove(positionMostSeenTitle);
            list.remove(positionMostSeenTitle);
        }

        // LiveData.setValue must run on the main thread, so this callback has to be delivered
        // there.
        this.list.setValue(list);
    }

    @Override
    public void onErrorAllBrands(Throwable e) {
        // The error is only logged. list stays null, so the next getAllBrands call tries the load
        // again.
        Aoc2Log.e(TAG, "onErrorAllBrands: " + e.getMessage());
    }

    /**
     * Forwards the selected brand to the shop coordinator
     */
    @Override
    public void onBrandClicked(LocalBrand brand) {
        Aoc2Log.d(TAG, "On brand clicked:" + brand.getName());
        this.shopCoordinator.onBrandSelected(brand);
    }

    @Override
    public void onBrandBannerClicked(String bannerDeepLink) {
        broadCastDeepLink(bannerDeepLink);
    }
}
