/*
 * Loads the category list from the web service once, keeps it split into main and inspiration
 * lists, and reports the results through a CallBack. loadAll stores the callback and either
 * replays the cached lists or starts the fetch. The fetch filters categories with shouldShow,
 * splits them by order, sorts each list, and then calls provideAllCategories and onAny on the main
 * thread. mainCategories doubles as the "already loaded" marker, and callBack is shared state that
 * every loadAll call replaces.
 */
package fr.valnodor.aoc2.data.categories;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.categories.local.LocalBanner;
import fr.valnodor.aoc2.data.categories.local.LocalCategory;
import fr.valnodor.aoc2.data.model.categories.Category;
import fr.valnodor.aoc2.data.network.categories.CategoriesServiceCall;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.ui.shop.main.bycategories.CategoryComparator;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoriesRepository extends BaseSimpleRepository<CategoriesServiceCall, LocalCategory> {

    private static final String TAG = CategoriesRepository.class.getSimpleName();
    /**
     * Categories with an order up to and including this value are main; for example, order 15 goes
     * to main and order 16 goes to inspiration.
     */
    private static final int CATEGORY_TYPE_INDEX = 15;
    /**
     * Stays null until a fetch reaches the split step. loadAllCategories treats a non-null value
     * as a cache hit.
     */
    private List<LocalCategory> mainCategories = null;
    private List<LocalCategory> inspirationCategories = null;
    /**
     * Set as a side effect of the first map step. provideAllCategories dereferences it, so it must
     * be set whenever the lists are.
     */
    private LocalBanner categoriesBannerUrl;
    /**
     * Only the latest callback receives results. If loadAll is called again while a fetch is
     * running, that fetch's results go to the new callback.
     */
    private CallBack callBack;

    public CategoriesRepository(final CategoriesServiceCall webService) {
        super(webService);
    }

    public interface CallBack {
        void onInspirationCategories(List<LocalCategory> categories);

        void onMainCategories(List<LocalCategory> categories);

        void onCategoriesBannerUrl(LocalBanner categoriesBannerUrl);

        void onAny();

        void onErrorCategories(Throwable throwable);
    }

    public void loadAll(CallBack callBack) {
        this.callBack = callBack;
        loadAllCategories();
    }

    /**
     * On a cache hit the callbacks run synchronously on the caller's thread. A fetch delivers them
     * later on the main thread.
     */
    private void loadAllCategories() {
        if (mainCategories != null) {
            provideAllCategories();
            callBack.onAny();
        } else {
            getAllCategoriesFromWS();
        }
    }

    private void getAllCategoriesFromWS() {

        serviceCall.getAllCategories()
                .subscribeOn(Schedulers.io())
                .map(categoriesResponse -> {
                    // The banner is captured here, before the response is flattened and only the
                    // category list travels on.
                    categoriesBannerUrl = new LocalBanner(categoriesResponse.getCAppCategoryBanner(), categoriesResponse.getCAppCategoryBannerURL());
                    return categoriesResponse.getCategories();
                })
                .flatMapIterable(list -> list)
                .filter(category -> shouldShow(category))
                .toList()
                .toObservable()
                .map((Function<List<Category>, Boolean>) categories -> {

                    // The lists are rebuilt from scratch on the io thread each time the fetch
                    // runs.
                    mainCategories = new ArrayList<>();
                    inspirationCategories = new ArrayList<>();

                    for (Category category : categories) {
                        if (category.getCAppCategoryOrder() <= CATEGORY_TYPE_INDEX) {
                            mainCategories.add(new LocalCategory(category));
                        } else {
                            inspirationCategories.add(new LocalCategory(category));
                        }
                    }

                    // Each list is sorted on its own after the split, so the order within each
                    // list follows CategoryComparator.
                    Collections.sort(mainCategories, new CategoryComparator());
                    Collections.sort(inspirationCategories, new CategoryComparator());

                    // The Boolean only signals that the split finished. onNext ignores it.
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Aoc2Log.d(TAG, "getInspirationCategoriesFromWS onSubscribe");
                    }

                    @Override
                    public void onNext(Boolean categories) {
                        Aoc2Log.d(TAG, "getInspirationCategoriesFromWS onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Aoc2Log.e(TAG, "getInspirationCategoriesFromWS onError");
                        // onAny is called on failure as well as on success. If the failure happens
                        // before the split, mainCategories stays null and the next loadAll fetches
                        // again.
                        callBack.onErrorCategories(e);
                        callBack.onAny();
                    }

                    @Override
                    public void onComplete() {
                        Aoc2Log.d(TAG, "getInspirationCategoriesFromWS onComplete");
                        // The split lists are already assigned by the time the single value
                        // completes.
                        provideAllCategories();
                        callBack.onAny();
                    }
                });
    }

    /**
     * Inspiration lists are delivered before main lists. Spaces are replaced with %20 only for the
     * validity check, for example "a b" becomes "a%20b", and the banner itself is passed on
     * unchanged.
     */
    private void provideAllCategories() {
        callBack.onInspirationCategories(inspirationCategories);
        callBack.onMainCategories(mainCategories);
        if (categoriesBannerUrl.getBannerUrl() != null
                && StringUtils.isValidURL(categoriesBannerUrl.getBannerUrl().replaceAll(" ", "%20"))) {
            callBack.onCategoriesBannerUrl(categoriesBannerUrl);
        }
    }

    /**
     * A null flag counts as false because only Boolean.TRUE passes. A null hide list means the
     * category is shown in every market.
     */
    private boolean shouldShow(final Category category) {
        return category != null
                && Boolean.TRUE.equals(category.getCShowInMobileMenu())
                && Boolean.TRUE.equals(category.getCShowInCategoryFilter())
                && (category.getCHideForCrossborderCountries() == null ||
                (category.getCHideForCrossborderCountries() != null && !category.getCHideForCrossborderCountries().contains(MarketConfig.getActiveMarket()))
        );
    }
}
