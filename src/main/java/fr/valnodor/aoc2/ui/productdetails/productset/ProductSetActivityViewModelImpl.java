/*
 * Backs a screen that shows one product set and the looks it contains. When the view is ready, it
 * loads the set's full details and its looks through two repositories, which call back into this
 * class. Each received look is added to a look list and to a list of basket entries with quantity
 * 1, and LiveData fields publish the results to the view. Choosing a look fetches its details for
 * the shade grid. Picking a shade refetches them with the reload flag set, and validating swaps
 * that look's basket entry. A wishlist tap made while logged out is stored and replayed after
 * login, and analytics events go out when product details arrive and when the set is added to the
 * basket.
 */
package fr.valnodor.aoc2.ui.productdetails.productset;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.data.productsdetails.ProductDetailsRepository;
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails;
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails;
import fr.valnodor.aoc2.data.productsdetails.local.ProductPriceDetails;
import fr.valnodor.aoc2.data.productsdetails.local.RNNotifyMeData;
import fr.valnodor.aoc2.data.productsetlook.local.LocalProductSetLook;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl;
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams;
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeItem;
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeSelector;
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsCarouselItemType;
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsImagesPager2Adapter;
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.FBAEventsConstants;
import fr.valnodor.aoc2.utils.FbaUtils;
import fr.valnodor.aoc2.utils.tracking.RealtimeUtils;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsProductInfoUtils;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsProductsCartInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.koin.java.KoinJavaComponent;

/**
 * Listens to both repositories, the shade selector, the image pager and the wishlist icon, and all
 * of these callbacks read and change the same look lists and selection fields below.
 */
public class ProductSetActivityViewModelImpl extends BaseWithToolbarActivityViewModelImpl<ShopCoordinatorImpl> implements ProductSetActivityViewModel, ProductSetRepository.ProductSetLooksCallBack, ProductSetRepository.ProductSetLookDetailsCallBack, ShadeSelector.ShadeSelectorAdapterListener, ProductDetailsImagesPager2Adapter.ProductImageClickListener, ProductDetailsRepository.FullProductCallback , WishlistIconClickedListener {

    private static final String TAG = ProductSetActivityViewModelImpl.class.getSimpleName();

    private final ProductDetailsRepository productDetailsRepository;
    private final ProductSetRepository productSetRepository;
    private final Aoc2SharedPreferences aoc2SharedPreferences;
    /**
     * Filled by onReceivedProductSetLooks and keyed by look variant id; a repeated id overwrites
     * the earlier entry.
     */
    private final Map<String, ProductPriceDetails> productPricesDetailsMap = new HashMap<>();
    private String productId;
    /**
     * One basket entry per look, each with quantity 1, and onAddProductToBasketClicked posts the
     * list object itself.
     */
    private final List<ProductToAddToBasketData> currentProductSetLooksIds = new ArrayList<>();
    /**
     * Looks in arrival order; when a look's details are fetched, the refreshed look is appended in
     * place of the old one, so the order can change.
     */
    private final List<LocalProductSetLook> localProductSetLookList = new ArrayList<>();
    public MutableLiveData<List<ProductToAddToBasketData>> multipleVariantsToAddToBasket = new MutableLiveData<>();
    public MutableLiveData< String > observableCurrentVariantId = new MutableLiveData<>();
    public MutableLiveData< LocalFullProductDetails > productFullDetails = new MutableLiveData<>();
    public MutableLiveData< LocalProductSetLook > productSetLook = new MutableLiveData<>();
    public MutableLiveData< LocalProductSetLook > updatedTileViewProductSetLook = new MutableLiveData<>();
    public MutableLiveData< LocalProductSetLook > updatedMainViewProductSetLook = new MutableLiveData<>();
    public MutableLiveData< String > lastKnownByViewProductSetLookVariantId = new MutableLiveData<>();
    public MutableLiveData< Boolean > crossSellBrand = new MutableLiveData<>();
    public MutableLiveData<Boolean> shouldShowProductSetLookLoader = new MutableLiveData<>();
    public MutableLiveData<Boolean> showGridShadesView = new MutableLiveData<>();
    public MutableLiveData<Integer> shadesClicked = new MutableLiveData<>();
    public MutableLiveData<Boolean> updatedChooseShadeState = new MutableLiveData<>();
    public MutableLiveData<LocalProductMainDetails> productSetLookDetails = new MutableLiveData<>();


    /**
     * Variant id passed to the look's choose button; null while no shade picker is open. Notify-me
     * uses it, and it marks the basket entry to replace.
     */
    private String lastAccessedProductSetLookVariantId = null;
    /**
     * Look under edit, first taken from localProductSetLookList and then replaced by the look
     * built from fetched details.
     */
    private LocalProductSetLook currentProductSetLook = null;
    private WishListItemToUpdate wishListItem = null;

    /**
     * True only while a shade reload is in flight; it decides where
     * onReceivedProductSetLookDetails sends its result and is reset in onAnyProductSetLookDetails.
     */
    private boolean isReloadingLookVariant = false;
    /**
     * Set when a wishlist tap needed a login first, so onUserChanged can replay the stored item.
     */
    private boolean isWishlistLoginRequested = false;
    /**
     * Static, so it is read from preferences only when still null and is then shared by every
     * instance.
     */
    private static List<String> plpBrandsWhiteBackgroundList;

    private LocalProductSecondaryDetails _localProductSecondaryDetails = null;
    private LocalProductMainDetails _localProductMainDetails = null;
    private String currentVariantId = null;

    public ProductSetActivityViewModelImpl(Application application, ProductDetailsRepository productDetailsRepository, ProductSetRepository productSetRepository, ShopCoordinatorImpl shopCoordinator, Aoc2SharedPreferences aoc2SharedPreferences) {
        super(application, shopCoordinator);
        this.productDetailsRepository = productDetailsRepository;
        this.productSetRepository = productSetRepository;
        this.aoc2SharedPreferences = aoc2SharedPreferences;
    }


    @Override
    public void onViewReady(String productSetId) {
        super.onViewReady(productSetId);
        this.productId = productSetId;
        // The wishlist view model is fetched from Koin here, before init starts loading and before
        // the user observer is registered.
        wishListViewModel = (WishListViewModel) KoinJavaComponent.inject(WishListViewModelImpl.class).getValue();
        if (plpBrandsWhiteBackgroundList == null) {
            plpBrandsWhiteBackgroundList = aoc2SharedPreferences.getWhiteBackgroundsSpecialBrandsIds();
        }
        init();
        setObservers();
    }

    private void setObservers(){
        userViewModel.getObservableUser().observe(lifeCycleOwner, this::onUserChanged);
    }


    @Override
    public void onStartButton() {
        // Back first closes the shade grid and clears the selection; only when the grid is hidden
        // does it leave the screen.
        if (showGridShadesView != null && Boolean.TRUE.equals(showGridShadesView.getValue())){
            showGridShadesView.setValue(false);
            lastAccessedProductSetLookVariantId = null;
            currentProductSetLook = null;
        } else {
            coordinator.onBackPressed(this);
        }
    }

    @Override
    public void onAddProductToBasketClicked() {
        // Posts the whole basket list at once, then sends one pair of add-to-cart analytics events
        // per loaded look.
        multipleVariantsToAddToBasket.setValue(currentProductSetLooksIds);
        for (LocalProductSetLook productSetLook : localProductSetLookList) {
            processProductSetLookFBAEvents(productSetLook);
        }
    }

    @Override
    public void onValidateNewProductSetLookVariantClicked() {
        // Must run before the id is cleared, because it uses that id to find the entry to drop.
        // Example: choosing variant "a1" and then validating shade "a2" removes the "a1" entry and
        // appends "a2".
        updateCurrentProductSetLooksIds();
        lastAccessedProductSetLookVariantId = null;
        updatedMainViewProductSetLook.setValue(currentProductSetLook);
    }

    @Override
    public void onNotifyMeProductSetLookClicked() {
        // Passes the user's email and the open look's variant id, with no third value.
        coordinator.onNotifyMeButtonClicked(new RNNotifyMeData(userViewModel.getUserEmail(), lastAccessedProductSetLookVariantId, null));
    }

    @Override
    public void onProductSetLookMainImageCLicked(String variantId) {
        coordinator.onProductSelected(variantId,false, "product screen");
    }

    @Override
    public void onProductSetLookChooseButtonCLicked(String parentVariantId, String variantId) {
        showWaitBlack(true);
        // The view's last known variant id and the local one are both set before the request is
        // made; the repository gets the parent variant id, while the local look is looked up by
        // variantId.
        lastKnownByViewProductSetLookVariantId.setValue(variantId);
        lastAccessedProductSetLookVariantId = variantId;
        productSetRepository.loadProductSetLookDetailsFromWS(this, parentVariantId, isReloadingLookVariant);
        updateCurrentProductSetLook(variantId);
    }

    @Override
    public void onImageClicked(String productImageUrl) {
        coordinator.onProductDetailsImageClicked(productImageUrl);
    }

    /**
     * Stores secondary details and sends the realtime page view; that event is only sent once main
     * details are set too, so the call order in onReceivedFullProductDetails matters.
     */
    private void onReceivedProductSecondaryDetails(final LocalProductSecondaryDetails localProductSecondaryDetails) {
        _localProductSecondaryDetails = localProductSecondaryDetails;
        //REAL TIME ANALYTICS
        trackRealtimeNavigationEvent(new TrackingParams(productId, "product page"));

        //FBA ANALYTICS
        fbaEvents.setValue(new FBAEvents(FBATypes.APPSFLYER,
                "af_content_view",
                AnalyticsProductInfoUtils.trackAppsFlyerViewContentEvent(_localProductMainDetails, _localProductSecondaryDetails)));
    }

    /**
     * Publishes the variant id, saves the currency later read by the analytics map, and computes
     * the cross-sell flag.
     */
    private void onReceivedProductMainDetails(final LocalProductMainDetails localProductMainDetails) {
        Aoc2Log.d(TAG, "onReceivedProductMainDetails variantID: " + localProductMainDetails.getVariantId());
        _localProductMainDetails = localProductMainDetails;
        currentVariantId = localProductMainDetails.getVariantId();
        observableCurrentVariantId.setValue(currentVariantId);
        aoc2SharedPreferences.setCurrency(localProductMainDetails.getCurrency());
        crossSellBrand.setValue(isCrossSellBrand(localProductMainDetails));

        // On the first load this returns early, because secondary details are not stored yet.
        trackRealtimeNavigationEvent(new TrackingParams(productId, "product page"));

    }

    @Override
    public void onAnyProductSetLooks() {
        // Hides the looks loader.
        shouldShowProductSetLookLoader.setValue(false);
    }

    @Override
    public void onErrorProductSetLooks(Throwable throwable) {

    }

    @Override
    public void onReceivedProductSetLooks(LocalProductSetLook productSetLook) {
        // Looks are appended without a duplicate check, and each one also gets its basket entry.
        localProductSetLookList.add(productSetLook);
        currentProductSetLooksIds.add(new ProductToAddToBasketData(productSetLook.getVariantLookId(), 1, null));
        this.productSetLook.setValue(productSetLook);
        // Only the actual and sales prices are set; the first two values are null.
        final ProductPriceDetails productPriceDetails = new ProductPriceDetails(null, null, productSetLook.getProductSetLookActualPriceValue(), productSetLook.getProductSetLookSalesPriceValue());
        if (productPricesDetailsMap != null) {
                productPricesDetailsMap.put(productSetLook.getVariantLookId(), productPriceDetails);
        }
    }

    @Override
    public void onCompletedLoadingAllProductSetLooks() {

    }

    @Override
    public void onErrorProductSetLookDetails(Throwable throwable) {

    }

    @Override
    public void onReceivedProductSetLookDetails(LocalProductMainDetails productMainDetails) {
        // Turns the fetched details into a look and swaps it into the list in place of the look
        // under edit.
        LocalProductSetLook productSetLooksVariant = new LocalProductSetLook(aoc2SharedPreferences).fromLocalProductMainDetails(productMainDetails);
        localProductSetLookList.remove(currentProductSetLook);
        currentProductSetLook = productSetLooksVariant;
        localProductSetLookList.add(productSetLooksVariant);
        // A shade reload updates the open tile and its choose-shade state; otherwise this is the
        // first fetch for the chosen look, so the details are published and the grid is opened.
        if(isReloadingLookVariant){
            updatedChooseShadeState.setValue(productSetLooksVariant.isProductSetLookAvailable());
            updatedTileViewProductSetLook.setValue(productSetLooksVariant);
        } else {
            productSetLookDetails.setValue(productMainDetails);
            showGridShadesView.setValue(true);
        }
    }

    @Override
    public void onAnyProductSetLookDetails() {
        // Clears both wait overlays and the reload flag, so a reload lasts for exactly one
        // request.
        showWaitBlack(false);
        showWaitWhite(false);
        isReloadingLookVariant = false;
    }

    @Override
    public void onSwipeOnProductPictureOrVideo(int position, int numberOfProductImages, ProductDetailsCarouselItemType.Type type) {

    }

    @Override
    public void onVideoPlayed(int numberOfProductImages) {

    }

    /**
     * Compares the brand id in lowercase with the US locale, for example "ABC" is checked as
     * "abc". The brand name is used only when the brand id is null, and the result is false when
     * the list or both values are null.
     */
    private boolean isCrossSellBrand(final LocalProductMainDetails localProductMainDetails) {
        if (plpBrandsWhiteBackgroundList != null) {
            if (localProductMainDetails.getBrandId() != null) {
                return plpBrandsWhiteBackgroundList.contains(localProductMainDetails.getBrandId().toLowerCase(java.util.Locale.US));
            }
            if (localProductMainDetails.getBrand() != null) {
                return plpBrandsWhiteBackgroundList.contains(localProductMainDetails.getBrand().toLowerCase(java.util.Locale.US));
            }
        }
        return false;
    }

    @Override
    public void onShadeSelected(ShadeItem shadeItem, int adapterPosition) {
        // Publishes the tapped position, then refetches the look for the shade item's id.
        shadesClicked.setValue(adapterPosition);
        reloadChosenProductSetLook(shadeItem.getId());
    }

    @Override
    public void onWishlistClicked(WishListItemToUpdate item) {
        // Items without a variant id are ignored; a logged-out user's item is kept and login is
        // requested.
        if (item.getVariantId() != null) {
            if (aoc2SharedPreferences.isUserLoggedIn()) {
                wishListViewModel.toggle(item);
            } else {
                isWishlistLoginRequested = true;
                wishListItem = item;
                coordinator.onUserLoginRequested();
            }
        }
    }

    @Override
    protected void onUserChanged(User newUser) {
        super.onUserChanged(newUser);
        // Replays the stored toggle once after login, clearing the flag first so later user
        // changes do not repeat it.
        if (isWishlistLoginRequested && aoc2SharedPreferences.isUserLoggedIn()) {
            isWishlistLoginRequested = false;
            wishListViewModel.toggle(wishListItem);
        }
    }

    private void updateCurrentProductSetLooksIds() {
        // Drops the entry whose product id matches the opened variant, then appends the chosen
        // variant, so the list keeps one entry for that look.
        currentProductSetLooksIds.removeIf(productToAddToBasketData -> Objects.equals(productToAddToBasketData.getProductId(), lastAccessedProductSetLookVariantId));
        currentProductSetLooksIds.add(new ProductToAddToBasketData(currentProductSetLook.getVariantLookId(), 1, null));
    }

    private void reloadChosenProductSetLook(String chosenVariantId) {
        // Uses the white overlay, unlike the first choose, and sets the reload flag before the
        // request so the result goes to the tile view.
        showWaitWhite(true);
        isReloadingLookVariant = true;
        productSetRepository.loadProductSetLookDetailsFromWS(this, chosenVariantId, true);
    }

    private void init(){
        // The black overlay stays until onAnyFullProductDetails; the product and its looks are
        // requested one after the other without waiting.
        showWaitBlack(true);
        isReloadingLookVariant = false;
        productDetailsRepository.loadProduct(this, productId, true);
        productSetRepository.loadProductSetLooks(this, productId);
    }

    @Override
    public void trackRealtimeNavigationEvent(TrackingParams trackingPageParams) {
        // Tracks nothing until both main and secondary details are stored.
        if (trackingPageParams == null || _localProductMainDetails == null || _localProductSecondaryDetails == null) {
            return;
        }
        // The page name is "name | id", with the master id when present and otherwise the page id
        // from the params, for example "Kit | P1".
        String productIdentifier = (_localProductSecondaryDetails.getProductMasterId() != null) ? _localProductSecondaryDetails.getProductMasterId() : trackingPageParams.getPageID();
        realtimeRepository.trackNavigationEvent(RealtimeUtils.getRealTimeAnalyticsInfo(null, basketViewModel.getRemoteBasket(), new TrackingParams(_localProductMainDetails.getName() + " | " + productIdentifier, trackingPageParams.getTemplate()), userViewModel, realtimeViewModel, false, _localProductMainDetails, _localProductSecondaryDetails));
    }

    private void processProductSetLookFBAEvents(LocalProductSetLook localProductSetLook) {
        if (localProductSetLook != null) {
            final double productSetLookSalesPriceValue = localProductSetLook.getSalesPrice();
            // The shared map is cleared per look so that keys set for an earlier look do not carry
            // over.
            fbaEventsMap.clear();
            fbaEventsMap.put("item_id", localProductSetLook.getVariantLookParentId());
            if (localProductSetLook.getProductSetLookName() != null) {
                fbaEventsMap.put("item_name", localProductSetLook.getProductSetLookName().toLowerCase());
            }

            fbaEventsMap.put("item_variant", localProductSetLook.getVariantLookId());
            if (localProductSetLook.getProductSetLookVariantName() != null) {
                fbaEventsMap.put("product_sku_name", localProductSetLook.getProductSetLookVariantName().toLowerCase());
            }
            fbaEventsMap.put("product_sku_availability", FbaUtils.fbaBooleanTo0or1(localProductSetLook.isProductSetLookAvailable()));

            fbaEventsMap.put("currency", aoc2SharedPreferences.getCurrency());

            if (localProductSetLook.getProductSetLookBrand() != null) {
                fbaEventsMap.put("item_brand", localProductSetLook.getProductSetLookBrand().toLowerCase());
            }

            fbaEventsMap.put("origin", FBAEventsConstants.ScreenType.PRODUCT_SCREEN.getScreenTypeName());

            fbaEventsMap.put("product_initial_price", localProductSetLook.getProductSetLookActualPriceValue());

            fbaEventsMap.put("quantity", 1);

            // A sales price of 0 means no promotion, and the same test picks the price branch
            // below.
            fbaEventsMap.put("product_special_promo", FbaUtils.fbaBooleanTo0or1(localProductSetLook.getSalesPrice() != 0));
            fbaEventsMap.put("product_customizable", FbaUtils.fbaBooleanTo0or1(localProductSetLook.getCEngrave()));
            fbaEventsMap.put("item_category", null);

            // With a promotion, price is the sales price and discount is actual minus sales, for
            // example 50.0 and 40.0 give 10.0. Without one, price is the actual price, discount is
            // 0 and the promo name is empty.
            if (productSetLookSalesPriceValue != 0) {
                fbaEventsMap.put("product_special_promo_name", localProductSetLook.getFlagText().toLowerCase());
                fbaEventsMap.put("price", productSetLookSalesPriceValue);
                if (localProductSetLook.getProductSetLookActualPriceValue() != null) {
                    fbaEventsMap.put("product_discount", localProductSetLook.getProductSetLookActualPriceValue() - productSetLookSalesPriceValue);
                }
            } else {
                fbaEventsMap.put("product_special_promo_name", "");
                fbaEventsMap.put("price", localProductSetLook.getProductSetLookActualPriceValue());
                fbaEventsMap.put("product_discount", 0);
            }
            // Stock is also sent as "y" or "n", next to the 0/1 availability flag above.
            if (localProductSetLook.isProductSetLookAvailable()) {
                fbaEventsMap.put("product_instock", "y");
            } else {
                fbaEventsMap.put("product_instock", "n");
            }

            // Two events are sent per look: Firebase first, then AppsFlyer built from the look and
            // the stored product details.
            fbaEvents.setValue(new FBAEvents(FBATypes.FIREBASE,
                    "add_to_cart_product_set",
                    fbaEventsMap));

            //send AppsFlyer event
            fbaEvents.setValue(new FBAEvents(FBATypes.APPSFLYER,
                            "af_add_to_cart",
                            AnalyticsProductsCartInfoUtils.fillAppsFlyerAddProductCartEvent(localProductSetLook, _localProductMainDetails, _localProductSecondaryDetails)
                    )
            );
        }
    }


    private void updateCurrentProductSetLook(String variantId) {
        for (LocalProductSetLook productSetLook : localProductSetLookList) {
            // Takes the first look with a matching variant id; if none matches, the current look
            // stays as it was.
            if (variantId.equals(productSetLook.getVariantLookId())){
                currentProductSetLook = productSetLook;
                break;
            }
        }
    }


    @Override
    public void onAnyFullProductDetails() {
        // Clears the black overlay shown by init.
        showWaitBlack(false);
    }

    @Override
    public void onReceivedFullProductDetails(LocalFullProductDetails localFullProductDetails) {
        // Publishes the full details, then handles main details before secondary, so the realtime
        // event fires once both are stored.
        productFullDetails.setValue(localFullProductDetails);
        onReceivedProductMainDetails(localFullProductDetails.getLocalProductMainDetails());
        onReceivedProductSecondaryDetails(localFullProductDetails.getLocalProductSecondaryDetails());
    }

    @Override
    public void onErrorFullProductDetails(Throwable throwable) {

    }


}
