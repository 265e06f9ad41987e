/*
 * Both lookups run the service call on the io scheduler, map the response there, and deliver the
 * result to a callback on the main thread. searchProducts turns a response into a SearchResult
 * through toSearchResult, which drops hits that cannot be shown and refinements with no values.
 * loadScannedProduct searches by the bar code for one hit and builds a product from the first; an
 * empty result becomes an error.
 */
package fr.valnodor.aoc2.data.productslist;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.network.products.ProductsListServiceCall;
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.productslist.local.LocalRefinement;
import fr.valnodor.aoc2.data.productslist.remote.ProductSearchResponse;
import fr.valnodor.aoc2.data.productslist.remote.RemoteProductListDetails;
import fr.valnodor.aoc2.data.productslist.remote.SortingOption;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.koin.java.KoinJavaComponent;

/**
 * Product search: a page of product tiles with the refinements and sorting options of the whole
 * result, and the product of a scanned bar code (the first hit of a search by its code).
 */
public class ProductsListRepository extends BaseSimpleRepository<ProductsListServiceCall, LocalProductMainDetails> {

    /**
     * onScanAny is called last, after either the product or the error.
     */
    public interface ScanCallBack {
        void onScanProductReceived(LocalProductMainDetails product);

        void onScannedProductError(Throwable error);

        void onScanAny();
    }

    public interface SearchCallBack {
        void onReceivedSearchResult(SearchResult searchResult);

        void onErrorSearch(Throwable throwable);
    }

    /** One page of a search, mapped to the local models. */
    public static class SearchResult {
        private final List<LocalProductMainDetails> products;
        private final List<LocalRefinement> refinements;
        private final List<SortingOption> sortingOptions;
        private final int total;

        SearchResult(List<LocalProductMainDetails> products, List<LocalRefinement> refinements, List<SortingOption> sortingOptions, int total) {
            this.products = products;
            this.refinements = refinements;
            this.sortingOptions = sortingOptions;
            this.total = total;
        }

        public List<LocalProductMainDetails> getProducts() {
            return products;
        }

        public List<LocalRefinement> getRefinements() {
            return refinements;
        }

        public List<SortingOption> getSortingOptions() {
            return sortingOptions;
        }

        public int getTotal() {
            return total;
        }
    }

    private static final String TAG = ProductsListRepository.class.getSimpleName();

    private final Aoc2SharedPreferences sharedPreferences;

    /**
     * Takes the service call and the shared preferences from Koin.
     */
    public ProductsListRepository() {
        super(KoinJavaComponent.get(ProductsListServiceCall.class));
        sharedPreferences = KoinJavaComponent.get(Aoc2SharedPreferences.class);
    }

    /**
     * start and count select the page; the filters ask for count 1 only to read the total and the
     * refinements.
     */
    public void searchProducts(SearchCallBack callBack, String query, Map<String, String> refinements, String sort, int start, int count) {
        // map sits before observeOn, so the mapping to local models runs off the main thread.
        serviceCall.searchProducts(query, refinements, sort, start, count)
                .subscribeOn(Schedulers.io())
                .map(this::toSearchResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onReceivedSearchResult, throwable -> {
                    Aoc2Log.e(TAG, "searchProducts onError");
                    callBack.onErrorSearch(throwable);
                });
    }

    public void loadScannedProduct(ScanCallBack callBack, String barCode) {
        // The bar code is the search query, with no refinements, no sort and a single hit.
        serviceCall.searchProducts(barCode, Collections.emptyMap(), null, 0, 1)
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    // A null or empty hit list throws, which routes the scan to the error callback
                    // instead of the product.
                    if (CollectionUtils.isEmpty(response.getHits())) {
                        throw new NoSuchElementException("No product for the code " + barCode);
                    }
                    return new LocalProductMainDetails(response.getHits().get(0), sharedPreferences);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onScanProductReceived, throwable -> {
                    Aoc2Log.e(TAG, "loadScannedProduct onError");
                    callBack.onScannedProductError(throwable);
                    // RxJava ends with either an error or completion, so onScanAny runs here for
                    // the error path and through the completion action otherwise.
                    callBack.onScanAny();
                }, callBack::onScanAny);
    }

    private SearchResult toSearchResult(ProductSearchResponse response) {
        List<LocalProductMainDetails> products = new ArrayList<>();
        if (response.getHits() != null) {
            for (RemoteProductListDetails hit : response.getHits()) {
                // A hit with neither a default variant nor a master id cannot be shown as a tile.
                if (hit.getDefaultVariantId() != null || hit.getProductId() != null) {
                    products.add(new LocalProductMainDetails(hit, sharedPreferences));
                }
            }
        }
        List<LocalRefinement> refinements = new ArrayList<>();
        if (response.getRefinements() != null) {
            for (ProductSearchResponse.Refinement refinement : response.getRefinements()) {
                List<LocalRefinementValue> values = new ArrayList<>();
                if (refinement.getValues() != null) {
                    for (ProductSearchResponse.Value value : refinement.getValues()) {
                        // Every value starts unselected and is tagged with its refinement's
                        // attribute id; FilterViewModelImpl marks the chosen ones.
                        values.add(new LocalRefinementValue(refinement.getAttributeId(), value.getLabel(), value.getValue(), value.getHitCount(), false));
                    }
                }
                // A refinement without values offers nothing to filter by.
                if (!values.isEmpty()) {
                    refinements.add(new LocalRefinement(refinement.getAttributeId(), refinement.getLabel(), values));
                }
            }
        }
        // With no total in the response, 3 hits of which one is dropped give a total of 2.
        int total = response.getTotal() != null ? response.getTotal() : products.size();
        return new SearchResult(products, refinements, response.getSortingOptions(), total);
    }
}
