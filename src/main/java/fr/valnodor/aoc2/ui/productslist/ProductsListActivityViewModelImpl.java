/*
 * Drives a products list screen. buildNewPlp resets the title, the sort, the shared filters and
 * the banner. reload then asks the repository for a first page of PAGE_SIZE items, and
 * loadMoreProducts asks for later pages starting at products.size(). Answers arrive through
 * callbackFor, which drops any answer tagged with an older searchGeneration;
 * onReceivedSearchResult or onErrorSearch then update products and publish through the LiveData
 * fields the screen observes. onResume compares the shared refinements with appliedRefinements and
 * reloads when they differ. An empty first page asks for recommendations, and a guest's wishlist
 * tap is held in wishListItem until login.
 */
package fr.valnodor.aoc2.ui.productslist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.data.network.categories.CategoriesServiceCall;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl;
import fr.valnodor.aoc2.data.productslist.ProductsListRepository;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo;
import fr.valnodor.aoc2.data.productslist.remote.SortingOption;
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody;
import fr.valnodor.aoc2.data.suggestionsearch.SearchHistorySingleton;
import fr.valnodor.aoc2.data.suggestionsearch.SuggestionSearchRepository;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView;
import fr.valnodor.aoc2.ui.recommendation.RecommendationViewModelImpl;
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl;
import fr.valnodor.aoc2.ui.shop.main.search.SearchableActivityViewModelImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.T2sUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.koin.java.KoinJavaComponent;

/**
 * The products list of a category, a brand or a search: pages of product tiles asked as the list
 * scrolls, sorting options, the filters (shared with the filter screens, whose choices reload the
 * list), and recommendations when a search finds nothing.
 */
public class ProductsListActivityViewModelImpl extends SearchableActivityViewModelImpl implements OnProductClickListener,
        OnSortOptionClickListener, ProductsListRepository.SearchCallBack, BasketThumbnailView.BasketThumbnailListener,
        WishlistIconClickedListener {

    private static final String TAG = ProductsListActivityViewModelImpl.class.getSimpleName();
    /**
     * The number of items asked per request. The next page starts at the number already held, so
     * after two full pages the offset is 48.
     */
    private static final int PAGE_SIZE = 24;
    /** The one-element page that tells the screen a "load more" has ended without new items. */
    private static final List<Object> END_OF_PAGE = Collections.singletonList(0);

    public final MutableLiveData<String> productsTitle = new MutableLiveData<>();
    public final MutableLiveData<Integer> backgroundColor = new MutableLiveData<>(R.color.backgroundColor);
    /**
     * Each post carries a new list: a copy of the products, the no-match row or END_OF_PAGE. It is
     * never the live products list, so later changes to products do not reach what the screen
     * holds.
     */
    public final MutableLiveData<ProductsResponse> productsListElements = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoadingMore = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> showLoadMoreIndicator = new MutableLiveData<>(false);
    public final MutableLiveData<List<SortingOption>> sortingOptionMutableLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showSortOptions = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> showFirstProductIndex = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> enableSortFilterButtons = new MutableLiveData<>(false);
    public final MutableLiveData<String> resultQueryTerm = new MutableLiveData<>();
    /**
     * True while fewer products are held than the server's total; with a total of 50 and 48 held
     * it stays true.
     */
    public final MutableLiveData<Boolean> hasMore = new MutableLiveData<>(false);
    /**
     * Public and not set in this class; it becomes the TID of the recommendations request sent
     * after an empty first page.
     */
    public String deviceUniqueId;

    private final ProductsListRepository productsListRepository;
    private final FilterViewModelImpl filterViewModel;
    private final RecommendationViewModelImpl recommendationViewModel;

    /**
     * The list's category, brand or search. The banner callback and onResume compare against this
     * same object.
     */
    private ProductParentInfo productParentInfo;
    /**
     * Every product loaded so far for the current search, in page order; reload and each
     * first-page answer clear it.
     */
    private final List<LocalProductMainDetails> products = new ArrayList<>();
    /**
     * Sorting option id sent with every page request. It is null after buildNewPlp and set by
     * onSortOptionClickListener.
     */
    private String sort;
    /**
     * The server's product count for the current search, refreshed by each answer;
     * loadMoreProducts stops once products reach it.
     */
    private int total;
    /**
     * True from a load-more request until its answer or error; it also tells
     * onReceivedSearchResult whether an answer is a first page.
     */
    private boolean loadingMore;
    /** Counts the first-page searches asked; answers to an earlier one are not taken. */
    private int searchGeneration;
    /**
     * Banner of the current list. It stays null until loadBanner's request succeeds, and also when
     * the list has no banner.
     */
    private Banner banner;
    private final CategoriesServiceCall categoriesServiceCall;
    /** The product whose heart a guest tapped, until the login it asked for. */
    private WishListItemToUpdate wishListItem;

    public ProductsListActivityViewModelImpl(@NonNull Application application, @NonNull ShopCoordinatorImpl coordinator,
                                             @NonNull SuggestionSearchRepository suggestionSearchRepository,
                                             @NonNull SearchHistorySingleton searchHistorySingleton) {
        super(application, coordinator, suggestionSearchRepository, searchHistorySingleton);
        // Dependencies are looked up in Koin; the filter criteria screens look up
        // FilterViewModelImpl in the same way.
        productsListRepository = KoinJavaComponent.get(ProductsListRepository.class);
        filterViewModel = KoinJavaComponent.get(FilterViewModelImpl.class);
        recommendationViewModel = KoinJavaComponent.get(RecommendationViewModelImpl.class);
        categoriesServiceCall = KoinJavaComponent.get(CategoriesServiceCall.class);
        // wishListViewModel is inherited; onWishlistClicked and onUserChanged toggle through it.
        wishListViewModel = KoinJavaComponent.get(WishListViewModelImpl.class);
    }

    public void onViewReady(Context context, ProductParentInfo productParentInfo) {
        super.onViewReady();
        // buildNewPlp must run before anything else: reload, the filter button and onResume all
        // rely on the productParentInfo it sets.
        buildNewPlp(context, productParentInfo);
    }

    /** Starts the list over for a category, a brand or a search term, with its own filters. */
    public void buildNewPlp(Context context, ProductParentInfo productParentInfo) {
        this.productParentInfo = productParentInfo;
        // A search shows its term as the title; a category or brand list shows its parent name.
        productsTitle.setValue(productParentInfo.getQueryTerm() != null ? productParentInfo.getQueryTerm() : productParentInfo.getParentName());
        resultQueryTerm.setValue(productParentInfo.getQueryTerm());
        // Each new list starts with the server's default sorting.
        sort = null;
        // The shared filters are reset for the new list before reload reads them.
        filterViewModel.init(productParentInfo);
        // The banner request runs alongside the first page. If the products answer first,
        // loadBanner re-posts them with the banner; if the banner answers first, the first-page
        // post carries it.
        loadBanner(productParentInfo);
        reload();
    }

    /** Reloads the first page, with the current filters and sorting; the screen rebuilds its list with it. */
    public void reload() {
        showWaitBlack(true);
        // Clearing products and raising the generation makes callbackFor drop any answer still on
        // its way, whether from an earlier first page or from a load-more.
        products.clear();
        // With loadingMore false, the coming answer is handled as a first page.
        loadingMore = false;
        searchGeneration++;
        isLoadingMore.setValue(false);
        showLoadMoreIndicator.setValue(false);
        // Sort and filter stay disabled until the first page shows whether there are products.
        enableSortFilterButtons.setValue(false);
        getReloadProductsRecyclerViewActionProgress().setValue(true);
        // Saved so that onResume can tell whether the filter screens changed the refinements since
        // this request.
        appliedRefinements = filterViewModel.getSearchRefinements();
        productsListRepository.searchProducts(callbackFor(searchGeneration), filterViewModel.getQueryTerm(), appliedRefinements, sort, 0, PAGE_SIZE);
    }

    /**
     * Wraps the two result methods so that each answer is checked against the generation its
     * request was made in. An answer from an older first-page search is dropped, so it cannot
     * overwrite a newer list. Load-more requests take the current generation, so a reload made
     * while one is on its way drops its answer too.
     */
    private ProductsListRepository.SearchCallBack callbackFor(int generation) {
        return new ProductsListRepository.SearchCallBack() {
            @Override
            public void onReceivedSearchResult(ProductsListRepository.SearchResult searchResult) {
                if (generation == searchGeneration) {
                    ProductsListActivityViewModelImpl.this.onReceivedSearchResult(searchResult);
                }
            }

            @Override
            public void onErrorSearch(Throwable throwable) {
                if (generation == searchGeneration) {
                    ProductsListActivityViewModelImpl.this.onErrorSearch(throwable);
                }
            }
        };
    }

    /**
     * The banner above the list: a brand's logo, or the banner of a category that has one
     * (c_categoryBannerUrl).
     */
    private void loadBanner(ProductParentInfo productParentInfo) {
        // Cleared first, so a new list does not show the previous list's banner while its own
        // loads or when it has none.
        banner = null;
        // A brand id wins over the parent id; with neither, as for a plain search, there is no
        // banner.
        String id = productParentInfo.getBrandId() != null ? productParentInfo.getBrandId() : productParentInfo.getParentId();
        if (id == null) {
            return;
        }
        categoriesServiceCall.getSubCategories(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(category -> {
                    // Brands use the category's image as their logo; categories use their banner
                    // url.
                    String url = productParentInfo.getBrandId() != null ? category.getImage() : category.getCCategoryBannerUrl();
                    // The identity check drops a banner that arrives after buildNewPlp has
                    // switched to another list.
                    if (url != null && productParentInfo == this.productParentInfo) {
                        banner = new Banner(url, productParentInfo.getBrandId() != null ? BannerType.LOGO : BannerType.IMAGE, 0);
                        // Re-posts only when the first page has already been shown with products;
                        // if it has not arrived yet, its own post picks up the banner.
                        if (productsListElements.getValue() != null && !products.isEmpty()) {
                            productsListElements.setValue(new ProductsResponse(new ArrayList<>(products), banner, null));
                        }
                    }
                }, throwable -> Aoc2Log.e(TAG, "list banner failed: " + throwable.getMessage()));
    }

    public void loadMoreProducts() {
        // With a total of 50 and 48 held, the call goes ahead and asks for 24 items from offset
        // 48; with 50 held it returns.
        if (loadingMore || products.size() >= total) {
            return;
        }
        loadingMore = true;
        isLoadingMore.setValue(true);
        showLoadMoreIndicator.setValue(true);
        // The offset is the number of products already held, so each page starts right after the
        // last one received.
        productsListRepository.searchProducts(callbackFor(searchGeneration), filterViewModel.getQueryTerm(), filterViewModel.getSearchRefinements(), sort, products.size(), PAGE_SIZE);
    }

    public void onSortClicked(View view) {
        // Toggles the options; a null value counts as closed, so the first tap opens them.
        showSortOptions.setValue(!Boolean.TRUE.equals(showSortOptions.getValue()));
    }

    public void onFilterButtonClicked() {
        // Passes a null parent id when no list has been built yet.
        coordinator.onFilterButtonClicked(productParentInfo != null ? productParentInfo.getParentId() : null, filterViewModel.getQueryTerm());
    }

    /** Back closes the sort options when they are open, else the screen. */
    public void onBackRequested() {
        if (Boolean.TRUE.equals(showSortOptions.getValue())) {
            showSortOptions.setValue(false);
        } else {
            coordinator.onBackPressed(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a list opened over this one (a search), which took the shared filters: they are this list's again.
        if (productParentInfo != null && !productParentInfo.equals(filterViewModel.getProductParentInfo())) {
            filterViewModel.init(productParentInfo);
        }
        // Back from the filters with other choices: the list follows them.
        if (productParentInfo != null && !filterViewModel.getSearchRefinements().equals(appliedRefinements)) {
            reload();
        }
    }

    /** The refinements of the last first-page search asked. */
    private java.util.Map<String, String> appliedRefinements;

    @Override
    public void onReceivedSearchResult(ProductsListRepository.SearchResult searchResult) {
        // An answer counts as a first page unless a load-more is on its way; callbackFor has
        // already dropped answers from older generations.
        boolean firstPage = !loadingMore;
        loadingMore = false;
        // total follows the latest answer, so hasMore and loadMoreProducts use the newest count.
        total = searchResult.getTotal();
        if (firstPage) {
            products.clear();
        }
        products.addAll(searchResult.getProducts());
        hasMore.setValue(products.size() < total);
        if (firstPage) {
            // the list first: on a reload the screen rebuilds its adapters with it, the sort options' one too;
            // a search that found nothing shows its no-match row, the best sellers follow it
            String queryTerm = filterViewModel.getQueryTerm();
            // A category or brand list with no products, which has no query term, gets an empty
            // list rather than the no-match row.
            productsListElements.setValue(new ProductsResponse(products.isEmpty() && queryTerm != null
                    ? Collections.singletonList(new NoMatchTextQuery(queryTerm)) : new ArrayList<>(products), banner, null));
            // A null options list becomes an empty one, so observers never get null from a result.
            sortingOptionMutableLiveData.setValue(searchResult.getSortingOptions() != null ? searchResult.getSortingOptions() : new ArrayList<>());
            showFirstProductIndex.setValue(true);
            // The sort and filter buttons stay disabled when the result is empty.
            enableSortFilterButtons.setValue(!products.isEmpty());
            // Hides the wait overlay that reload raised.
            showWaitBlack(false);
            if (products.isEmpty()) {
                // Only an empty first page asks for recommendations, with the prohibited brands;
                // the screen reads them through recommendations() and loadingRecommendations().
                recommendationViewModel.getT2SRecommendations(getT2SRecommendationsBody(), aoc2SharedPreferences.getProhibitedBrandsRecommendationsList(), null);
            }
            // Sent for every first page, whether empty or not.
            processViewSearchResultsFBSEvent(products, filterViewModel.getQueryTerm(), null);
        } else {
            isLoadingMore.setValue(false);
            showLoadMoreIndicator.setValue(false);
            // An empty later page posts END_OF_PAGE; a page with items re-posts the whole list
            // held so far, with the banner.
            productsListElements.setValue(searchResult.getProducts().isEmpty()
                    ? new ProductsResponse(END_OF_PAGE, null, null) : new ProductsResponse(new ArrayList<>(products), banner, null));
        }
    }

    @Override
    public void onErrorSearch(Throwable throwable) {
        Aoc2Log.e(TAG, "products search failed: " + throwable.getMessage());
        // A failed load-more ends the paging indicators with END_OF_PAGE and keeps the products
        // already held; a failed first page posts an empty list with the banner.
        if (loadingMore) {
            loadingMore = false;
            isLoadingMore.setValue(false);
            showLoadMoreIndicator.setValue(false);
            productsListElements.setValue(new ProductsResponse(END_OF_PAGE, null, null));
        } else {
            productsListElements.setValue(new ProductsResponse(new ArrayList<>(), banner, null));
        }
        showWaitBlack(false);
    }

    @Override
    public void onSortOptionClickListener(SortingOption sortingOption) {
        // Closes the options and reloads from page one with the new sort id; the filters are kept.
        showSortOptions.setValue(false);
        sort = sortingOption.getId();
        reload();
    }

    @Override
    public void onProductClicked(LocalProductMainDetails product) {
        coordinator.onProductSelected(product.getProductId(), product.isProductSet(), "product list screen");
    }

    @Override
    public void onMarketingBannerClicked(String bannerLink) {
        coordinator.onMarketingBannerWithUrlClicked(bannerLink);
    }

    @Override
    public void onAddToBasketClicked(LocalProductMainDetails productMainDetails) {
        // When basketViewModel is null, the add is skipped.
        if (basketViewModel != null) {
            basketViewModel.addProductToBasket(productMainDetails.getProductId(), null, null, "product list screen");
        }
    }

    @Override
    public void onOpenProductDetailsPageClicked(LocalProductMainDetails productMainDetails) {
        // Opens the same product page as a tap on the tile.
        onProductClicked(productMainDetails);
    }

    @Override
    public void onWishlistClicked(WishListItemToUpdate wishListItemToUpdate) {
        // A logged-in user's tap toggles at once; a guest's item is held and login is requested.
        if (aoc2SharedPreferences.isUserLoggedIn()) {
            wishListViewModel.toggle(wishListItemToUpdate);
        } else {
            wishListItem = wishListItemToUpdate;
            coordinator.requestLoginAndRedirectToNextScreen(false, "productsListActivity", null);
        }
    }

    /** Back from the login that a guest's heart asked for: that product is added, as the product page does. */
    @Override
    protected void onUserChanged(User user) {
        super.onUserChanged(user);
        // Acts only after a guest's heart tap followed by a login. The held item is cleared after
        // the toggle, so a later user change does not toggle it again.
        if (wishListItem != null && aoc2SharedPreferences.isUserLoggedIn()) {
            coordinator.consumeNextScreenData();
            wishListViewModel.toggle(wishListItem);
            wishListItem = null;
        }
    }

    /**
     * Exposes the recommendation view model's list, filled after an empty first page.
     */
    public MutableLiveData<List<List<LocalProductMainDetails>>> recommendations() {
        return recommendationViewModel.recommendations;
    }

    /**
     * Exposes the recommendation view model's loading flag.
     */
    public MutableLiveData<Boolean> loadingRecommendations() {
        return recommendationViewModel.loadingRecommendations;
    }

    private T2SRecommendationsBody getT2SRecommendationsBody() {
        // Built fresh for each request from deviceUniqueId and the no-result page and cid values
        // given by T2sUtils.
        T2SRecommendationsBody body = new T2SRecommendationsBody();
        body.setTID(deviceUniqueId);
        body.setPID(T2sUtils.Companion.getT2sPidValue(T2sUtils.T2SPidValues.T2S_PID_NO_RESULT_PAGE));
        body.setCID(T2sUtils.Companion.getT2sCidValue());
        return body;
    }
}
