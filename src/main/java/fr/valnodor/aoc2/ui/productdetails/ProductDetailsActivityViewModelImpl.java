/*
 * Drives the product details screen. It loads one product by id, splits the repository's full
 * result into main details, secondary details and availability, and publishes each piece through
 * LiveData fields the screen can observe. Choosing a size or shade replaces the product id and
 * reloads, resetting the variant state in between. Wishlist, express checkout and write-review
 * actions that need a signed-in user set pending flags, which onUserChanged replays once the user
 * observable reports a login. Analytics events, recommendations, promo and marketing banners and
 * an optional React Native beauty board are all triggered from the two detail-receiving methods.
 */
package fr.valnodor.aoc2.ui.productdetails;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.webkit.URLUtil;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Callback;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.banners.BannersRepository;
import fr.valnodor.aoc2.data.banners.BannersRepositoryImpl;
import fr.valnodor.aoc2.data.banners.local.LocalMarketingBanner;
import fr.valnodor.aoc2.data.basket.AnalyticsBasketEventsInfo;
import fr.valnodor.aoc2.data.basket.local.LocalBasket;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.local.AppConfigResponse;
import fr.valnodor.aoc2.data.configuration.local.WordingConfigResponse;
import fr.valnodor.aoc2.data.error.Fault;
import fr.valnodor.aoc2.data.error.HttpErrorFault;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.data.network.ErrorBodyReader;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.data.productsdetails.ProductDetailsRepository;
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails;
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductAvailability;
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails;
import fr.valnodor.aoc2.data.productsdetails.local.LocalPromotionBanner;
import fr.valnodor.aoc2.data.productsdetails.local.OtherInformationSection;
import fr.valnodor.aoc2.data.productsdetails.local.ProductVariantSectionData;
import fr.valnodor.aoc2.data.productsdetails.local.RNNotifyMeData;
import fr.valnodor.aoc2.data.productsdetails.local.RNReviewsInitialData;
import fr.valnodor.aoc2.data.productsdetails.local.RatingSection;
import fr.valnodor.aoc2.data.productsdetails.local.VariantPriceDetails;
import fr.valnodor.aoc2.data.productsdetails.local.VariantsDetails;
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.profile.InternalBrowserData;
import fr.valnodor.aoc2.data.profile.NextScreenData;
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.Dialog;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams;
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl;
import fr.valnodor.aoc2.ui.custom.banners.MarketingBannerCustomView;
import fr.valnodor.aoc2.ui.custom.banners.PromoBannerCustomView;
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView;
import fr.valnodor.aoc2.ui.custom.horizantalviews.InformationSectionType;
import fr.valnodor.aoc2.ui.custom.horizantalviews.SectionContentType;
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeItem;
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeSelector;
import fr.valnodor.aoc2.ui.recommendation.RecommendationViewModelImpl;
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.FBAEventsConstants;
import fr.valnodor.aoc2.utils.FbaUtils;
import fr.valnodor.aoc2.utils.LocaleUtils;
import fr.valnodor.aoc2.utils.ShareUtils;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.T2sUtils;
import fr.valnodor.aoc2.utils.tracking.RealtimeUtils;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsProductInfoUtils;
import fr.valnodor.aoc2.utils.tracking.treestructure.CategoryEnvTemplate;
import fr.valnodor.aoc2.utils.tracking.treestructure.CategoryScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.koin.java.KoinJavaComponent;

import retrofit2.HttpException;

/**
 * Implements many callback interfaces so that this one instance can be passed as the listener to
 * the repository, banner views, shade selector, image pager and wishlist icon, and so that all
 * their events update the same state.
 */
public class ProductDetailsActivityViewModelImpl extends RNBaseActivityViewModelImpl<ShopCoordinatorImpl> implements ProductDetailsViewModel, ProductDetailsRepository.FullProductCallback,
        View.OnClickListener, OnVariantItemClickListener, BasketThumbnailView.BasketThumbnailListener, ShadeSelector.ShadeSelectorAdapterListener, BannersRepositoryImpl.MarketingBannerCallback,
        MarketingBannerCustomView.OnBannerCustomViewListener, PromoBannerCustomView.OnPromoBannerViewListener, ProductDetailsRepository.BeautyBoardCallback,
        ProductDetailsImagesPager2Adapter.ProductImageClickListener, WishlistIconClickedListener {

    private static final String TAG = "ProductDetailsActivityViewModelImpl";
    /**
     * Static, so it is shared by every instance and read from preferences only on the first
     * onViewReady. It is matched against lower-cased brand ids and names, so only entries stored
     * in lower case can match.
     */
    private static List<String> plpBrandsWhiteBackgroundList;
    /**
     * Public and set from outside; it is sent as the TID of the recommendation request and stays
     * null if nobody sets it before main details arrive.
     */
    public String deviceUniqueId;
    /**
     * Receives currentVariantId each time a plain add to basket or an express checkout is
     * triggered. It is null if no main details have been received yet.
     */
    public MutableLiveData<String> variantIdToAddToBasket = new MutableLiveData<>();
    public MutableLiveData<String> observableCurrentVariantId = new MutableLiveData<>();
    public MutableLiveData<LocalProductMainDetails> localProductMainDetails = new MutableLiveData<>();
    public MutableLiveData<LocalProductSecondaryDetails> localProductSecondaryDetails = new MutableLiveData<>();
    public MutableLiveData<LocalProductAvailability> localProductAvailability = new MutableLiveData<>();
    /**
     * Holds the adapter position of the last selected shade. It is set before the reload so the
     * selection can be highlighted while the new variant loads.
     */
    public MutableLiveData<Integer> shadesClicked = new MutableLiveData<>();
    public MutableLiveData<List<OtherInformationSection>> informationList = new MutableLiveData<>();
    /**
     * Set to true by a tap on the variant container when a size list exists, and back to false
     * after any size item is chosen.
     */
    public MutableLiveData<Boolean> shouldShowVariantsMlListSlidingBar = new MutableLiveData<>();
    /**
     * Carries name, count and price per unit for the variant header. productVariantsListData below
     * carries the current id plus the size list.
     */
    public MutableLiveData<ProductVariantSectionData> productVariantSectionData = new MutableLiveData<>();
    public MutableLiveData<ProductVariantSectionData> productVariantsListData = new MutableLiveData<>();
    public MutableLiveData<VariantPriceDetails> variantPriceDetails = new MutableLiveData<>();
    /**
     * While this is true, onStartButton closes the shade grid instead of leaving the screen.
     */
    public MutableLiveData<Boolean> showGridShadesView = new MutableLiveData<>();
    public MutableLiveData<Boolean> crossSellBrand = new MutableLiveData<>();
    public MutableLiveData<LocalMarketingBanner> marketingBanner = new MutableLiveData<>();
    public MutableLiveData<LocalPromotionBanner> promoBanner = new MutableLiveData<>();
    /**
     * Filled from the image loader callbacks via postValue, with text and an optional bitmap.
     */
    MutableLiveData<ShareUtils.ProductToShare> productToShare = new MutableLiveData<>();
    MutableLiveData<Boolean> showBeautyBoardView = new MutableLiveData<>();
    MutableLiveData<Boolean> showBeautyBoardLoader = new MutableLiveData<>();
    /**
     * Relays basket errors only. It is observed forever so that its added source stays active, and
     * that source is removed in onCleared.
     */
    MediatorLiveData<LocalBasket> localBasketMediatorLiveData = new MediatorLiveData<>();
    private final ProductDetailsRepository productDetailsRepository;
    private final RecommendationViewModelImpl recommendationViewModelImpl;
    private final Aoc2SharedPreferences aoc2SharedPreferences;
    private final WishListViewModel wishListViewModel;
    private final BannersRepository bannersRepository;
    /**
     * Starts as the id parsed in onViewReady and is replaced by the chosen size or shade id before
     * each reload. Share links, analytics item ids and the recommendation IID all use the current
     * value.
     */
    private String productId;
    /**
     * Zero-based index of the last swiped carousel item, read by the video-played event. It stays
     * 0 until the first swipe.
     */
    private int currentPagePosition;

    /**
     * Working copies of the last received details. They are null before the first load and are
     * reset by reload. Several methods below read them without a null check and so require a
     * loaded product.
     */
    private LocalProductSecondaryDetails _localProductSecondaryDetails = null;
    private LocalProductMainDetails _localProductMainDetails = null;
    /**
     * Spans several steps: set by the express checkout button, checked when the basket syncs, and
     * kept true only while a login is still needed so onUserChanged can open checkout afterwards.
     */
    private boolean isExpressCheckoutRequested = false;
    /**
     * Snapshot of the previous product's image list, taken by reload so the gallery keeps its
     * other images when only the variant changes.
     */
    private List<String> sharedProductsVariantsImagesUrls = null;
    /**
     * Together with wishListItem, remembers a wishlist tap made while logged out, so the toggle
     * can be replayed after login.
     */
    private boolean isWishlistLoginRequested = false;
    /**
     * Comes from secondary details and is required before any reviews screen can open.
     */
    private String productMasterId = null;
    private String currentVariantId = null;
    private String currentVariantName = null;
    private String currentVariantPricePerUnit = null;
    /**
     * Product id of the travel-size version, or null. A tap on the travel container only navigates
     * when it is set.
     */
    private String productTravelMiniSizeId;
    private Integer currentVariantsCount = null;
    private List<VariantsDetails> currentVariantsMlDetailsList = null;
    private List<ShadeItem> currentVariantsShadesColors = null;
    private WishListItemToUpdate wishListItem;
    /**
     * Raw beauty board response. Once set, getRNData wraps it instead of falling back to the base
     * data.
     */
    private Object rnData;

    /**
     * Only stores dependencies. Nothing is loaded until onViewReady supplies the product id and
     * context.
     */
    public ProductDetailsActivityViewModelImpl(Application application, ProductDetailsRepository productDetailsRepository, ShopCoordinatorImpl shopCoordinator,
                                               RecommendationViewModelImpl recommendationViewModelImpl, Aoc2SharedPreferences aoc2SharedPreferences, WishListViewModelImpl wishListViewModel,
                                               SettingsConfigurationRepository settingsConfigurationRepository, SiteConfigurationRepository siteConfigurationRepository,
                                               BannersRepositoryImpl bannersRepository) {
        super(application, shopCoordinator, settingsConfigurationRepository, siteConfigurationRepository);
        this.productDetailsRepository = productDetailsRepository;
        this.recommendationViewModelImpl = recommendationViewModelImpl;
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        this.wishListViewModel = wishListViewModel;
        this.bannersRepository = bannersRepository;
    }

    @Override
    public void onViewReady(Context context, String productsInfo) {
        super.onViewReady(productsInfo);
        // The payload is JSON; only the product id is taken from it here.
        ProductDetailsInfo infos = new Gson().fromJson(productsInfo, ProductDetailsInfo.class);
        // Held weakly so the view model does not keep the screen alive. Image loading and the
        // quantity dialog read it later and need the screen still present.
        weakContext = new WeakReference<>(context);
        this.productId = infos.getProductId();
        if (plpBrandsWhiteBackgroundList == null) {
            plpBrandsWhiteBackgroundList = aoc2SharedPreferences.getWhiteBackgroundsSpecialBrandsIds();
        }
        // Starts the product load, then registers the basket, user and error observers.
        init();
        setObservers();
    }

    /**
     * Runs only when the BEAUTY_BOARD_PDP_MODULE key exists. {0} becomes the product id and {1}
     * the country locale, escaped &amp; turns into &, and &pageNumber=0 is appended, so the
     * template must already contain a query. For example, the tail ?id={0}&amp;c={1} for product
     * P1 becomes ?id=P1&c=<country locale>&pageNumber=0.
     */
    private void loadBeautyBoardData() {
        String beautyBoardUrl = aoc2SharedPreferences.getAppConfig().getValue("BEAUTY_BOARD_PDP_MODULE");
        if (beautyBoardUrl != null) {
            // The loader is shown before the request and hidden by onLoadBeautyBoardDataAny,
            // whatever the outcome.
            showBeautyBoardLoader.setValue(true);
            beautyBoardUrl = beautyBoardUrl.replace("{0}", _localProductMainDetails.getProductId())
                    .replace("{1}", LocaleUtils.getCountryLocaleConfig());
            beautyBoardUrl = beautyBoardUrl.replaceAll("&amp;", "&");
            beautyBoardUrl = beautyBoardUrl + "&pageNumber=0";
            productDetailsRepository.loadBeautyBoardData(this, beautyBoardUrl);
        }
    }

    /**
     * Back first closes an open shade grid; only a second press, or a press with the grid closed,
     * leaves through the coordinator.
     */
    @Override
    public void onStartButton() {
        if (showGridShadesView != null && showGridShadesView.getValue() != null
                && showGridShadesView.getValue()) {
            showGridShadesView.setValue(false);
        } else {
            coordinator.onBackPressed(this);
        }
    }

    @Override
    public void onAddProductToBasketClicked() {
        // Clears the express flag so that a plain add does not trigger the checkout redirect when
        // the basket syncs. The express button calls this method and sets the flag only
        // afterwards.
        isExpressCheckoutRequested = false;
        variantIdToAddToBasket.setValue(currentVariantId);
    }

    @Override
    public void onReviewsRatingStarsClicked() {
        // Needs both the master id from secondary details and the main details; the tap is ignored
        // until both have arrived.
        if (productMasterId != null && localProductMainDetails.getValue() != null) {
            RNReviewsInitialData reviewsInitialData = new RNReviewsInitialData(productMasterId, localProductMainDetails.getValue().getRemoteProductMainDetails());
            coordinator.onReviewsClicked(reviewsInitialData);
        }
    }

    @Override
    public void onImageClicked(String imageUrl) {
        coordinator.onProductDetailsImageClicked(imageUrl);
    }

    /**
     * Sends a picture or video swipe event and remembers the position for a later video-played
     * event.
     */
    @Override
    public void onSwipeOnProductPictureOrVideo(int position, int itemCount, ProductDetailsCarouselItemType.Type productCarouselType) {
        //Update the event name according to type
        if (productCarouselType == ProductDetailsCarouselItemType.Type.IMAGE) {
            processSwipeOnPictureFBAEvent(position, itemCount);
        } else {
            processSwipeOnVideoFBAEvent(position, itemCount);
        }
        currentPagePosition = position;
    }

    @Override
    public void onVideoPlayed(int itemCount) {
        processVideoPlayedFBAEvent(itemCount);
    }

    /**
     * A signed-in user toggles at once. Otherwise the item is kept, the flag is set and a login is
     * requested with productsDetailsActivity as the next screen, and onUserChanged replays the
     * toggle.
     */
    @Override
    public void onWishlistClicked(WishListItemToUpdate wishListItem) {
        if (aoc2SharedPreferences.isUserLoggedIn()) {
            wishListViewModel.toggle(wishListItem);
        } else {
            isWishlistLoginRequested = true;
            this.wishListItem = wishListItem;
            coordinator.requestLoginAndRedirectToNextScreen(aoc2SharedPreferences.isUserLoggedIn(), "productsDetailsActivity", null);
        }
    }

    @Override
    public String getCurrentVariantId() {
        return currentVariantId;
    }

    @Override
    public void onSelectStoreForClickAndCollectSuccess(CDeliveryAvailabilityData deliveryAvailabilityData) {
        // A null result from store selection leaves the current availability unchanged.
        if (deliveryAvailabilityData != null) {
            LocalProductAvailability localProductAvailability = new LocalProductAvailability(deliveryAvailabilityData);
            this.localProductAvailability.setValue(localProductAvailability);
        }
    }

    @Override
    public void onAddToBasketClicked(LocalProductMainDetails localProductMainDetails) {
        // for now not applicable
    }

    @Override
    public void onShareProductIconClicked() {
        loadImageToShare();
    }

    /**
     * Builds four lines: welcome wording, share wording, the product name if present, and a link.
     * A slash is added to the base when missing, so base B gives B/p/123.html for product 123. The
     * product id used is the current one, which may be a selected variant.
     */
    private String getSharingText() {
        String baseUrl = aoc2SharedPreferences.getLocalConfig().getValue("BASE_URL_SHARE");
        if (baseUrl != null && (!baseUrl.endsWith("/"))) {
            baseUrl = baseUrl + "/";
        }
        String shareMessage;
        WordingConfigResponse wordingConfigResponse = aoc2SharedPreferences.getWordingConfig();
        shareMessage = wordingConfigResponse.getValue("my-account-welcome") + "\n" + wordingConfigResponse.getValue("share-message");
        if (_localProductMainDetails.getName() != null) {
            shareMessage = shareMessage + "\n" + _localProductMainDetails.getName();
        }
        shareMessage = shareMessage + "\n" + baseUrl + "p/" + productId + ".html";
        return shareMessage;
    }

    /**
     * Shares the first gallery image as a bitmap. A load failure or an empty gallery shares text
     * only. The context is read from the weak reference at call time.
     */
    private void loadImageToShare() {
        if (CollectionUtils.isNotEmpty(_localProductMainDetails.getProductDetailsImagesUrls())) {
            Glide.with(weakContext.get())
                    .asBitmap()
                    .load(_localProductMainDetails.getProductDetailsImagesUrls().get(0))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            shareProduct(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            shareProduct(null);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        } else {
            shareProduct(null);
        }
    }

    /**
     * Uses postValue so that it can be called from any thread.
     */
    private void shareProduct(Bitmap bitmap) {
        productToShare.postValue(new ShareUtils.ProductToShare(getSharingText(), bitmap));
    }

    /**
     * Dispatches on view id; the first matching branch wins. For the variant container the size
     * list takes priority over the shade grid. Notify-me from btn_notify_me needs a variant id,
     * while button_notify_me_home does not.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == es.valnodor.sephoraspain.R.id.ll_product_variant_container && currentVariantsMlDetailsList != null) {
            shouldShowVariantsMlListSlidingBar.setValue(true);
        } else if (v.getId() == es.valnodor.sephoraspain.R.id.ll_product_variant_container && currentVariantsShadesColors != null) {
            showGridShadesView.setValue(true);
        } else if ((v.getId() == es.valnodor.sephoraspain.R.id.ll_product_travel_mini_size_container) && productTravelMiniSizeId != null) {
            coordinator.onProductSelected(productTravelMiniSizeId, false, "travel_size_quicklook");
        } else if (v.getId() == es.valnodor.sephoraspain.R.id.ll_product_engraving_options_container && localProductMainDetails.getValue() != null) {
            coordinator.onProductEngravingOptionsClicked(new LocalFullProductDetails(localProductMainDetails.getValue(), localProductSecondaryDetails.getValue(),
                    null));
        } else if ((v.getId() == es.valnodor.sephoraspain.R.id.btn_notify_me && currentVariantId != null) || v.getId() == es.valnodor.sephoraspain.R.id.button_notify_me_home) {
            coordinator.onNotifyMeButtonClicked(new RNNotifyMeData(userViewModel.getUserEmail(), currentVariantId, null));
        } else if (v.getId() == es.valnodor.sephoraspain.R.id.btn_express_co && currentVariantId != null) {
            // The order matters: the button becomes unclickable, the event is logged, and the add
            // resets the express flag, so the flag is set to true last.
            toggleButtonState((MaterialButton) v, false);
            processFBAExpressCheckoutEvent();
            onAddProductToBasketClicked();
            isExpressCheckoutRequested = true;
        } else if (v.getId() == es.valnodor.sephoraspain.R.id.select_change_notifyme_store_button) {
            // Disabled to block repeated taps. A tag on the view selects notify-me; without one,
            // store selection opens.
            v.setEnabled(false);
            if (v.getTag() != null) {
                coordinator.onNotifyMeButtonClicked(new RNNotifyMeData(userViewModel.getUserEmail(), currentVariantId, null));
            } else {
                coordinator.onChooseDeliveryStoreClicked(currentVariantId);
            }
        } else if (v.getId() == es.valnodor.sephoraspain.R.id.btn_change_store || (v.getId() == es.valnodor.sephoraspain.R.id.btn_select_store && currentVariantId != null)) {
            coordinator.onChooseDeliveryStoreClicked(currentVariantId);
        } else if (informationList.getValue() != null && v.getTag() != null) {
            OtherInformationSection otherInformationSection = informationList.getValue().get((Integer) v.getTag());
            if (otherInformationSection.getSectionContentType().equals(SectionContentType.TEXT)) {
                coordinator.goToSimpleTextActivity(otherInformationSection);
            } else if (productMasterId != null && localProductMainDetails.getValue() != null) {
                if (otherInformationSection.getSectionContentType().equals(SectionContentType.REACT_NATIVE_REVIEWS)) {
                    RNReviewsInitialData reviewsInitialData = new RNReviewsInitialData(productMasterId, localProductMainDetails.getValue().getRemoteProductMainDetails());
                    coordinator.onReviewsClicked(reviewsInitialData);
                } else if (otherInformationSection.getSectionContentType().equals(SectionContentType.REACT_NATIVE_WRITE_REVIEW)) {
                    Gson gson = new Gson();
                    // Write-review goes through the login request with the reviews data as JSON
                    // parameters. onUserChanged opens RNProductWriteReviewActivity once the user
                    // is signed in.
                    RNReviewsInitialData reviewsInitialData = new RNReviewsInitialData(productMasterId, Objects.requireNonNull(localProductMainDetails.getValue()).getRemoteProductMainDetails());
                    String params = gson.toJson(reviewsInitialData);
                    coordinator.requestLoginAndRedirectToNextScreen(aoc2SharedPreferences.isUserLoggedIn(), "RNProductWriteReviewActivity", params);
                }
            }
        }
    }

    /**
     * Changes only clickability; the enabled state and look of the button stay the same.
     */
    public void toggleButtonState(MaterialButton button, Boolean enable) {
        button.setClickable(enable);
    }

    /**
     * The currentVariantId parameter shadows the field. A reload happens only when it is non-null
     * and differs from the chosen id, while the sliding bar is dismissed in every case.
     */
    @Override
    public void onVariantMlItemClicked(String currentVariantId, String newVariantId) {
        Aoc2Log.d(TAG, "Selected Ml variantId: " + newVariantId);
        //if the id changes , reload the whole component
        if (currentVariantId != null && !currentVariantId.equals(newVariantId)) {
            productId = newVariantId;
            reload();
        }
        //dismiss sliding bar
        shouldShowVariantsMlListSlidingBar.setValue(false);
    }

    /**
     * Unlike the size list, this always reloads, even when the same shade is chosen again.
     */
    @Override
    public void onShadeSelected(ShadeItem shadeItem, int position) {
        Aoc2Log.d(TAG, "Selected shade: " + shadeItem.getId());
        productId = shadeItem.getId();
        //inform the view to update the selected item
        shadesClicked.setValue(position);
        //reload product data
        reload();
    }

    public MutableLiveData<Boolean> loadingRecommendation() {
        return recommendationViewModelImpl.loadingRecommendations;
    }

    public MutableLiveData<List<List<LocalProductMainDetails>>> recommendations() {
        return recommendationViewModelImpl.recommendations;
    }

    @Override
    public void onOpenProductDetailsPageClicked(LocalProductMainDetails localProductMainDetails) {
        coordinator.onProductSelected(localProductMainDetails.getProductId(), localProductMainDetails.isProductSet(), "product screen");
    }

    /**
     * Acts only for a signed-in user. Pending next-screen data is consumed first. Then a pending
     * wishlist toggle wins, otherwise a pending express checkout goes to main checkout, otherwise
     * a write-review target opens its screen.
     */
    @Override
    protected void onUserChanged(User user) {
        super.onUserChanged(user);
        if (userViewModel != null && aoc2SharedPreferences.isUserLoggedIn()) {
            NextScreenData nextScreenData = coordinator.consumeNextScreenData();
            if (isWishlistLoginRequested) {
                isWishlistLoginRequested = false;
                wishListViewModel.toggle(wishListItem);
            } else if (nextScreenData != null) {
                if (isExpressCheckoutRequested && BasketCoordinatorImpl.MAIN_CHECKOUT_SCREEN.equals(nextScreenData.getName())) {
                    isExpressCheckoutRequested = false;
                    coordinator.goToRNMainCheckoutScreen(nextScreenData.getParams());
                } else if ("RNProductWriteReviewActivity".equals(nextScreenData.getName())) {
                    coordinator.goToRNWriteReviewScreen(nextScreenData.getParams());
                }
            }
        }
    }

    @Override
    public void onGetPdpBannerSuccess(LocalMarketingBanner marketingBanner) {
        this.marketingBanner.setValue(marketingBanner);
    }

    @Override
    public void onGetPdpBannerError(Throwable throwable) {
        // For now not applicable
    }

    /**
     * A valid URL opens through the coordinator; anything else is broadcast as an in-app deep
     * link.
     */
    @Override
    public void onMarketingBannerClicked(String deeplink) {
        if (URLUtil.isValidUrl(deeplink))
            coordinator.onMarketingBannerWithUrlClicked(deeplink);
        else {
            broadCastDeepLink(deeplink);
        }
    }

    @Override
    public void onPromoBannerClicked(LocalPromotionBanner promotionBanner) {
        coordinator.onPromoBannerClicked(promotionBanner);
    }

    /**
     * Both hide getters read the loaded main details and need a product loaded first.
     */
    public boolean shouldHideTag() {
        return _localProductMainDetails.getShouldHideTag();
    }

    public boolean shouldHideCrossedPrice() {
        return _localProductMainDetails.getShouldHideCrossedPrice();
    }

    public boolean isExpressCheckoutEnabled() {
        return aoc2SharedPreferences.isExpressCheckoutEnabled();
    }

    private void setObservers() {
        // Fires each time the basket reports a synced product. With express requested, the flag
        // stays true only when a login is still needed, and the login request names main checkout
        // as the next screen.
        basketViewModel.getOnProductSynchronized().observe(lifeCycleOwner, event -> {
            if (isExpressCheckoutRequested) {
                isExpressCheckoutRequested = !aoc2SharedPreferences.isUserLoggedIn();
                coordinator.requestLoginAndRedirectToNextScreen(aoc2SharedPreferences.isUserLoggedIn(), BasketCoordinatorImpl.MAIN_CHECKOUT_SCREEN, null);
            }
        });
        userViewModel.getObservableUser().observe(lifeCycleOwner, this::onUserChanged);
        // An empty observer that keeps the mediator active, since a MediatorLiveData only forwards
        // its sources while it has an active observer.
        localBasketMediatorLiveData.observeForever(basket -> {
            // for now not applicable
        });
        localBasketMediatorLiveData.addSource(basketViewModel.getBasketError(), error -> {
            // Only the quantity-limit key opens a one-button dialog; any other basket error is
            // ignored here.
            if (error != null && error.equals("products_pdp_alert_quantity")) {
                String errorStr = weakContext.get().getString(fr.valnodor.aoc2.R.string.products_pdp_alert_quantity);
                if (errorStr != null) {
                    Dialog.Builder builder = new Dialog.Builder().messageString(errorStr).positiveButtonRes(fr.valnodor.aoc2.R.string.ok).showButtons(1);
                    dialog.setValue(builder.build());
                }
            }
        });
    }

    /**
     * Builds the information rows in a fixed order. The rating row, or a write-review row when
     * there are zero reviews, comes first unless ratings are hidden, followed by each text section
     * that is present. onClick maps a tapped row back to this list by index.
     */
    private void setOtherInformationList(LocalProductMainDetails productDetails) {
        List<OtherInformationSection> infoItems = new ArrayList<>();
        if (!productDetails.getShouldHideRatings()) {
            //set customer reviews rating on pdp info
            if (productDetails.getReviewsCount() != null && productDetails.getReviewsCount() > 0) {
                RatingSection ratingSection = new RatingSection("products_pdp_reviews_count", productDetails.getReviewsCount(), productDetails.getAverageRating());
                String ratingSectionData = new Gson().toJson(ratingSection);
                infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_RATING, ratingSectionData, "", SectionContentType.REACT_NATIVE_REVIEWS));
            } else {
                infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_ARROW, "products_pdp_write_a_review", "", SectionContentType.REACT_NATIVE_WRITE_REVIEW));
            }
        }
        if (productDetails.getTipsText() != null) {
            infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_ARROW, "products_pdp_moreInfo_tips", productDetails.getTipsText(), SectionContentType.TEXT));
        }
        if (productDetails.getIngredientsText() != null) {
            infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_ARROW, "products_pdp_moreInfo_ingredients", productDetails.getIngredientsText(), SectionContentType.TEXT));
        }
        if (productDetails.getTestResultsText() != null) {
            infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_ARROW, "products_pdp_moreInfo_testResults", productDetails.getTestResultsText(), SectionContentType.TEXT));
        }
        if (productDetails.getMoreInfoText() != null) {
            infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_ARROW, "products_pdp_moreInfo_moreInformation", productDetails.getMoreInfoText(), SectionContentType.TEXT));
        }
        if (productDetails.getOlfactoryNotesText() != null) {
            infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_ARROW, "products_pdp_moreInfo_notes", productDetails.getOlfactoryNotesText(), SectionContentType.TEXT));
        }
        if (productDetails.getUsagePrecautionsText() != null) {
            infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_ARROW, "products_pdp_moreInfo_usage", productDetails.getUsagePrecautionsText(), SectionContentType.TEXT));
        }
        if (productDetails.getCompositionText() != null) {
            infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_ARROW, "products_pdp_moreInfo_composition", productDetails.getCompositionText(), SectionContentType.TEXT));
        }
        // The product info is HTML, so it is shown only when it contains visible text after
        // stripping the markup.
        if (productDetails.getProductInfo() != null && isHtmlStringFilled(productDetails.getProductInfo())) {
            infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_ARROW, "products_pdp_moreInfo_productDetails", productDetails.getProductInfo(), SectionContentType.TEXT));
        }
        if (productDetails.getWhyDoWeLoveItText() != null) {
            infoItems.add(new OtherInformationSection(InformationSectionType.TEXT_ARROW, "products_pdp_moreInfo_recommendationsValnodor", productDetails.getWhyDoWeLoveItText(), SectionContentType.TEXT));
        }
        informationList.setValue(infoItems);
    }

    /**
     * Strips the markup and trims, so input such as <p> </p> counts as empty. API 24 and above use
     * the compact parsing mode; older versions use the legacy parser.
     */
    private boolean isHtmlStringFilled(String html) {
        if (html != null) {
            String text;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString().trim();
            } else {
                text = Html.fromHtml(html).toString().trim();
            }
            return StringUtils.isFilled(text);
        }
        return false;
    }

    /**
     * Runs only when both halves are loaded, so of the two calls made per load only the one in the
     * secondary handler usually fires. The label is name|masterId.
     */
    private void trackTreeStructure() {
        if (_localProductMainDetails != null && _localProductSecondaryDetails != null) {
            CategoryScreenData categoryScreenData = new CategoryScreenData(TreeStructure.Category, _localProductMainDetails.getTopCategory(),
                    _localProductMainDetails.getCategory(), _localProductMainDetails.getSubCategory(), CategoryEnvTemplate.ProductPage,
                    _localProductMainDetails.getName() + "|" + _localProductSecondaryDetails.getProductMasterId());
            trackFbaTreeStructureInfo(categoryScreenData);
        }
    }

    /**
     * Publishes up to three values, each only when its inputs exist. The inputs come from both
     * main and secondary details, so the method is called after each one arrives.
     */
    private void verifyVariantSectionDataAvailability() {
        if (currentVariantName != null && currentVariantsCount != null) {
            ProductVariantSectionData productVariantSectionData = new ProductVariantSectionData(currentVariantName, currentVariantsCount, currentVariantPricePerUnit);
            this.productVariantSectionData.setValue(productVariantSectionData);
        }
        if (currentVariantId != null && currentVariantsMlDetailsList != null) {
            ProductVariantSectionData productVariantSectionData = new ProductVariantSectionData(currentVariantId, currentVariantsMlDetailsList);
            this.productVariantsListData.setValue(productVariantSectionData);
        }
        if (currentVariantId != null && _localProductSecondaryDetails != null) {
            // The variant id is set on the secondary details before the price is read, so the
            // price matches the current variant.
            _localProductSecondaryDetails.setVariantId(currentVariantId);
            variantPriceDetails.setValue(_localProductSecondaryDetails.getVariantPriceDetails());
            localProductSecondaryDetails.setValue(_localProductSecondaryDetails);
        }
    }

    private void verifyPromoBannerAvailability() {
        Aoc2Log.d(TAG, "verifyPromoBannerAvailability");
        LocalPromotionBanner promotionBanner = _localProductSecondaryDetails.getPromotionBanner();
        // Banners that are absent or not valid to show leave the previous value in place.
        if (promotionBanner != null && promotionBanner.isValidToShow()) {
            promoBanner.setValue(promotionBanner);
        }
    }

    private void verifyMarketingBannerAvailability() {
        String marketingBannerId = _localProductSecondaryDetails.getMarketingBannerId();
        if (marketingBannerId != null) {
            // Requests the banner by id; the result arrives in onGetPdpBannerSuccess.
            bannersRepository.getPdpBanner(this, marketingBannerId);
        }
    }

    private void init() {
        // The first load uses the dark wait overlay. Reloads use the white one, and
        // onAnyFullProductDetails hides both.
        showWaitBlack(true);
        productDetailsRepository.loadProduct(this, productId, false);
    }

    /**
     * When a product is already loaded, its image list is kept, all variant state and both detail
     * copies are cleared, and recommendations are emptied so that nothing from the old variant
     * mixes with the new one. Without a loaded product it only requests again.
     */
    private void reload() {
        if (_localProductMainDetails != null) {
            showWaitWhite(true);
            // Keeps a reference to the old details' list, not a copy; onReceivedProductMainDetails
            // edits it in place.
            sharedProductsVariantsImagesUrls = _localProductMainDetails.getProductDetailsImagesUrls();
            currentVariantId = null;
            currentVariantName = null;
            currentVariantPricePerUnit = null;
            currentVariantsCount = null;
            currentVariantsMlDetailsList = null;
            currentVariantsShadesColors = null;
            _localProductMainDetails = null;
            _localProductSecondaryDetails = null;
            recommendationViewModelImpl.recommendations.setValue(new ArrayList<>());
        }
        productDetailsRepository.loadProduct(this, productId, false);
    }

    /**
     * Needs both halves, so the view_item event is sent at most once per load, from whichever
     * handler runs second. It adds display type, travel-size availability, rating, review count
     * and video presence to the shared product fields.
     */
    private void processFBAViewItemEvent() {
        if (_localProductMainDetails != null && _localProductSecondaryDetails != null) {
            fbaEventsMap.clear();
            fbaEventsMap = AnalyticsProductInfoUtils.fillFbaProductMainInfoEventMap(fbaEventsMap, _localProductMainDetails,
                    _localProductSecondaryDetails, null, currentVariantId);
            fbaEventsMap.put("product_display_type", FBAEventsConstants.ScreenType.PRODUCT_SCREEN.getScreenTypeName());
            fbaEventsMap.put("product_travel_size_availability", FbaUtils.fbaStrTo0or1(_localProductMainDetails.getTravelMiniSizeProductId()));
            fbaEventsMap.put("product_rating", FbaUtils.fbaFloatToStr(_localProductMainDetails.getAverageRating()));
            fbaEventsMap.put("product_num_rating", _localProductMainDetails.getReviewsCount());
            fbaEventsMap.put("product_video", FbaUtils.fbaCollectionFilledTo0or1(_localProductMainDetails.getYoutubeVideos()));
            fbaEvents.setValue(new FBAEvents(FBATypes.FIREBASE, "view_item", fbaEventsMap));
        }
    }

    /**
     * Sent with postValue, unlike the view and swipe events, which use setValue.
     */
    private void processFBAExpressCheckoutEvent() {
        if (_localProductMainDetails != null && _localProductSecondaryDetails != null) {
            fbaEventsMap.clear();
            AnalyticsBasketEventsInfo fbaEventsInfo = new AnalyticsBasketEventsInfo();
            fbaEventsInfo.setOrigin("product screen");
            fbaEventsMap = AnalyticsProductInfoUtils.fillFbaExpressCheckoutEvent(fbaEventsMap, _localProductMainDetails,
                    _localProductSecondaryDetails, currentVariantId, fbaEventsInfo);
            fbaEvents.postValue(new FBAEvents(FBATypes.FIREBASE, "express_checkout", fbaEventsMap));
        }
    }

    // true if the brandId, or else the brand name, is included in plpBrandsWhiteBackgroundList
    private boolean isCrossSellBrand(LocalProductMainDetails localProductMainDetails) {
        // The brand id is checked when present; the brand name is used only when the id is null.
        if (plpBrandsWhiteBackgroundList != null) {
            if (localProductMainDetails.getBrandId() != null) {
                return plpBrandsWhiteBackgroundList.contains(localProductMainDetails.getBrandId().toLowerCase(Locale.US));
            } else if (localProductMainDetails.getBrand() != null) {
                return plpBrandsWhiteBackgroundList.contains(localProductMainDetails.getBrand().toLowerCase(Locale.US));
            }
        }
        return false;
    }

    /**
     * TID is the device id, PID the product-page value, and IID the current product id, which is
     * the selected variant after a size or shade change.
     */
    private T2SRecommendationsBody getT2SRecommendationsBodyData() {
        String cid = T2sUtils.Companion.getT2sCidValue();
        T2SRecommendationsBody t2SRecommendationsBody = new T2SRecommendationsBody();
        t2SRecommendationsBody.setTID(deviceUniqueId);
        t2SRecommendationsBody.setPID(T2sUtils.Companion.getT2sPidValue(T2sUtils.T2SPidValues.T2S_PID_PRODUCT_PAGE));
        t2SRecommendationsBody.setIID(productId);
        t2SRecommendationsBody.setCID(cid);
        t2SRecommendationsBody.setUEM(userViewModel.getUserEncryptedEmail());
        return t2SRecommendationsBody;
    }

    /**
     * Keeps the response for getRNData, shows the board, and rebuilds the React Native bundle so
     * it reads the new data.
     */
    @Override
    public void onLoadBeautyBoardDataSuccess(Object response) {
        rnData = response;
        showBeautyBoardView.postValue(true);
        setRNViewBundle();
    }

    @Override
    protected Object getRNData() {
        if (rnData != null)
            return new BeautyBoardData(rnData);
        else
            return super.getRNData();
    }

    /**
     * Keeps the bridge callback. A PDF redirect is checked first and goes to the base class. The
     * internal browser route is re-serialized with type beautyBoard before the coordinator pushes
     * it. All other routes go to the base class.
     */
    @Override
    public void push(String routeName, String params, Callback bridgeHandlerCallback) {
        bridgeHandler = bridgeHandlerCallback;
        if (isRedirectionToPdfFile(routeName, params)) {
            super.push(routeName, params, bridgeHandlerCallback);
        } else if (AppCoordinatorImpl.INTERNAL_BROWSER_KEY.equals(routeName)) {
            Gson gson = new Gson();
            InternalBrowserData internalBrowserData = gson
                    .fromJson(params, InternalBrowserData.class);
            internalBrowserData.setType("beautyBoard");
            coordinator.pushReactNativeRoute(routeName, gson.toJson(internalBrowserData));
        } else {
            super.push(routeName, params, bridgeHandlerCallback);
        }
    }

    /**
     * Only logs; hiding the loader is left to onLoadBeautyBoardDataAny.
     */
    @Override
    public void onLoadBeautyBoardDataError(Throwable throwable) {
        Aoc2Log.e(TAG, "onLoadBeautyBoardDataError " + throwable.getMessage());
    }

    @Override
    public void onLoadBeautyBoardDataAny() {
        showBeautyBoardLoader.postValue(false);
    }

    /**
     * The beauty board is hidden when the product disables it, or when its brand id, in lower
     * case, is listed in BRANDS_NO_BEAUTY_BOARD, which is compared in lower case. The brand check
     * is skipped when the product has no brand id.
     */
    private boolean shouldDisplayBeautyBoard() {
        boolean isBeautyBoardNotDisabled = !_localProductMainDetails.iscDisableBeautyBoard();
        AppConfigResponse appConfig = aoc2SharedPreferences.getAppConfig();
        String brandsList = null;
        if (appConfig != null) {
            brandsList = appConfig.getValue("BRANDS_NO_BEAUTY_BOARD");
        }
        if (brandsList != null) {
            List<String> hiddenBeautyBoardBrandsList = StringUtils.stringToList(brandsList, null);
            if (CollectionUtils.isNotEmpty(hiddenBeautyBoardBrandsList)) {
                List<String> hiddenBeautyBoardBrandsLowCaseList = new ArrayList<>();
                for (String brand : hiddenBeautyBoardBrandsList) {
                    hiddenBeautyBoardBrandsLowCaseList.add(brand.toLowerCase(Locale.US));
                }
                // For example, a config entry ABC is lowered to abc, and a product with brand id
                // Abc is then hidden. With no config list, or an empty one, only the product's own
                // flag decides.
                if (!isBeautyBoardNotDisabled || (_localProductMainDetails.getBrandId() != null && hiddenBeautyBoardBrandsLowCaseList.contains(_localProductMainDetails.getBrandId().toLowerCase()))) {
                    return false;
                }
            }
        }
        return isBeautyBoardNotDisabled;
    }

    /**
     * Needs a tracking object and both halves of the details. The master id is preferred as pid,
     * with the page id as fallback, giving a label of the form name | pid. The template from the
     * given params is kept.
     */
    @Override
    public void trackRealtimeNavigationEvent(TrackingParams trackingParams) {
        if (trackingParams != null && _localProductMainDetails != null && _localProductSecondaryDetails != null) {
            String pid;
            if (_localProductSecondaryDetails.getProductMasterId() != null) {
                pid = _localProductSecondaryDetails.getProductMasterId();
            } else {
                pid = trackingParams.getPageID();
            }
            realtimeRepository.trackNavigationEvent(RealtimeUtils.getRealTimeAnalyticsInfo(null,
                    basketViewModel.getRemoteBasket(),
                    new TrackingParams(_localProductMainDetails.getName() + " | " + pid,
                            trackingParams.getTemplate()),
                    userViewModel, realtimeViewModel, false, _localProductMainDetails,
                    _localProductSecondaryDetails));
        }
    }

    private void processSwipeOnPictureFBAEvent(int position, int itemCount) {
        fbaEventsMap.clear();
        fbaEventsMap.put("item_id", productId);
        // Position is zero-based, so the first of five pictures is sent as 1/5.
        fbaEventsMap.put("product_picture_number", position + 1 + "/" + itemCount);
        fbaEvents.setValue(new FBAEvents(FBATypes.FIREBASE, "swipe_product_picture", fbaEventsMap));
    }

    private void processSwipeOnVideoFBAEvent(int position, int itemCount) {
        fbaEventsMap.clear();
        fbaEventsMap.put("item_id", productId);
        fbaEventsMap.put("product_video_number", position + 1 + "/" + itemCount);
        // The video name is always sent as an empty string.
        fbaEventsMap.put("video_name", "");
        fbaEvents.setValue(new FBAEvents(FBATypes.FIREBASE, "swipe_product_video", fbaEventsMap));
    }

    private void processVideoPlayedFBAEvent(int itemCount) {
        fbaEventsMap.clear();
        fbaEventsMap.put("item_id", productId);
        // Uses the last swiped position, not a passed one, so a video played before any swipe is
        // reported as 1/n.
        fbaEventsMap.put("product_video_number", currentPagePosition + 1 + "/" + itemCount);
        fbaEventsMap.put("video_name", "");
        fbaEvents.setValue(new FBAEvents(FBATypes.FIREBASE, "video_played", fbaEventsMap));
    }

    /**
     * Runs after the main details in the full callback. The AppsFlyer content view event reads
     * _localProductMainDetails, so the main details must already be stored when this method runs.
     */
    private void onReceivedProductSecondaryDetails(LocalProductSecondaryDetails localProductSecondaryDetails) {
        _localProductSecondaryDetails = localProductSecondaryDetails;
        currentVariantsCount = localProductSecondaryDetails.getVariantsCount();
        productMasterId = localProductSecondaryDetails.getProductMasterId();
        currentVariantsMlDetailsList = localProductSecondaryDetails.getVariantsMlDetailsList();
        currentVariantsShadesColors = localProductSecondaryDetails.getVariantsShades();
        Aoc2SharedPreferences aoc2SharedPreferences = KoinJavaComponent.<Aoc2SharedPreferences>inject(Aoc2SharedPreferences.class).getValue();
        // Publishes variant data first, then sends view_item, AppsFlyer and realtime tracking,
        // then checks the promo and marketing banners, and finally sends tree tracking.
        verifyVariantSectionDataAvailability();
        processFBAViewItemEvent();
        fbaEvents.setValue(new FBAEvents(FBATypes.APPSFLYER, "af_content_view", AnalyticsProductInfoUtils
                .trackAppsFlyerViewContentEvent(_localProductMainDetails, _localProductSecondaryDetails)));
        trackRealtimeNavigationEvent(new TrackingParams(productId, "product page"));
        verifyPromoBannerAvailability();
        verifyMarketingBannerAvailability();
        trackTreeStructure();
    }

    private void onReceivedProductMainDetails(LocalProductMainDetails localProductMainDetails) {
        Aoc2Log.d(TAG, "onReceivedProductMainDetails variantID: " + localProductMainDetails.getVariantId());
        // The variant id is stored before anything is published, so observers and later checks see
        // the new variant.
        currentVariantId = localProductMainDetails.getVariantId();
        _localProductMainDetails = localProductMainDetails;
        observableCurrentVariantId.setValue(currentVariantId);
        currentVariantName = _localProductMainDetails.getVariantName();
        currentVariantPricePerUnit = _localProductMainDetails.getFormattedPricePerUnit();
        productTravelMiniSizeId = _localProductMainDetails.getTravelMiniSizeProductId();
        //update the first image to the variant selected > We get the original variant images urls before update the variant image
        if (CollectionUtils.isNotEmpty(sharedProductsVariantsImagesUrls)) {
            sharedProductsVariantsImagesUrls.remove(0);
            sharedProductsVariantsImagesUrls.add(0, _localProductMainDetails.getProductDetailsImagesUrls().get(0));
            _localProductMainDetails.getProductDetailsImagesUrls().clear();
            _localProductMainDetails.getProductDetailsImagesUrls().addAll(sharedProductsVariantsImagesUrls);
        }
        this.localProductMainDetails.setValue(_localProductMainDetails);
        crossSellBrand.setValue(isCrossSellBrand(_localProductMainDetails));
        //Fetch the T2S recommendations data
        recommendationViewModelImpl.getT2SRecommendations(getT2SRecommendationsBodyData(), null,
                _localProductMainDetails.getRecommendationsForSpecialBrand());
        setOtherInformationList(_localProductMainDetails);
        verifyVariantSectionDataAvailability();
        processFBAViewItemEvent();
        trackRealtimeNavigationEvent(new TrackingParams(productId, "product page"));
        // The beauty board is loaded only when neither the product flag nor the brand list hides
        // it.
        if (shouldDisplayBeautyBoard()) {
            loadBeautyBoardData();
        }
        trackTreeStructure();
    }

    private void onReceivedProductAvailability(LocalProductAvailability localProductAvailability) {
        // A null availability keeps any previous value, including one chosen through store
        // selection.
        if (localProductAvailability != null) {
            this.localProductAvailability.setValue(localProductAvailability);
        }
    }

    @Override
    public void onAnyFullProductDetails() {
        // Hides both overlays, so the same callback works after the first load and after a reload.
        showWaitBlack(false);
        showWaitWhite(false);
    }

    @Override
    public void onReceivedFullProductDetails(LocalFullProductDetails localFullProductDetails) {
        // The order matters: main details first, because the secondary handler reads them for its
        // analytics, and availability last.
        onReceivedProductMainDetails(localFullProductDetails.getLocalProductMainDetails());
        onReceivedProductSecondaryDetails(localFullProductDetails.getLocalProductSecondaryDetails());
        onReceivedProductAvailability(localFullProductDetails.getLocalProductAvailability());
    }

    @Override
    public void onErrorFullProductDetails(Throwable throwable) {
        // Only an HTTP error whose fault has arguments shows the raw error and leaves the screen;
        // other failures keep the user on the page.
        if (throwable instanceof HttpException) {
            HttpErrorFault httpErrorFault = ErrorBodyReader.getErrorFault((HttpException) throwable);
            Fault httpErrorFaultError = httpErrorFault.getFault();
            if (httpErrorFaultError != null && httpErrorFaultError.getArguments() != null) {
                showToast(httpErrorFault.getRawErrorString(httpErrorFault));
                coordinator.onBackPressed(this);
            }
        }
    }

    private void removeMediatorsSources() {
        // Detaches the basket error source, which the forever-observed mediator would otherwise
        // keep.
        localBasketMediatorLiveData.removeSource(basketViewModel.getBasketError());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        removeMediatorsSources();
    }

    @Override
    protected String getRNScreenName() {
        // Names the React Native screen rendered for the beauty board.
        return "shop.beautyboard";
    }
}
