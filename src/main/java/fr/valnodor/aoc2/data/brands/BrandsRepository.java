/*
 * Loads the brand list from the categories service, keeps it in memory with a banner, and reports
 * the result to a caller-supplied callback. A separate, uncached call fetches preferred brands.
 * loadAll answers from the cached list when one exists and otherwise fetches.
 * loadAllBrandsFromRemote always fetches. A fetch builds the banner, keeps only categories whose
 * no-product flag is FALSE, wraps each one as a LocalBrand, sorts them by name ignoring case, then
 * stores and delivers the list on the Android main thread. The callback is held in a field that
 * each load call overwrites, so a result reaches whichever callback was registered last.
 */
package fr.valnodor.aoc2.data.brands;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.brands.local.LocalBrand;
import fr.valnodor.aoc2.data.categories.local.LocalBanner;
import fr.valnodor.aoc2.data.model.categories.Category;
import fr.valnodor.aoc2.data.model.categories.PreferredBrand;
import fr.valnodor.aoc2.data.model.categories.PreferredBrandsResponse;
import fr.valnodor.aoc2.data.network.categories.CategoriesServiceCall;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BrandsRepository extends BaseSimpleRepository<CategoriesServiceCall, Category> {
    /**
     * Receives the preferred-brands result. onPreferredBrandsAny runs only on completion, so after
     * a failure only onPreferredBrandsFail is called.
     */
    public interface PreferredBrandRepositoryCallBack {
        void onPreferredBrandsSuccess(List<PreferredBrand> preferredBrands);

        void onPreferredBrandsFail(Throwable e);

        void onPreferredBrandsAny();
    }

    /**
     * Receives the brand list. onAny follows both the success call and the error call, so it suits
     * work needed in either case.
     */
    public interface BrandRepositoryCallBack {
        void onAllBrands(List<LocalBrand> allBrands, LocalBanner bannerUrl);

        void onErrorAllBrands(Throwable e);

        void onAny();
    }

    private final static String TAG = BrandsRepository.class.getSimpleName();
    /**
     * Brand cache. It stays null until the first successful fetch, and a failed fetch leaves the
     * previous value in place.
     */
    List<LocalBrand> allBrands;
    /**
     * Read by the fetch observer only when the result arrives. A second load call made before then
     * redirects that result to the newer callback.
     */
    private BrandRepositoryCallBack brandRepositoryCallBack;

    /**
     * Set inside the fetch's map step on an io thread, before the list is emitted, so it already
     * matches the list when onAllBrands receives both.
     */
    private LocalBanner bannerUrl;

    public BrandsRepository(final CategoriesServiceCall serviceCall) {
        super(serviceCall);
    }

    /**
     * When a list is cached, the callback runs synchronously on the caller's thread. Otherwise it
     * runs later on the main thread.
     */
    public void loadAll(final BrandRepositoryCallBack brandRepositoryCallBack) {
        this.brandRepositoryCallBack = brandRepositoryCallBack;
        loadAllBrands();
    }

    /**
     * Skips the cache check. A successful result replaces the cached list and banner.
     */
    public void loadAllBrandsFromRemote(final BrandRepositoryCallBack brandRepositoryCallBack) {
        this.brandRepositoryCallBack = brandRepositoryCallBack;
        fetchAllBrands();
    }

    /**
     * Returns null until a fetch has succeeded.
     */
    public List<LocalBrand> getAllBrands() {
        return allBrands;
    }

    private void loadAllBrands() {
        // Cached path. Its two calls match the order used in the fetch observer's onNext, success
        // first and then onAny.
        if (allBrands != null) {
            brandRepositoryCallBack.onAllBrands(allBrands, bannerUrl);
            brandRepositoryCallBack.onAny();
            return;
        }
        fetchAllBrands();
    }

    /**
     * The result is not cached, and the callback is passed straight to the observer rather than
     * stored in a field.
     */
    public void fetchPreferredBrands(PreferredBrandRepositoryCallBack preferredBrandRepositoryCallBack) {
        serviceCall.getPreferredBrands()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PreferredBrandsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Aoc2Log.d(TAG, "fetchPreferredBrands onSubscribe");
                    }

                    @Override
                    public void onNext(PreferredBrandsResponse preferredBrandsResponse) {
                        Aoc2Log.d(TAG, "fetchPreferredBrands onNext ");
                        preferredBrandRepositoryCallBack.onPreferredBrandsSuccess(preferredBrandsResponse.getPreferredBrands());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Aoc2Log.e(TAG, "fetchPreferredBrands onError");
                        preferredBrandRepositoryCallBack.onPreferredBrandsFail(e);
                    }

                    @Override
                    public void onComplete() {
                        Aoc2Log.d(TAG, "fetchPreferredBrands onComplete");
                        preferredBrandRepositoryCallBack.onPreferredBrandsAny();
                    }
                });
    }

    private void fetchAllBrands() {
        // A category whose no-product flag is TRUE or null is dropped, because only Boolean.FALSE
        // passes the filter. toList always emits one list, which is empty when nothing passes, so
        // onNext runs even when there are no brands.
        serviceCall.getBrands().subscribeOn(Schedulers.io())
                .map(brandsResponse -> {
                    // The banner comes from the response, not from any single category. Its image
                    // part is passed through StringUtils.formatUrl first.
                    bannerUrl=new LocalBanner(StringUtils.formatUrl(brandsResponse.getCAppCategoryBanner()),brandsResponse.getCAppCategoryBannerURL());
                    return brandsResponse.getCategories();})
                .flatMapIterable(list -> list)
                .filter(category -> Boolean.FALSE.equals(category.getHasNoProduct()))
                .toList()
                .toObservable()
                .map(categories -> {
                    List<LocalBrand> brands = new ArrayList<>();
                    for (Category category : categories) {
                        brands.add(new LocalBrand(category));
                    }
                    // Case-insensitive order, so "adidas" comes before "Nike" even though
                    // uppercase letters sort before lowercase ones in plain compareTo.
                    Collections.sort(brands, new BrandsComparator());
                    return brands;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalBrand>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Aoc2Log.d(TAG, "getBrands onSubscribe");
                    }

                    @Override
                    public void onNext(List<LocalBrand> allBrands) {
                        Aoc2Log.d(TAG, "getBrands onNext ");
                        // The cache is written before the callback runs, so getAllBrands already
                        // returns the new list inside onAllBrands.
                        BrandsRepository.this.allBrands = allBrands;
                        brandRepositoryCallBack.onAllBrands(allBrands, bannerUrl);
                        brandRepositoryCallBack.onAny();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Aoc2Log.e(TAG, "getBrands onError");
                        brandRepositoryCallBack.onErrorAllBrands(e);
                        brandRepositoryCallBack.onAny();
                    }

                    @Override
                    public void onComplete() {
                        Aoc2Log.d(TAG, "getBrands onComplete");
                    }
                });
    }

    static class BrandsComparator implements Comparator<LocalBrand> {
        @Override
        public int compare(LocalBrand category1, LocalBrand category2) {
            return category1.getName().compareToIgnoreCase(category2.getName());
        }

    }
}
