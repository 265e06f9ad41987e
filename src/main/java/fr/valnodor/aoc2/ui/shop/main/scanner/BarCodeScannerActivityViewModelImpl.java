/*
 * Turns bar codes decoded by the camera scanner into product lookups through the products
 * repository, then publishes the outcome to the view through live data and hands found product ids
 * to the shop coordinator. barcodeResult starts a lookup, the repository answers through
 * onScanProductReceived or onScannedProductError, and timerFinished reopens scanning once the
 * view's timer has run. The loadScannedProduct flag and lastBarCode together decide whether a new
 * code is looked up. Each outcome also emits a view_search_results analytics event.
 */
package fr.valnodor.aoc2.ui.shop.main.scanner;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.productslist.ProductsListRepository;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.suggestionsearch.SearchHistorySingleton;
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl;
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.FBAEventsConstants;

/**
 * Concrete implementation for the {@link BarCodeScannerActivityViewModel} page.
 */
public class BarCodeScannerActivityViewModelImpl
        extends
        BaseWithToolbarActivityViewModelImpl<ShopCoordinatorImpl>
        implements
        BarCodeScannerActivityViewModel,
        BarcodeCallback,
        ProductsListRepository.ScanCallBack {

    private static final String TAG = "BarCodeScannerActivityViewModelImpl";

    /**
     * Holds a string resource id for the status text; it starts at 0 and is only set by the error
     * path.
     */
    @NonNull
    MutableLiveData<Integer> scannerStatusMessage = new MutableLiveData<>(0);

    @NonNull
    MutableLiveData<Boolean> scanSearchResult = new MutableLiveData<>();

    // Product repo used to find the product corresponding to the scanned bar code
    @NonNull
    private final ProductsListRepository productsListRepository;

    /**
     * True from the moment a lookup starts until timerFinished runs, so at most one lookup is
     * started per timer cycle.
     */
    boolean loadScannedProduct;

    private static final int FAST_TIMER = 1000;

    private static final int SLOW_TIMER = 5000;

    /**
     * Delay in milliseconds handed to the view: FAST_TIMER after a found product, SLOW_TIMER after
     * an error.
     */
    @NonNull
    MutableLiveData<Integer> timer = new MutableLiveData<>(0);

    @NonNull
    private final SearchHistorySingleton searchHistorySingleton;

    /**
     * Last code sent to the repository; it is cleared by onPause and by timerFinished after a
     * success.
     */
    String lastBarCode;

    public BarCodeScannerActivityViewModelImpl(@NonNull Application application, @NonNull ShopCoordinatorImpl coordinator, @NonNull ProductsListRepository productsListRepository,
                                               @NonNull SearchHistorySingleton searchHistorySingleton) {
        super(application, coordinator);
        this.productsListRepository = productsListRepository;
        this.searchHistorySingleton = searchHistorySingleton;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        final String currentBarCode = result.getText();

        // A repeat of the code just looked up is ignored, so scanning "A" and then "A" again
        // starts one lookup, while "A" then "B" starts two once the timer has finished.
        if (!currentBarCode.equals(lastBarCode) && !loadScannedProduct) {
            lastBarCode = currentBarCode;
            productsListRepository.loadScannedProduct(this, currentBarCode);
            loadScannedProduct = true;
        }
    }

    @Override
    public void onScanAny() {
        //Do nothing
    }

    @Override
    public void onScanProductReceived(LocalProductMainDetails product) {
        Aoc2Log.d(TAG, "in onScanProductReceived", false);
        String productId = product.getProductId();
        if (productId != null) {
            scanSearchResult.setValue(true);
            timer.setValue(FAST_TIMER);
            coordinator.onProductScanned(productId);

            // Add the product reference (id, name, product set flag) in the history
            searchHistorySingleton.addProductToHistory(productId, product.getName(), product.isProductSet());

            processViewSearchResultsFBSEvent(1, productId);
        } else {
            // A product without an id is reported as a failed scan.
            onScannedProductError(new Throwable());
        }
    }

    @Override
    public void onScannedProductError(Throwable error) {
        scannerStatusMessage.setValue(R.string.search_scan_product_error);
        timer.setValue(SLOW_TIMER);
        scanSearchResult.setValue(false);

        processViewSearchResultsFBSEvent(0, null);
    }

    @Override
    public void onPause() {
        lastBarCode = null;
        Aoc2Log.d(TAG, "reset last bar code", false);
    }

    @Override
    public void timerFinished() {
        loadScannedProduct = false;
        // Only a success clears lastBarCode, so a code that failed stays ignored until another
        // code is scanned or the screen pauses.
        if (Boolean.TRUE.equals(scanSearchResult.getValue())) {
            lastBarCode = null;
        }
    }

    private void processViewSearchResultsFBSEvent(int searchResultsNumber, String productId) {
        // The map is inherited and reused, so clearing it keeps a search_term from a previous
        // success out of a later error event.
        fbaEventsMap.clear();
        fbaEventsMap.put("search_method", FBAEventsConstants.SearchMethodPLP.BAR_CODE_SCAN.getSearchMethodName());
        fbaEventsMap.put("search_results_number", searchResultsNumber);
        if (productId != null) {
            fbaEventsMap.put("search_term", productId);
        }
        fbaEvents.setValue(new FBAEvents(FBATypes.FIREBASE, "view_search_results", fbaEventsMap));
    }

}
