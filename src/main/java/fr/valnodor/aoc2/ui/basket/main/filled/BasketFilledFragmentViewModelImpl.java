/*
 * Backs the filled-basket screen by exposing LiveData the view observes and by serving as the
 * listener for its tiles, menus, quantity picker, coupon field, loyalty tile and wishlist icons.
 * Most actions are forwarded to the shared basket view model, which owns the basket LiveData and
 * performs the basket requests, or to the basket coordinator for navigation. viewReady must run
 * first: it seeds the reinsurance, shipping colour and payment icon values and registers the
 * basket and user observers. State carries over between calls: the item picked in a menu or
 * quantity tap is reused when the quantity or delete dialog is answered, and login flags set
 * before a login request are consumed when the observed user changes.
 */
package fr.valnodor.aoc2.ui.basket.main.filled;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.capgemini.deletableedittext.DeletableEditText;
import com.google.gson.Gson;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.basket.local.EnrollmentInBasket;
import fr.valnodor.aoc2.data.basket.local.LocalBasket;
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem;
import fr.valnodor.aoc2.data.basket.local.LocalLoyaltyInfo;
import fr.valnodor.aoc2.data.basket.remote.CouponItem;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.model.basket.BasketService;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.data.user.UserViewModel;
import fr.valnodor.aoc2.data.user.UserViewModelImpl;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.Dialog;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModelImpl;
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl;
import fr.valnodor.aoc2.ui.basket.basketofferconditions.LegalConditionsModel;
import fr.valnodor.aoc2.ui.custom.basket.SlidingBasketEngravingView;
import fr.valnodor.aoc2.ui.custom.basket.basketoffer.BasketEnrollmentAndPromotionTileView;
import fr.valnodor.aoc2.ui.custom.basket.basketoffer.BasketInfoBubble;
import fr.valnodor.aoc2.ui.custom.basket.basketoffer.BasketLoyaltyOfferListener;
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView;
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl;
import fr.valnodor.aoc2.ui.recommendation.RecommendationViewModelImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.DateUtils;
import fr.valnodor.aoc2.utils.LocaleUtils;
import fr.valnodor.aoc2.utils.NumberUtils;
import fr.valnodor.aoc2.utils.ReinsuranceUtils;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.T2sUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The one instance serves as the listener for each interface below, so each UI callback lands in
 * this class and shares its fields.
 */
public class BasketFilledFragmentViewModelImpl extends BaseFragmentViewModelImpl
        implements BasketFilledFragmentViewModel,
        BasketItemListener,
        OnQuantityItemClickListener,
        OnCouponItemClickListener,
        BasketThumbnailView.BasketThumbnailListener,
        BasketEnrollmentAndPromotionTileView.OnBasketPromotionListener,
        TextView.OnEditorActionListener,
        TextWatcher,
        BasketInfoBubble.OnBasketInfoBubbleListener,
        DeletableEditText.ClearTextListener,
        BasketLoyaltyOfferListener,
        WishlistIconClickedListener {

    private static final String TAG = BasketFilledFragmentViewModelImpl.class.getSimpleName();
    /**
     * Passed as the extra argument when the offers route is pushed from the loyalty tile, so that
     * screen is opened in its basket context.
     */
    public static final String IS_BASKET_OFFERS = "isBasketoffers";
    /**
     * Set by onBasketTileQuantityClicked and read later by onQuantityItemClickListener and
     * onDialogPositive; onMenuClicked does not update it.
     */
    String itemId;
    /**
     * Last item picked through the menu or the quantity spinner, passed along when a zero quantity
     * is confirmed as a delete.
     */
    LocalBasketItem item;
    public String deviceUniqueId;
    // Live datas Start
    public MutableLiveData<BasketService> reinsuranceIdSuffixMutable = new MutableLiveData<>();
    public MutableLiveData<BasketItemQuantities> quantityListMutable = new MutableLiveData<>();
    public MutableLiveData<BasketOptionButtons> basketOptionButtons = new MutableLiveData<>();
    public MutableLiveData<Boolean> showCancelView = new MutableLiveData<>();
    public MutableLiveData<Boolean> showQuantitySelector = new MutableLiveData<>();
    public MutableLiveData<BasketLoyaltyState> basketLoyaltyData = new MutableLiveData<>();
    public MutableLiveData<Boolean> goToLoyaltyGdprScreen = new MutableLiveData<>();
    public MutableLiveData<List<String>> paymentIconsUrlList = new MutableLiveData<>();
    public MutableLiveData<Boolean> closeInfoBubble = new MutableLiveData<>();
    public MutableLiveData<String> applyGoldStyle = new MutableLiveData<>();
    public MutableLiveData<Integer> basketShippingModeTextColor = new MutableLiveData<>();
    public MutableLiveData<Boolean> basketRealtimeTracking = new MutableLiveData<>();
    /**
     * Set to true whenever the promo field is emptied or cleared and after a login completes.
     */
    public MediatorLiveData<Boolean> resetPromoBasket = new MediatorLiveData<>();
    public MediatorLiveData<String> displayBubbleInfoMessage = new MediatorLiveData<>();
    /**
     * Number of coupons that are both applied and valid, recomputed by handleAppliedPromoCode.
     */
    public MutableLiveData<Integer> applicablePromoCodeCount = new MutableLiveData<>();
    private static final int NO_PROMO_CODE_APPLIED = 0;
    // Live datas End

    // Other Attributes Start
    private final Aoc2SharedPreferences sharedPreferences;
    private final BasketViewModelImpl basketViewModel;
    private final BasketCoordinatorImpl basketCoordinator;
    private final SettingsConfigurationRepository settingsConfigurationRepository;
    //Recommendations
    private final RecommendationViewModelImpl recommendationViewModel;
    private final WishListViewModelImpl wishListViewModel;
    private final UserViewModel userViewModel;
    private final RNProfileCoordinatorImpl rnProfileCoordinator;
    /**
     * Wishlist item held while the user logs in, toggled once onUserChanged sees a logged-in user.
     */
    private WishListItemToUpdate productToAddToWishlist;
    /**
     * Set when a wishlist tap needs a login; cleared in onUserChanged.
     */
    private boolean isWishlistLoginRequested = false;
    /**
     * Set when the order button needs a login; cleared in onUserChanged.
     */
    private boolean requestLogin = false;
    /**
     * Observed forever so its basket source keeps firing outside the view lifecycle; the source is
     * removed in onCleared and clearViewModel.
     */
    MediatorLiveData<LocalBasket> localBasketMediatorLiveData = new MediatorLiveData<>();
    /**
     * Fallback cap for the quantity picker when the item has no SKU limit (a limit of 0).
     */
    private static final int DEFAULT_MAX_QUANTITY = 9;
    /**
     * Bit flags for the item menu, combined with OR: SHOW_DELETE | SHOW_REMOVE_FROM_WISH_LIST
     * gives 5, meaning delete plus remove-from-wishlist.
     */
    private static final int SHOW_DELETE = 1;
    static final int SHOW_ADD_TO_WISH_LIST = 2;
    static final int SHOW_REMOVE_FROM_WISH_LIST = 4;
    // Other Attributes End
    private boolean fidProgramActivated = false;

    // Coupon Code Start
    private EnrollmentInBasket enrollmentInBasket;
    /**
     * Updated on every keystroke, then used when the keyboard Done action applies the code.
     */
    private String enteredCoupon;

    // Coupon Code End

    public BasketFilledFragmentViewModelImpl(
            BasketViewModelImpl basketViewModel,
            RecommendationViewModelImpl recommendationViewModel,
            Aoc2SharedPreferences aoc2SharedPreferences,
            BasketCoordinatorImpl basketCoordinator,
            WishListViewModelImpl wishListViewModel,
            UserViewModelImpl userViewModelImpl,
            RNProfileCoordinatorImpl profileCoordinator,
            SettingsConfigurationRepository settingsConfigurationRepository) {
        this.sharedPreferences = aoc2SharedPreferences;
        this.basketViewModel = basketViewModel;
        this.basketCoordinator = basketCoordinator;
        // Starts both flags at false so the view gets a defined value before any interaction.
        this.showCancelView.setValue(false);
        this.showQuantitySelector.setValue(false);
        this.recommendationViewModel = recommendationViewModel;
        this.wishListViewModel = wishListViewModel;
        this.userViewModel = userViewModelImpl;
        this.rnProfileCoordinator = profileCoordinator;
        this.settingsConfigurationRepository = settingsConfigurationRepository;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        removeMediatorsSources();
    }

    @Override
    public void clearViewModel() {
        super.clearViewModel();
        removeMediatorsSources();

    }

    @Override
    public void viewReady(LifecycleOwner lifeCycleOwner) {
        // The reinsurance block depends on whether the user has a gold account.
        reinsuranceIdSuffixMutable.setValue(ReinsuranceUtils.getReinsuranceInfo(sharedPreferences, userViewModel.isGoldAccount()));
        // getT2SRecommendationsBodyData reads the remote basket's item ids, so recommendations are
        // requested only when that basket exists.
        if (basketViewModel.getRemoteBasket() != null) {
            recommendationViewModel.getT2SRecommendations(getT2SRecommendationsBodyData(), sharedPreferences.getProhibitedBrandsRecommendationsList(), null);
        }
        if (userViewModel.isGoldAccount()) {
            basketShippingModeTextColor.setValue(R.color.gold_color);
        } else {
            basketShippingModeTextColor.setValue(R.color.colorPrimary);
        }
        setObservers();
        showPaymentIcons();
        // When the loyalty program is on by default and enrolment is allowed, runs the same path
        // as the user switching the toggle on; otherwise it only posts the tracking flag.
        if (sharedPreferences.getIsLoyaltyProgramActiveByDefault() && shouldEnableEnrolmentInBasket()) {
            onBasketDefaultPromoStatusChanged(true);
        } else {
            basketRealtimeTracking.postValue(true);
        }
    }

    private void setObservers() {
        // MediatorLiveData forwards its sources only while it has an active observer, so this
        // empty observer keeps the basket source below live.
        localBasketMediatorLiveData.observeForever(localBasket -> {
            // set observing continuously
        });
        // Refreshes recommendations after a basket change whose operation type asks for it; other
        // changes are ignored.
        localBasketMediatorLiveData.addSource(basketViewModel.basket, localBasket -> {
            if (localBasket != null && localBasket.getBasketOperationType() != null &&
                    localBasket.getBasketOperationType().isRequiresRecommendationUpdate()) {
                recommendationViewModel.getT2SRecommendations(getT2SRecommendationsBodyData(), sharedPreferences.getProhibitedBrandsRecommendationsList(), null);
            }
         });
        // Lets onUserChanged finish a wishlist or order action that was waiting for a login.
        userViewModel.getObservableUser().observe(lifeCycleOwner, this::onUserChanged);

    }

    @Override
    public MutableLiveData<LocalBasket> getLocalBasket() {
        return basketViewModel.basket;
    }

    public MutableLiveData<Integer> getBasketItemsQuantitiesTotal() {
        return basketViewModel.getBasketItemsQuantitiesTotal();
    }

    public MutableLiveData<String> getAppliedPromotionMessage() {
        return basketViewModel.appliedPromotionMessage;
    }

    @Override
    public MutableLiveData<String> getBasketError() {
        return basketViewModel.basketError;
    }

    public MutableLiveData<Boolean> showWait() {
        return basketViewModel.showWait;
    }

    public MutableLiveData<Boolean> showKeyBoard() {
        return basketViewModel.showKeyBoard;
    }

    @Override
    public MutableLiveData<List<List<LocalProductMainDetails>>> recommendations() {
        return recommendationViewModel.recommendations;
    }

    @Override
    public void onLoyaltyOfferClicked() {
        rnProfileCoordinator.pushReactNativeRoute(RNProfileCoordinatorImpl.MY_OFFERS_ACTIVITY_KEY, IS_BASKET_OFFERS);
    }

    // Listeners Start
    @Override
    public void onMenuClicked(LocalBasketItem localBasketItem) {
        final String basketItemId = localBasketItem.getBasketItemId();
        item = localBasketItem;
        Aoc2Log.d(TAG, "onMenuClicked, itemId=" + basketItemId, false);
        int selection = SHOW_DELETE;
        // Wishlist options are added only for wishlist-able items that have a product id; the
        // current wishlist state picks remove or add.
        if (localBasketItem.isWishListAble() && localBasketItem.getProductId() != null) {
            selection |= wishListViewModel.isInWishList(localBasketItem.getProductId()) ?
                    SHOW_REMOVE_FROM_WISH_LIST :
                    SHOW_ADD_TO_WISH_LIST;
        }
        // Carries the item, its id and the flag mask to the view; deleteItem later reads the id
        // back from this value.
        basketOptionButtons.setValue(new BasketOptionButtons(localBasketItem, basketItemId, selection));
    }

    @Override
    public void onProductClicked(LocalBasketItem localBasketItem) {
        final String productId = localBasketItem.getProductId();
        Aoc2Log.d(TAG, "onProductClicked, productId=" + productId, false);
        basketCoordinator.onProductSelected(productId, localBasketItem.isProductSet(), "product screen");
    }

    @Override
    public void onBasketTileQuantityClicked(LocalBasketItem localBasketItem) {
        if (localBasketItem != null) {
           Aoc2Log.d(TAG, "onQuantityClicked, itemId=" + localBasketItem.getBasketItemId() + ", qty=" + localBasketItem.getQuantity(), false);
           itemId = localBasketItem.getBasketItemId();
           item = localBasketItem;
           int stockLevel = localBasketItem.getStockLevel();
           // Quantity range derivation: with stock 5 and SKU limit 0, the limit becomes 9 and the
           // max is 5 because stock is below the limit; with stock 0 the max is the limit itself.
           int limit = (int) localBasketItem.getcLimitSkuNumber();
           if (limit == 0) {
               limit = DEFAULT_MAX_QUANTITY;
           }
           int nbEngravings = localBasketItem.getNbEngravings();
           // Stock at or above the limit, or a stock level of 0, leaves the cap at the limit;
           // otherwise the stock level is the cap.
           int maxQuantity = stockLevel == 0 || stockLevel >= limit ? limit : stockLevel;
           int minOrderQuantity = localBasketItem.getMinOrderQuantity();
           int stepQty = localBasketItem.getStepQuantity();
           // A step of 0 is treated as 1 so the range generator always advances.
           stepQty = stepQty == 0 ? 1 : stepQty;
           // The lower bound never drops below the number of engravings; with a minimum order of 1
           // and 2 engravings, the list starts at 2.
           int startPos = Math.max(minOrderQuantity, nbEngravings);
           // Continuing the example, the list is built from start 2, max 5 and step 1, and the
           // current quantity is passed alongside it for preselection.
           List<Integer> quantityList = NumberUtils.numberList(startPos, maxQuantity, stepQty);
           BasketItemQuantities quantities = new BasketItemQuantities(quantityList, localBasketItem.getQuantity());
           quantityListMutable.setValue(quantities);
        } else {
            Aoc2Log.e(TAG, "onBasketTileQuantityClicked: localBasket is null when click on quantity spinner.");
        }
    }

    @Override
    public void onWishlistClicked(final WishListItemToUpdate wishListItem) {
        // Guests are sent to login, and the item is kept so onUserChanged can toggle it
        // afterwards.
        if (sharedPreferences.isUserLoggedIn()) {
            wishListViewModel.toggle(wishListItem);
        } else {
            isWishlistLoginRequested = true;
            productToAddToWishlist = wishListItem;
            basketCoordinator.onUserLoginRequested();
        }
    }

    @Override
    public void onItemPromoConditionsClicked(LegalConditionsModel legalConditions) {
        basketCoordinator.onPromoConditionsClicked(legalConditions);
    }

    @Override
    public void onGwpLinkClicked() {
        basketCoordinator.onGwpLinkClicked(LocaleUtils.getSiteUrl());
    }

    @Override
    public void onCodePromosClicked(String localBasketId, List<CouponItem> couponItems) {
        basketCoordinator.onCodePromoClicked(localBasketId, couponItems);
    }

    @Override
    public void deleteItem(LocalBasketItem localBasketItem) {
        // Uses the item id stored with the menu options rather than the argument's id; nothing
        // happens if no menu was opened.
        if (basketOptionButtons.getValue() != null) {
            String itemId = basketOptionButtons.getValue().getItemId();
            basketViewModel.deleteProductFromBasket(null, itemId, localBasketItem, "smart_button");
            showCancelView.setValue(false);
            showWait(true);
        }
    }

    @Override
    public void onDeleteClicked(LocalBasketItem localBasketItem) {
        basketViewModel.deleteProductFromBasket(null, localBasketItem.getBasketItemId(), localBasketItem, "swipe");
        showWait(true);
    }

    @Override
    public void onQuantityItemClickListener(int quantity) {
        // Picking 0 asks for confirmation instead of updating; the payload is this instance so
        // onDialogPositive can recognise its own dialog.
        if (quantity == 0) {
            Dialog.Builder builder = new Dialog.Builder();
            builder.setPayload(this);
            builder.setTitleRes(R.string.checkout_cart_remove_product);
            builder.setPositiveButtonRes(R.string.checkout_cart_remove_product_confirm);
            builder.setNeutralButtonRes(R.string.checkout_cart_remove_product_cancel);
            builder.setShowButtons(3);
            dialog.setValue(builder.build());
        } else {
            showWait(true);
            basketViewModel.updateItemQuantity(itemId, quantity);
        }
        // The selector closes whichever branch ran.
        showQuantitySelector.setValue(false);
    }

    @Override
    public void onDialogPositive(Object payload) {
        // Confirms the zero-quantity removal using the item and id saved by the quantity tap;
        // other dialogs go to the base class.
        if (payload == this) {
            showWait(true);
            basketViewModel.deleteProductFromBasket(null, itemId, item, "quantity_0");
        } else {
            super.onDialogPositive(payload);
        }
    }

    @Override
    public void onAddToBasketClicked(LocalProductMainDetails localProductMainDetails) {
        basketViewModel.addProductToBasket(localProductMainDetails.getVariantId(), localProductMainDetails, null, "cart screen");
    }

    @Override
    public void onOpenProductDetailsPageClicked(LocalProductMainDetails localProductMainDetails) {
        final String productId = localProductMainDetails.getProductId();
        Aoc2Log.d(TAG, "onProductClicked, productId=" + productId, false);
        basketCoordinator.onProductSelected(productId, localProductMainDetails.isProductSet(), "product screen");
    }


    @Override
    public MutableLiveData<Boolean> loadingRecommendation() {
        return recommendationViewModel.loadingRecommendations;
    }

    @Override
    public void onOrderButtonClicked() {
        if (sharedPreferences.isUserLoggedIn()) {
            // Logged-in users see the GDPR screen only when they are new to the loyalty program
            // and the toggle is on; otherwise the value posted is false.
            boolean showGdpr = userViewModel.isNewFid() && fidProgramActivated;
            goToLoyaltyGdprScreen.setValue(showGdpr);
        } else {
            requestLogin = true;
            basketCoordinator.onUserLoginRequested();
        }
    }

    @Override
    public void onBasketCustomerServiceClicked(Context context) {
        // Nothing happens when the phone number key is missing from local config.
        String customerPhoneService = sharedPreferences.getLocalConfig().getValue("REINSURANCE_PHONE_CUSTOMER_SERVICE");
        if (customerPhoneService != null) {
            basketCoordinator.callPhoneNumber(context, customerPhoneService);
        }

    }

    @Override
    public void onBasketPromoConditionsClicked(LegalConditionsModel legalConditions) {
        if (legalConditions != null) {
            basketCoordinator.onPromoConditionsClicked(legalConditions);
        }
    }

    @Override
    public void onBasketDefaultPromoStatusChanged(boolean status) {
        // The whole toggle is ignored unless loyalty can be activated and the user is not already
        // enrolled.
        if (shouldEnableEnrolmentInBasket()) {
            // The choice is persisted and also kept in fidProgramActivated for the order flow.
            sharedPreferences.setUserLoyaltyWaiting(status);
            fidProgramActivated = status;
            // Logged-in users new to the program also have their status sent to the server.
            if (sharedPreferences.isUserLoggedIn() && userViewModel.isNewFid()) {
                showWait(true);
                basketViewModel.updateUserFidStatus(sharedPreferences.getCustomerId(), status);
            }
            // The enrolment coupon is handled for guests and for logged-in users new to the
            // program; others only get the tracking flag.
            if (!sharedPreferences.isUserLoggedIn() || (sharedPreferences.isUserLoggedIn() && userViewModel.isNewFid())) {
                if (enrollmentInBasket != null) {
                    String enrollmentCouponCode = enrollmentInBasket.getEnrollmentCouponCode();
                    if (status) {
                        // Switching on with an enrolment code: if a coupon is already applied and
                        // only one coupon is allowed per order, the code replaces it; otherwise it
                        // is added.
                        if (enrollmentCouponCode != null && basketViewModel.isCouponAppliedToBasket() && !sharedPreferences.isAllowMultipleCouponOnOrder()) {
                            showWait(true);
                            basketViewModel.replaceCouponCodeOfBasket(enrollmentCouponCode, null,
                                    sharedPreferences.isAllowMultipleCouponOnOrder());
                        } else if (enrollmentCouponCode != null) {
                            showWait(true);
                            basketViewModel.applyCouponCodeToBasket(enrollmentCouponCode);
                        } else {
                             // No enrolment code means no basket request, so tracking is posted at
                             // once.
                             basketRealtimeTracking.postValue(true);
                        }
                    } else {
                        basketRealtimeTracking.postValue(true);
                        // Switching off removes the enrolment coupon from the basket after posting
                        // the tracking flag.
                        basketViewModel.deleteEnrolmentCouponCodeFromBasket(enrollmentCouponCode);
                    }
                } else {
                    basketRealtimeTracking.postValue(true);
                }
            } else {
                basketRealtimeTracking.postValue(true);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // The event is consumed only for the Done action and once text has been entered; other
        // actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && enteredCoupon != null) {
            applyPromocode();
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // An empty or unfilled field resets the promo area; a filled one is only stored until Done
        // is pressed.
        enteredCoupon = charSequence.toString();
        boolean enrolIsNull = !StringUtils.isFilled(enteredCoupon);
        if (enrolIsNull) {
            resetPromoBasket.setValue(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not used
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // not used
    }

    @Override
    public void onInfoBubbleClicked() {
        Aoc2Log.d(TAG, "on info bubble clicked => DO ACTION");
        closeInfoBubble.setValue(true);
    }

    @Override
    public void onTextCleared(DeletableEditText view) {
        // With one coupon allowed per order, clearing the field also removes the coupon from the
        // basket; with several allowed, only the UI is reset.
        if (!sharedPreferences.isAllowMultipleCouponOnOrder()) {
            basketViewModel.deleteCouponCodeFromBasket();
        }
        resetPromoBasket.setValue(true);
    }

    @Override
    public void patchBasketItemsEngravings(String selectedEngravedVariantId, SingleEngrave selectedSingleEngraveData, List<SlidingBasketEngravingView> existingSlidingBasketEngravingViewList) {
        // Rebuilds the remaining engravings by dropping the one equal to the selection from the
        // views shown.
        List<SingleEngrave> engravings = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(existingSlidingBasketEngravingViewList)) {
            for (SlidingBasketEngravingView existingSlidingBasketEngravingView : existingSlidingBasketEngravingViewList) {
                if (!existingSlidingBasketEngravingView.getSingleEngraveData().equals(selectedSingleEngraveData)) {
                    engravings.add(existingSlidingBasketEngravingView.getSingleEngraveData());
                }
            }
        }

        // The remaining engravings are sent as JSON, or as an empty string when none are left.
        String engravingsString = CollectionUtils.isNotEmpty(engravings) ? new Gson().toJson(engravings) : "";
        // The basket item is looked up by variant id and must exist with a non-null quantity
        // before anything is patched.
        if (basketViewModel.getRemoteBasket() != null
                && basketViewModel.getRemoteBasket().getBasketItemByVariantId(selectedEngravedVariantId) != null
                && basketViewModel.getRemoteBasket().getBasketItemByVariantId(selectedEngravedVariantId).getQuantity() != null) {
            int basketItemQuantity = basketViewModel.getRemoteBasket().getBasketItemByVariantId(selectedEngravedVariantId).getQuantity();
            // Removing an engraving lowers the quantity by one but never below 1: 3 becomes 2, 1
            // stays 1.
            int newBasketItemQuantity = basketItemQuantity > 1 ? basketItemQuantity - 1 : 1;
            basketViewModel.patchBasketItemsEngravings(selectedEngravedVariantId, newBasketItemQuantity, engravingsString);

        }
    }


    // Listeners End

    // Utils Start
    private void onUserChanged(User user) {
        // Both pending flags are checked independently, so if both were set the post-login refresh
        // runs twice.
        if (sharedPreferences.isUserLoggedIn()) {
            if (isWishlistLoginRequested) {
                isWishlistLoginRequested = false;
                wishListViewModel.toggle(productToAddToWishlist);
                setBasketAfterLogin();
            }
            if (requestLogin) {
                requestLogin = false;
                setBasketAfterLogin();
            }
        }
    }

    /**
     * After login the promo field is reset, the loyalty tile is recomputed and the cart-merged
     * wording is shown in the info bubble.
     */
    private void setBasketAfterLogin() {
        resetPromoBasket.setValue(true);
        setBasketLoyaltyState();
        displayBubbleInfoMessage.setValue(sharedPreferences.getWordingConfig().getValue("cart-is-merged"));
    }

    private void updateEnrolmentInBasketData() {
        if (shouldEnableEnrolmentInBasket()) {
            // The enrolment config is read only when it is a map; any other value leaves
            // enrollmentInBasket unchanged.
            final Object obj = settingsConfigurationRepository.getSiteConfig().get("c_enrolmentInBasket");
            if (obj instanceof Map) {
                enrollmentInBasket = new EnrollmentInBasket((Map<String, Object>) obj);
                String basketPromotionMessageInCart = sharedPreferences.getBasketPromotionDetails();
                Date currentDate = new Date();
                String currentDateString = DateUtils.getDateAsString(currentDate);
                // The offer is in time when there is no end date, or when today's formatted date
                // compares as a string no greater than the end date; a null formatted date counts
                // as out of time.
                boolean isBasketPromotionMessageInTime = enrollmentInBasket.getEndDate() == null ||
                        !(currentDateString == null || currentDateString.compareTo(enrollmentInBasket.getEndDate()) > 0);
                // A stored promotion message replaces the default one only when the offer is
                // enabled, in time and that message is filled; conditions and legals are attached
                // whenever the first three checks pass.
                if (Boolean.TRUE.equals(enrollmentInBasket.getEnableOfferInBasket()) && isBasketPromotionMessageInTime
                        && basketPromotionMessageInCart != null) {
                    if (StringUtils.isFilled(basketPromotionMessageInCart)) {
                        enrollmentInBasket.setDefaultBasketEnrollmentMessage(basketPromotionMessageInCart);
                    }
                    enrollmentInBasket.setShouldShowBasketPromoConditions(true);
                    enrollmentInBasket.setBasketPromoConditions(sharedPreferences.getBasketPromotionLegals());
                } else if (StringUtils.isFilled(enrollmentInBasket.getDefaultBasketEnrollmentMessage())) {
                    String basketDefaultEnrollmentMessage = enrollmentInBasket.getDefaultBasketEnrollmentMessage();
                    enrollmentInBasket.setDefaultBasketEnrollmentMessage(basketDefaultEnrollmentMessage);
                }
            }
        }
    }

    private boolean shouldEnableEnrolmentInBasket() {
        // Enrolment is offered only when loyalty can be activated and the user is not yet in the
        // program.
        return sharedPreferences.canActivateLoyalty() && !userViewModel.isUserFidProgramActivated();
    }

    /**
     * Picks the gauge shown on the loyalty tile and publishes it with the loyalty info and
     * enrolment data.
     */
    void setBasketLoyaltyState() {
        updateEnrolmentInBasketData();
        if (getLocalBasket() != null && getLocalBasket().getValue() != null) {
            LocalLoyaltyInfo loyaltyObjectBasket = getLocalBasket().getValue().getLocalLoyaltyInfo();
            GaugeType gaugeType = GaugeType.UNLIMITED_ENROLLMENT_GAUGE;
            // Logged-in unlimited users who cannot enrol and have loyalty info get a
            // market-specific gauge: DE in Germany, the CZ/PL gauge in Poland for FID members,
            // else the unlimited enrolment gauge.
            if (sharedPreferences.isUserLoggedIn() && sharedPreferences.getIsUnlimited() && !shouldEnableEnrolmentInBasket() && loyaltyObjectBasket != null) {
                if (MarketConfig.isDEMarket()) {
                    gaugeType = GaugeType.UNLIMITED_DE_GAUGE;
                } else if (MarketConfig.isPLMarket() && loyaltyObjectBasket.getCIsFID() != null && loyaltyObjectBasket.getCIsFID()) {
                    gaugeType = GaugeType.UNLIMITED_CZ_PL_GAUGE;
                }
                basketLoyaltyData.setValue(new BasketLoyaltyState(gaugeType, loyaltyObjectBasket, enrollmentInBasket));
            } else {
                LocalLoyaltyInfo localLoyaltyInfo;
                // Without loyalty info a placeholder is built holding only the points the basket
                // could earn, so the tile still has a value.
                if (loyaltyObjectBasket == null) {
                    loyaltyObjectBasket = new LocalLoyaltyInfo();
                    loyaltyObjectBasket.setCLoyaltyPointToGain(getLocalBasket().getValue().getLoyaltyPointPotentiallyGained());
                    localLoyaltyInfo = loyaltyObjectBasket;
                } else {
                    localLoyaltyInfo = loyaltyObjectBasket;
                }
                // In this branch the unlimited flag alone chooses between the enrolment gauge and
                // the empty gauge.
                if (sharedPreferences.getIsUnlimited()) {
                    basketLoyaltyData.setValue(new BasketLoyaltyState(GaugeType.UNLIMITED_ENROLLMENT_GAUGE, localLoyaltyInfo, enrollmentInBasket));
                } else {
                    basketLoyaltyData.setValue(new BasketLoyaltyState(GaugeType.EMPTY_GAUGE, localLoyaltyInfo, enrollmentInBasket));
                }
            }
        } else {
            // With no basket value the tile gets an empty gauge and no data.
            basketLoyaltyData.setValue(new BasketLoyaltyState(GaugeType.EMPTY_GAUGE, null, null));
        }
    }

    /**
     * Uses the same replace-or-add rule as the enrolment coupon: replace when a coupon is applied
     * and only one is allowed, otherwise add.
     */
    private void applyPromocode() {
        showWait(true);
        if (enteredCoupon != null && basketViewModel.isCouponAppliedToBasket() && !sharedPreferences.isAllowMultipleCouponOnOrder()) {
            showWait(true);
            basketViewModel.replaceCouponCodeOfBasket(enteredCoupon, null,
                    sharedPreferences.isAllowMultipleCouponOnOrder());
        } else if (enteredCoupon != null) {
            showWait(true);
            basketViewModel.applyCouponCodeToBasket(enteredCoupon);
        }
    }

    private void removeMediatorsSources() {
        localBasketMediatorLiveData.removeSource(basketViewModel.basket);
    }

    @Override
    public void onMyAccountCgvClicked() {
        String cgv = sharedPreferences.getLocalConfig().getValue("cgvUrl");
        if (cgv != null) {
            basketCoordinator.onMyAccountCgvClicked(cgv);
        }
    }

    @Override
    public void onMyAccountCguClicked() {
        String cgu = sharedPreferences.getLocalConfig().getValue("cguUrl");
        if (cgu != null) {
            basketCoordinator.onMyAccountCguClicked(cgu);
        }
    }

    @Override
    public void onShippingConditionClicked(String anchor) {
        // The text arrives as an HTML snippet; only its link target is passed to the coordinator.
        anchor = extractAnchorLinks(anchor);
        basketCoordinator.onShippingConditionClicked(anchor);
    }

    private T2SRecommendationsBody getT2SRecommendationsBodyData() {
        // Basket item ids are joined with "|" and used for both the basket and item fields; the
        // remote basket must be non-null here.
        String bp = StringUtils.listToString(basketViewModel.getRemoteBasket().getBasketItemsIdsList(), "|", "", "");
        String cid = T2sUtils.Companion.getT2sCidValue();
        T2SRecommendationsBody t2SRecommendationsBody = new T2SRecommendationsBody();
        t2SRecommendationsBody.setTID(deviceUniqueId);
        t2SRecommendationsBody.setPID(T2sUtils.Companion.getT2sPidValue(T2sUtils.T2SPidValues.T2S_PID_CART_PAGE));
        t2SRecommendationsBody.setBp(bp);
        t2SRecommendationsBody.setIID(bp);
        t2SRecommendationsBody.setCID(cid);
        t2SRecommendationsBody.setUEM(userViewModel.getUserEncryptedEmail());
        return t2SRecommendationsBody;
    }

    private void showPaymentIcons() {
        List<String> listImages = new ArrayList<>();
        // The config holds icon ids separated by "|"; each id is then looked up again in the same
        // config to get the icon's path.
        String paymentIconsIds = sharedPreferences.getAppConfig().getValue("PAYMENT_ICONS_IDS");
        if (StringUtils.isFilled(paymentIconsIds)) {
            List<String> paymentIconsIdsList = null;
            if (paymentIconsIds != null) {
                paymentIconsIdsList = new ArrayList<>(Arrays.asList(paymentIconsIds.split("\\|")));
            }
            if (CollectionUtils.isNotEmpty(paymentIconsIdsList)) {
                String hubURLBase = sharedPreferences.getHubUrlBase();
                if (hubURLBase != null) {
                    // Ensures exactly one slash between base and path: base "h" with path "p.png"
                    // gives "h/p.png".
                    if (!hubURLBase.endsWith("/")) {
                        hubURLBase = hubURLBase.concat("/");
                    }
                }
                for (String selectedPaymentIconId : paymentIconsIdsList) {
                    String selectedPaymentIconUrl = sharedPreferences.getAppConfig().getValue(selectedPaymentIconId);
                    // Ids without a filled path are skipped, so the list can be shorter than the
                    // id list.
                    if (StringUtils.isFilled(selectedPaymentIconUrl)) {
                        String imageUrl = hubURLBase + selectedPaymentIconUrl;
                        listImages.add(imageUrl);
                    }
                }
                // Published only when at least one id was configured; it may be an empty list if
                // no id resolves.
                paymentIconsUrlList.setValue(listImages);
            }

        }
    }

    @Override
    public void onCouponDelete(CouponItem couponItem) {
        // Coupons without an id are ignored and no wait indicator is shown.
        if (couponItem != null && couponItem.getCouponItemId() != null) {
            showWait.setValue(true);
            basketViewModel.deleteCouponCodeById(couponItem.getCouponItemId(), basketViewModel);
        }
    }

    /**
     * Counts coupons whose status is "applied" and which are marked valid; a null or empty list
     * posts 0, and postValue allows calls off the main thread.
     */
    public void handleAppliedPromoCode(List<CouponItem> couponItemsList) {
        if (couponItemsList != null && !couponItemsList.isEmpty()) {
            List<CouponItem> validPromoCodesSlotList = new ArrayList<>();
            for (CouponItem couponItem : couponItemsList) {
                if (couponItem.getStatusCode() != null && couponItem.getStatusCode().getValue().equals("applied")
                        && Boolean.TRUE.equals(couponItem.getValid())) {
                    validPromoCodesSlotList.add(couponItem);
                }
            }
            applicablePromoCodeCount.postValue(validPromoCodesSlotList.size());
        } else {
            applicablePromoCodeCount.postValue(NO_PROMO_CODE_APPLIED);
        }

    }

    private String extractAnchorLinks(String str) {
        // Takes the text after the eight characters of a href=" and up to the next quote followed
        // by a closing angle bracket: <a href="#ship">Terms</a> gives #ship.
        int startIdx = str.indexOf("a href=\"");
        str = str.substring(startIdx + 8);
        int endIdx = str.indexOf("\">");
        str = str.substring(0, endIdx);
        return str;
    }

}
