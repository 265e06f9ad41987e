/*
 * Maps string screen keys to Activity classes and turns navigation requests from view models into
 * pushes, replacements or finishes of those screens. The init block registers every key once per
 * instance, and the navigation methods then refer only to keys, passing screen arguments as JSON
 * strings built with Gson or as raw strings. A login or sign-up detour is handled statefully: the
 * intended destination is held in nextScreenData until consumeNextScreenData hands it over once
 * and clears it. Screens reached from a HomeCardsActivity are usually pushed on top of it, while
 * from other screens the current one is replaced.
 */
package fr.valnodor.aoc2.ui.base.coordinator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.google.gson.Gson

import fr.valnodor.aoc2.data.accountsettings.addressesettings.local.LocationParams
import fr.valnodor.aoc2.data.productsdetails.local.RNNotifyMeData
import fr.valnodor.aoc2.data.profile.NextScreenData
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.account.login.LoginActivity
import fr.valnodor.aoc2.ui.account.phonevalidation.RNAccountPhoneValidationActivity
import fr.valnodor.aoc2.ui.account.register.withoutcard.RNRegisterWithoutCardActivity
import fr.valnodor.aoc2.ui.account.resetpassword.ResetPasswordActivity
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.accountsettings.addressesettings.addresseslist.RNAddressesListActivity
import fr.valnodor.aoc2.ui.accountsettings.addressesettings.adressesform.RNAddressFormActivity
import fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist.LocationListSelectorActivity
import fr.valnodor.aoc2.ui.accountsettings.communicationsettings.RNCommunicationSettingsActivity
import fr.valnodor.aoc2.ui.accountsettings.creditCardsSettings.RNCreditCardsSettingsActivity
import fr.valnodor.aoc2.ui.accountsettings.main.RNAccountSettingsActivity
import fr.valnodor.aoc2.ui.accountsettings.profilesettings.RNProfileSettingsActivity
import fr.valnodor.aoc2.ui.adventCalendar.RNAdventCalendarActivity
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.ui.base.activity.ShowNavBar
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivity
import fr.valnodor.aoc2.ui.basket.main.BasketDetailActivity
import fr.valnodor.aoc2.ui.booking.BookingActivity
import fr.valnodor.aoc2.ui.checkout.giftcards.GiftCardBarCodeScannerActivity
import fr.valnodor.aoc2.ui.checkout.giftwrap.RNGiftWrapActivity
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsActivity
import fr.valnodor.aoc2.ui.checkout.samples.RNSamplesActivity
import fr.valnodor.aoc2.ui.checkout.shippingaddresses.RNShippingAddressesActivity
import fr.valnodor.aoc2.ui.checkout.shippingmethods.RNShippingMethodsActivity
import fr.valnodor.aoc2.ui.clickandcollect.main.ClickAndCollectActivity
import fr.valnodor.aoc2.ui.cookiebanner.CookieBannerActivity
import fr.valnodor.aoc2.ui.deeplink.DeepLinkActivity
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivity
import fr.valnodor.aoc2.ui.inspiration.main.InspirationActivity
import fr.valnodor.aoc2.ui.internalbrowser.InternalBrowserActivity
import fr.valnodor.aoc2.ui.loyaltyprogram.main.RNLoyaltyProgramActivity
import fr.valnodor.aoc2.ui.loyaltyprogramgdpr.RNLoyaltyProgramGdprActivity
import fr.valnodor.aoc2.ui.onboarding.OnboardingActivity
import fr.valnodor.aoc2.ui.onboarding.countryselector.RNCountrySelectorActivity
import fr.valnodor.aoc2.ui.onboarding.countryselector.RNCountrySelectorActivityViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.languageselector.RNLanguageSelectorActivity
import fr.valnodor.aoc2.ui.onboarding.languageselector.RNLanguageSelectorActivityViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.localeselector.RNLocaleSelectorActivity
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsActivity
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsImageFullScreenActivity
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsInfo
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsSimpleTextActivity
import fr.valnodor.aoc2.ui.productdetails.engravingoptions.RNProductEngravingOptionsActivity
import fr.valnodor.aoc2.ui.productdetails.notifyme.RNProductNotifyMeActivity
import fr.valnodor.aoc2.ui.productdetails.productreviews.RNProductReviewsActivity
import fr.valnodor.aoc2.ui.productdetails.productreviews.RNProductWriteReviewActivity
import fr.valnodor.aoc2.ui.productdetails.productset.ProductSetActivity
import fr.valnodor.aoc2.ui.productslist.ProductsListActivity
import fr.valnodor.aoc2.ui.productslist.filter.FilterActivity
import fr.valnodor.aoc2.ui.productslist.filter.filterbrandcriteria.FilterBrandCriteriaActivity
import fr.valnodor.aoc2.ui.productslist.filter.filtercategorycriteria.FilterCategoryCriteriaActivity
import fr.valnodor.aoc2.ui.productslist.filter.filterpricecriteria.FilterPriceCriteriaActivity
import fr.valnodor.aoc2.ui.productslist.filter.filtersimplecriteria.FilterSimpleCriteriaActivity
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl
import fr.valnodor.aoc2.ui.profile.gdprpoints.RnGDPRPointsActivity
import fr.valnodor.aoc2.ui.profile.main.RNProfileActivity
import fr.valnodor.aoc2.ui.promobannerdetail.PromoBannerDetailsActivity
import fr.valnodor.aoc2.ui.purchaseHistory.main.RNPurchaseHistoryActivity
import fr.valnodor.aoc2.ui.purchaseHistory.orderDetails.RNOrderDetailsActivity
import fr.valnodor.aoc2.ui.rnenvironment.RNEnvironmentSelectorActivity
import fr.valnodor.aoc2.ui.shop.main.ShopActivity
import fr.valnodor.aoc2.ui.shop.main.bysubcategories.SubCategoriesActivity
import fr.valnodor.aoc2.ui.splash.SplashActivity
import fr.valnodor.aoc2.ui.store.details.StoreDetailsActivity
import fr.valnodor.aoc2.ui.store.main.FromScreen
import fr.valnodor.aoc2.ui.store.main.StoreActivity
import fr.valnodor.aoc2.ui.store.main.storeservices.RNServiceDetailsActivity
import fr.valnodor.aoc2.ui.wishlist.main.WishlistActivity
import fr.valnodor.aoc2.utils.Aoc2Log

import java.util.HashMap

/**
 * This class handles navigation for the full application.
 */
open class AppCoordinatorImpl() :
    BaseCoordinatorImpl(),
    AppCoordinator {

    /**
     * Screen keys, shared by the registrations below and by callers of pushNewActivity, plus JSON
     * tracking payloads holding a pageID and a template that are handed to some registrations.
     */
    companion object {
        const val DEEP_LINK = "deeplink"

        //SHOP
        const val SHOP = "shop"
        const val PRODUCTS_LIST_ACTIVITY_KEY = "productsListActivity"
        const val CATEGORY_ID = "categoryId"
        const val PRODUCTS_DETAILS_ACTIVITY_KEY = "productsDetailsActivity"
        private const val PRODUCTS_SET_ACTIVITY_KEY = "productsSetActivity"
        const val SUB_CATEGORIES_ACTIVITY_KEY = "shopSubCategoriesActivity"
        private const val RN_PRODUCT_NOTIFY_ME_ACTIVITY_KEY = "RNProductNotifyMeActivity"
        protected const val PRODUCTS_DETAILS_IMAGE_FULLSCREEN_ACTIVITY_KEY = "productDetailsImageFullScreenActivity"
        protected const val PRODUCTS_DETAILS_SIMPLE_TEXT_ACTIVITY_KEY = "ProductDetailsSimpleTextActivity"
        protected const val RN_PRODUCTS_REVIEWS_ACTIVITY_KEY = "RNProductReviewsActivity"
        protected const val RN_PRODUCT_ENGRAVING__OPTIONS_ACTIVITY_KEY = "RNProductEngravingOptionsActivity"
        protected const val FILTER_ACTIVITY_KEY = "filterActivity"
        const val RN_PRODUCTS_WRITE_REVIEW_ACTIVITY_KEY = "RNProductWriteReviewActivity"
        protected const val FILTER_BRAND_CRITERIA_ACTIVITY_KEY = "filterBrandCriteriaActivity"
        protected const val FILTER_PRICE_CRITERIA_ACTIVITY_KEY = "filterPriceCriteriaActivity"
        protected const val FILTER_NOTES_CRITERIA_ACTIVITY_KEY = "filterNotesCriteriaActivity"
        protected const val FILTER_CATEGORY_CRITERIA_ACTIVITY_KEY = "filterCategoryCriteriaActivity"
        const val FILTER_CRITERIA_ACTIVITY_ID = "criteriaId"
        const val FILTER_CRITERIA_ACTIVITY_TITLE = "criteriaTitle"
        const val PROFILE = "profile"
        /**
         * Passed as the tracking argument of the PROFILE registration; like the other
         * TRACKING_PARAMS constants it must stay valid JSON text because it is a literal object,
         * not something built by Gson.
         */
        const val PROFILE_TRACKING_PARAMS = "{\"pageID\": \"home my account\", \"template\": \"my account\" }"
        const val WISHLIST = "wishlist"
        /**
         * Keys declared as var can be reassigned; the init block reads their values when an
         * instance is built, so a change made afterwards does not alter what that instance
         * registered.
         */
        @JvmField
        var RN_WISH_LIST_ACTIVITY_KEY = "account.wishlist"
        const val WISHLIST_TRACKING_PARAMS = "{\"pageID\": \"my wishlist\", \"template\": \"my account\" }"
        @JvmField
        var RN_ACCOUNT_GDPR_KEY = "account.gdpr"
        const val RN_ACCOUNT_GDPR_KEY_TRACKING_PARAMS = "{\"pageID\": \"card discover\", \"template\": \"my account\" }"
        const val RN_ACCOUNT_GDPR_KEY_FOR_REQUEST_TRACKING_PARAMS = "{\"pageID\": \"fidelity program subscription\", \"template\": \"checkout\" }"
        const val RESET_PASSWORD_ACTIVITY = "ResetPasswordActivity"
        const val ACCOUNT_PHONE_VALIDATION = "account.phoneValidation"
        @JvmField
        var RN_ACCOUNT_GDPR_KEY_FOR_REQUEST = "account.gdprForRequest"
        var RN_LOYALTY_GDPR_POINT_KEY = "account.gdprPoints"
        const val INSPIRATION = "inspiration"
        const val INSPIRATION_TRACKING_PARAMS = "{\"pageID\": \"inspirations homepage\", \"template\": \"inspirations\" }"
        const val COOKIE_BANNER = "account.cookies"
        const val BASKET = "basket"
        const val SHOP_INTERNAL_BROWSER_KEY = "shop.internalBrowser"
        const val ENVIRONMENT_SELECTOR = "environmentSelector"
        const val SPLASH = "splash"
        const val STORE = "store"
        const val LOGIN = "login"
        const val LOGIN_TRACKING_PARAMS = "{\"pageID\": \"identification\", \"template\": \"my account\" }"
        const val STORE_DETAILS_ACTIVITY_KEY = "storeDetailsActivity"
        const val ONBOARDING = "onboarding"
        const val ONBOARDING_TRACKING_PARAMS = "{\"pageID\": \"on boarding\", \"template\": \"on boarding\" }"
        const val HOME_CARDS = "homeCards"
        const val HOME_CARDS_TRACKING_PARAMS = "{\"pageID\": \"homepage\", \"template\": \"homepage\" }"
        const val MAIN_CHECKOUT_SCREEN_TRACKING_PARAMS = "{\"pageID\": \"cart steps\", \"template\": \"checkout\" }"
        const val PAYMENT_METHODS_SCREEN_TRACKING_PARAMS = "{\"pageID\": \"payment\", \"template\": \"checkout\" }"
        const val CLICK_AND_COLLECT_ACTIVITY_KEY = "clickAndCollectActivity"
        var GIFT_CARD_BAR_CODE_SCANNER_KEY = "GiftCardBarCodeScannerKey"
        @JvmField
        var INTERNAL_BROWSER_KEY = "internal.browser"
        var OFFERS_MISSION = "offers.mission"
        @JvmField
        var BOOKING_KEY = "bookingActivity"
        var STORE_LOCATOR = "storeLocator"
        var CHECKOUT_BASKET = "checkout.basket"
        @JvmField
        var ACCOUNT_SETTINGS_LOCALE_SELECTOR = "account.settings.localeSelector"
        const val ACCOUNT_SETTINGS_ADDRESS_FORM = "account.settings.addressForm"
        const val LOCATION_LIST = "account.address.locations"
        protected var BASKET_OFFER_CONDITIONS = "basket.offer.conditions"
        @JvmField
        protected var PROMO_BANNER_DETAILS_KEY = "promoBannerDetailsActivity"
        protected var ADVENT_CALENDAR_SCREEN = "catalog.adventCalendar"
        protected var ACCOUNT_SETTINGS_LOCALE_SELECTOR_COUNTRY =
            "account.settings.localeSelector.countrySelector"
        protected var ACCOUNT_SETTINGS_LOCALE_SELECTOR_LANGUAGE =
            "account.settings.localeSelector.languageSelector"
        /**
         * Log tag used by onNewState.
         */
        private val TAG = "AppCoordinatorImpl"
    }

    /**
     * Stays null when the no-argument constructor is used; only the secondary constructor fills it
     * in.
     */
    protected var sharedPreferences: Aoc2SharedPreferences? = null

    /**
     * Delegates to the primary constructor first, so all registrations in the init block already
     * exist when the preferences field is assigned.
     */
    constructor(sharedPreferences: Aoc2SharedPreferences?) : this() {
        this.sharedPreferences = sharedPreferences
    }

    // ************************ BEGINNING OF AoC2s REGISTERED ACTIVITIES ************************ //
    init {
        //Authorize deepLinks for all screens
        register(DEEP_LINK, ActivityParams(DeepLinkActivity::class.java, false))
        // The main top-level screens (shop, store, inspiration, profile, home cards, wishlist,
        // basket, filter and a few others) are registered with ActivityParamsSingleTop, while
        // detail and flow screens use ActivityParams.
        register(
            SHOP,
            ActivityParamsSingleTop(ShopActivity::class.java)
        )
        // The number after the Activity class is passed through unchanged to ActivityParams; the
        // same pattern appears for click and collect, the second GDPR key, the gift card scanner
        // and phone validation.
        register(LOCATION_LIST, ActivityParams(LocationListSelectorActivity::class.java, 589))
        register(STORE, ActivityParamsSingleTop(StoreActivity::class.java))
        register(
            INSPIRATION, ActivityParamsSingleTop(
                InspirationActivity::class.java,
                null,
                INSPIRATION_TRACKING_PARAMS
            )
        )
        // RNProfileActivity gets no second argument (null) but does get the profile tracking
        // payload, so its entry is told which page it is for analytics.
        register(
            PROFILE,
            ActivityParamsSingleTop(RNProfileActivity::class.java, null, PROFILE_TRACKING_PARAMS)
        )
        register(
            HOME_CARDS,
            ActivityParamsSingleTop(
                HomeCardsActivity::class.java,
                false,
                HOME_CARDS_TRACKING_PARAMS
            )
        )
        register(
            WISHLIST,
            ActivityParamsSingleTop(
                WishlistActivity::class.java,
                null,
                WISHLIST_TRACKING_PARAMS
            )
        )
        register(
            ENVIRONMENT_SELECTOR,
            ActivityParamsSingleTop(
                RNEnvironmentSelectorActivity::class.java
            )
        )
        // Splash and deep link screens are registered with false as their second argument, as are
        // home cards, onboarding and the cookie banner in their single-top form.
        register(SPLASH, ActivityParams(SplashActivity::class.java, false))
        register(
            ONBOARDING,
            ActivityParamsSingleTop(
                OnboardingActivity::class.java, false, ONBOARDING_TRACKING_PARAMS
            )
        )
        register(
            COOKIE_BANNER, ActivityParamsSingleTop(
                CookieBannerActivity::class.java,
                false
            )
        )
        register(BASKET, ActivityParamsSingleTop(BasketDetailActivity::class.java))
        register(PRODUCTS_DETAILS_ACTIVITY_KEY, ActivityParams(ProductDetailsActivity::class.java))
        register(PRODUCTS_SET_ACTIVITY_KEY, ActivityParams(ProductSetActivity::class.java))
        // LoginActivity takes its second argument from OnboardingActivity.LOGIN_CODE, so that
        // constant and this entry must stay in step if either changes.
        register(
            LOGIN,
            ActivityParams(LoginActivity::class.java, OnboardingActivity.LOGIN_CODE, LOGIN_TRACKING_PARAMS)
        )
        register(STORE_DETAILS_ACTIVITY_KEY, ActivityParams(StoreDetailsActivity::class.java))
        register(RN_PRODUCT_NOTIFY_ME_ACTIVITY_KEY, ActivityParams(RNProductNotifyMeActivity::class.java))
        register(SUB_CATEGORIES_ACTIVITY_KEY, ActivityParams(SubCategoriesActivity::class.java))
        register(PRODUCTS_LIST_ACTIVITY_KEY, ActivityParams(ProductsListActivity::class.java))
        register(
            PRODUCTS_DETAILS_IMAGE_FULLSCREEN_ACTIVITY_KEY,
            ActivityParams(ProductDetailsImageFullScreenActivity::class.java)
        )
        register(
            PRODUCTS_DETAILS_SIMPLE_TEXT_ACTIVITY_KEY,
            ActivityParams(ProductDetailsSimpleTextActivity::class.java)
        )
        register(RN_PRODUCTS_REVIEWS_ACTIVITY_KEY, ActivityParams(RNProductReviewsActivity::class.java))
        register(
            RN_PRODUCT_ENGRAVING__OPTIONS_ACTIVITY_KEY,
            ActivityParams(RNProductEngravingOptionsActivity::class.java)
        )
        register(FILTER_ACTIVITY_KEY, ActivityParamsSingleTop(FilterActivity::class.java))
        register(RN_PRODUCTS_WRITE_REVIEW_ACTIVITY_KEY, ActivityParams(RNProductWriteReviewActivity::class.java))
        register(FILTER_BRAND_CRITERIA_ACTIVITY_KEY, ActivityParams(FilterBrandCriteriaActivity::class.java))
        register(FILTER_PRICE_CRITERIA_ACTIVITY_KEY, ActivityParams(FilterPriceCriteriaActivity::class.java))
        register(FILTER_NOTES_CRITERIA_ACTIVITY_KEY, ActivityParams(FilterSimpleCriteriaActivity::class.java))
        register(FILTER_CATEGORY_CRITERIA_ACTIVITY_KEY, ActivityParams(FilterCategoryCriteriaActivity::class.java))
        register(CLICK_AND_COLLECT_ACTIVITY_KEY, ActivityParams(ClickAndCollectActivity::class.java, 234))
        register(SHOP_INTERNAL_BROWSER_KEY, ActivityParams(InternalBrowserActivity::class.java))
        // Several checkout and account keys are written inline as literals rather than constants,
        // so any caller must use exactly the same spelling to reach these screens.
        register("account.registerWithoutCard", ActivityParams(RNRegisterWithoutCardActivity::class.java))
        register("checkout.shippingMethods", ActivityParams(RNShippingMethodsActivity::class.java))
        register("checkout.shippingAddress.addresses", ActivityParams(RNShippingAddressesActivity::class.java))
        register(
            "checkout.paymentMethods",
            ActivityParams(RNPaymentMethodsActivity::class.java, PAYMENT_METHODS_SCREEN_TRACKING_PARAMS)
        )
        register("checkout.giftWraps", ActivityParams(RNGiftWrapActivity::class.java))
        register("checkout.samples", ActivityParams(RNSamplesActivity::class.java))
        // These keys come from RNProfileCoordinatorImpl and RNAccountSettingsCoordinatorImpl, so
        // renaming a constant there changes which key this coordinator registers.
        register(RNProfileCoordinatorImpl.ACCOUNT_SETTINGS, ActivityParams(RNAccountSettingsActivity::class.java))
        register(RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_PROFILE, ActivityParams(RNProfileSettingsActivity::class.java))
        register(RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_COMMUNICATIONS, ActivityParams(RNCommunicationSettingsActivity::class.java))
        register(RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_ADDRESSES_LIST, ActivityParams(RNAddressesListActivity::class.java))
        register(RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_CREDIT_CARDS, ActivityParams(RNCreditCardsSettingsActivity::class.java))
        register(RNProfileCoordinatorImpl.PURCHASE_HISTORY_ACTIVITY_KEY, ActivityParams(RNPurchaseHistoryActivity::class.java))
        // WishlistActivity is reachable through both WISHLIST (single-top, with tracking) and this
        // key (plain ActivityParams), so the two routes can open it with different launch
        // settings.
        register(RN_WISH_LIST_ACTIVITY_KEY, ActivityParams(WishlistActivity::class.java))
        register(RNProfileCoordinatorImpl.LOYALTY_PROGRAM_ACTIVITY_KEY, ActivityParams(RNLoyaltyProgramActivity::class.java))
        register("serviceDetailsActivity", ActivityParams(RNServiceDetailsActivity::class.java))
        register("account.history.order.detail", ActivityParams(RNOrderDetailsActivity::class.java))
        register(SHOP_INTERNAL_BROWSER_KEY, ActivityParams(InternalBrowserActivity::class.java))
        register(BASKET_OFFER_CONDITIONS, ActivityParams(BasketOfferConditionsActivity::class.java))
        // RNLoyaltyProgramGdprActivity is registered under two keys; the request variant adds a
        // number and uses the checkout-flow tracking payload instead of the account one.
        register(
            RN_ACCOUNT_GDPR_KEY,
            ActivityParams(RNLoyaltyProgramGdprActivity::class.java, RN_ACCOUNT_GDPR_KEY_TRACKING_PARAMS)
        )
        register(
            RN_ACCOUNT_GDPR_KEY_FOR_REQUEST,
            ActivityParams(
                RNLoyaltyProgramGdprActivity::class.java,
                987,
                RN_ACCOUNT_GDPR_KEY_FOR_REQUEST_TRACKING_PARAMS
            )
        )
        register(GIFT_CARD_BAR_CODE_SCANNER_KEY, ActivityParams(GiftCardBarCodeScannerActivity::class.java, 482))
        register(PROMO_BANNER_DETAILS_KEY, ActivityParams(PromoBannerDetailsActivity::class.java))
        // InternalBrowserActivity also serves OFFERS_MISSION and SHOP_INTERNAL_BROWSER_KEY, so the
        // screen must tell its use apart from the params it receives rather than from its class.
        register(INTERNAL_BROWSER_KEY, ActivityParams(InternalBrowserActivity::class.java))
        register(OFFERS_MISSION, ActivityParams(InternalBrowserActivity::class.java))
        register(BOOKING_KEY, ActivityParams(BookingActivity::class.java))
        register(RN_LOYALTY_GDPR_POINT_KEY, ActivityParams(RnGDPRPointsActivity::class.java))
        register(ACCOUNT_SETTINGS_ADDRESS_FORM, ActivityParams(RNAddressFormActivity::class.java))
        register(ACCOUNT_SETTINGS_LOCALE_SELECTOR, ActivityParams(RNLocaleSelectorActivity::class.java))
        register(ACCOUNT_SETTINGS_LOCALE_SELECTOR_COUNTRY, ActivityParams(RNCountrySelectorActivity::class.java))
        register(ACCOUNT_SETTINGS_LOCALE_SELECTOR_LANGUAGE, ActivityParams(RNLanguageSelectorActivity::class.java))
        register(ADVENT_CALENDAR_SCREEN, ActivityParams(RNAdventCalendarActivity::class.java))
        register(
            ACCOUNT_PHONE_VALIDATION,
            ActivityParams(
                RNAccountPhoneValidationActivity::class.java,
                900
            )
        )
        register(
            RESET_PASSWORD_ACTIVITY,
            ActivityParams(
                ResetPasswordActivity::class.java
            )
        )
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so gson is still
     * unset while the registration block above runs; code added to that block must not use it.
     */
    @JvmField
    protected var gson: Gson = Gson()

    // ************** BEGINNING OF METHOD TO PROVIDE "STATE AWARE" INTERACTIONS  ************** //
    /**
     * Screen to open once the login or sign up flow is done.
     */
    @JvmField
    protected var nextScreenData: NextScreenData? = null

    /**
     * Stores the screen to open once the login or sign up flow is done.
     */
    protected fun setNextScreenData(nextScreenName: String, nextScreenParams: String?) {
        // Overwrites any earlier pending destination; only the latest request survives until it is
        // consumed.
        nextScreenData = NextScreenData(nextScreenName, nextScreenParams)
    }

    /**
     * method to get data like name / params of next screen when user is logged in, and clear it
     * @return [NextScreenData] ,name,params for next screen to be navigated.
     */
    override fun consumeNextScreenData(): NextScreenData? {
        // Returns a fresh copy and clears the field in the same step, so the pending destination
        // is handed out once: a first call after storing ("profile", null) returns that pair, and
        // a second call returns null.
        return nextScreenData?.let { nextScreenData ->
            NextScreenData(nextScreenData.name, nextScreenData.params).apply {
                this@AppCoordinatorImpl.nextScreenData = null
            }
        }
    }

    /**
     * When logged in, navigation goes straight to the destination; otherwise the destination is
     * saved first and only then is login requested, so it is already in place when the login flow
     * later calls consumeNextScreenData.
     */
    override fun requestLoginAndRedirectToNextScreen(isUserLoggedIn: Boolean, nextScreenName: String, nextScreenParams: String?) {
        if (isUserLoggedIn) {
            pushNewActivity(nextScreenName, nextScreenParams)
        } else {
            setNextScreenData(nextScreenName, nextScreenParams)
            onUserLoginRequested()
        }
    }

    /**
     * Same order of steps as the login variant, but the detour starts the sign-up flow and
     * nextScreenParams cannot be null here.
     */
    override fun requestSignUpAndRedirectToNextScreen(
        isUserLoggedIn: Boolean,
        nextScreenName: String,
        nextScreenParams: String
    ) {
        if (isUserLoggedIn) {
            pushNewActivity(nextScreenName, nextScreenParams)
        } else {
            setNextScreenData(nextScreenName, nextScreenParams)
            onUserSignUpRequested()
        }
    }

    /**
     * The destination is always the GDPR screen; when logged out, its key is also passed to
     * onUserLoginRequested along with being stored as the next screen.
     */
    override fun requestLoginAndRedirectToGDPRScreen(isUserLoggedIn: Boolean, nextScreenParams: String?) {
        if (isUserLoggedIn) {
            pushNewActivity(RN_ACCOUNT_GDPR_KEY, nextScreenParams)
        } else {
            setNextScreenData(RN_ACCOUNT_GDPR_KEY, nextScreenParams)
            onUserLoginRequested(RN_ACCOUNT_GDPR_KEY)
        }
    }

    /**
     * Pushes the booking screen directly with nextScreenParams, whatever value isUserLoggedIn has.
     */
    override fun goToBookingScreen(isUserLoggedIn: Boolean, nextScreenParams: String) {
        pushNewActivity(BOOKING_KEY, nextScreenParams)
    }

    /**
     * The flag is serialized for the banner screen to read, e.g. {"fromSplash":true}; coming from
     * the splash, the splash screen is replaced so the banner does not sit above it, otherwise it
     * is pushed on top.
     */
    override fun gotoCookieBanner(viewModel: BaseActivityViewModel, fromSplash: Boolean) {
        val params = HashMap<String, Any>()
        params["fromSplash"] = fromSplash
        if (fromSplash) {
            popCurrentAndPushNewActivity(viewModel, COOKIE_BANNER, gson.toJson(params))
        } else {
            pushNewActivity(COOKIE_BANNER, gson.toJson(params))
        }
    }

    /**
     * The LocationParams object is serialized as a nested JSON object under the "locations" field.
     */
    override fun gotoLocationList(viewModel: BaseActivityViewModel, locationParams: LocationParams) {
        val params = HashMap<String, Any>()
        params["locations"] = locationParams
        pushNewActivity(LOCATION_LIST, gson.toJson(params))
    }

    override fun gotoShop(viewModel: BaseActivityViewModel, activity: Activity, shopType: String) {
        // shopType is spliced into the JSON text without quotes, so it must already be a valid
        // JSON value; for example "2" yields {"shopType": 2 }.
        val shopParamsJSonObject = "{\"shopType\": $shopType }"
        // From HomeCardsActivity the shop is pushed, so Back returns to home cards; from any other
        // screen the current screen is replaced.
        if (activity is HomeCardsActivity) {
            pushNewActivity(SHOP, shopParamsJSonObject)
        } else {
            popCurrentAndPushNewActivity(viewModel, SHOP, shopParamsJSonObject)
        }
    }

    override fun gotoStore(viewModel: BaseActivityViewModel, activity: Activity?, storeType: String) {
        // Same rule as gotoShop: storeType goes in unquoted, and because activity may be null, a
        // null activity takes the replace branch.
        val storeParamsJSonObject = "{\"storeType\": $storeType }"
        if (activity is HomeCardsActivity) {
            pushNewActivity(STORE, storeParamsJSonObject)
        } else {
            popCurrentAndPushNewActivity(viewModel, STORE, storeParamsJSonObject)
        }
    }

    /**
     * Always replaces the current screen; params serialize to an object holding firstTime and
     * cardId, e.g. firstTime true and cardId "c1".
     */
    override fun gotoHomeCard(viewModel: BaseActivityViewModel, firstTime: Boolean, cardId: String) {
        val params = HashMap<String, Any>()
        params["firstTime"] = firstTime
        params["cardId"] = cardId
        popCurrentAndPushNewActivity(viewModel, HOME_CARDS, gson.toJson(params))
    }

    /**
     * Same as the overload above but without a card id, so the params carry only firstTime.
     */
    override fun gotoHomeCard(viewModel: BaseActivityViewModel, firstTime: Boolean) {
        val params = HashMap<String, Any>()
        params["firstTime"] = firstTime
        popCurrentAndPushNewActivity(viewModel, HOME_CARDS, gson.toJson(params))
    }

    /**
     * When home cards is not already in the back stack, its registry entry gets NEW_TASK and
     * CLEAR_TASK flags, so it opens in a new task that replaces the existing one.
     */
    override fun startNewHomeCardsJourney(viewModel: BaseActivityViewModel) {
        if (!isActivityInBackStack(HOME_CARDS)) {
            registry[HOME_CARDS]?.apply {
                // These flags stay on the HOME_CARDS entry; nothing in this class resets them, so
                // later pushes of HOME_CARDS from this instance use them too.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                registry[HOME_CARDS] = this
            }
        }
        popCurrentAndPushNewActivity(viewModel, HOME_CARDS)
    }

    /**
     * A null view model means no navigation happens at all.
     */
    fun gotoOnboarding(viewModel: BaseActivityViewModel?) {
        viewModel?.let {
            popCurrentAndPushNewActivity(it, ONBOARDING)
        }
    }

    /**
     * From a [HomeCardsActivity] the new screen is simply pushed,
     * otherwise the current screen is replaced with [INSPIRATION].
     */
    override fun gotoInspiration(viewModel: BaseActivityViewModel, activity: Activity) {
        if (activity is HomeCardsActivity) {
            pushNewActivity(INSPIRATION)
        } else {
            popCurrentAndPushNewActivity(viewModel, INSPIRATION)
        }
    }

    override fun gotoWishList(viewModel: BaseActivityViewModel, activity: Activity) {
        // The nav bar flag is sent as a serialized ShowNavBar built with true, so the wishlist
        // screen opened from these entry points shows the nav bar.
        val wishListShowNavBarJSonString = gson.toJson(ShowNavBar(true))
        if (activity is HomeCardsActivity) {
            pushNewActivity(WISHLIST, wishListShowNavBarJSonString)
        } else {
            popCurrentAndPushNewActivity(viewModel, WISHLIST, wishListShowNavBarJSonString)
        }
    }

    override fun gotoProfile(viewModel: BaseActivityViewModel, activity: Activity) {
        if (activity is HomeCardsActivity) {
            pushNewActivity(PROFILE)
        } else {
            popCurrentAndPushNewActivity(viewModel, PROFILE)
        }
    }

    /**
     * Always pushes the basket on top of the current screen; the view model is not used.
     */
    fun gotoBasket(viewModel: BaseActivityViewModel?) {
        pushNewActivity(BASKET)
    }

    /**
     * Only logs the transition; no navigation follows from a state change here.
     */
    override fun onNewState(newState: String, oldState: String) {
        Aoc2Log.d(TAG, "Going from state $oldState to $newState")
    }

    fun gotoAdventCalendar() {
        pushNewActivity(ADVENT_CALENDAR_SCREEN)
    }

    /**
     * Product sets and single products open different screens, and only the single-product route
     * carries the origin.
     */
    override fun onProductSelected(productId: String, isProductSet: Boolean, origin: String) {
        if (isProductSet) goToProductSet(productId) else goToProductDetails(productId, origin)
    }

    override fun onProductScanned(productId: String) {
        // Scanned products reuse the details route with the fixed origin "product screen".
        goToProductDetails(productId, "product screen")
    }

    override fun goToProductDetails(productId: String, origin: String) {
        // ProductDetailsInfo is serialized whole, so the details screen receives both productId
        // and origin in one JSON object.
        val productDetailsInfo = ProductDetailsInfo(productId, origin)
        val productDetailsInfoString = gson.toJson(productDetailsInfo)
        pushNewActivity(PRODUCTS_DETAILS_ACTIVITY_KEY, productDetailsInfoString)
    }

    override fun goToProductSet(productId: String) {
        // Unlike the details route, the raw product id string is passed as the params, not wrapped
        // in JSON.
        pushNewActivity(PRODUCTS_SET_ACTIVITY_KEY, productId)
    }

    override fun onConnectionClicked() {
        // The params are the plain string "onboarding" (the ONBOARDING key), not a JSON object.
        pushNewActivity(LOGIN, ONBOARDING)
    }

    override fun onNotifyMeButtonClicked(rnNotifyMeData: RNNotifyMeData) {
        // The whole RNNotifyMeData object is serialized as the screen params.
        pushNewActivity(RN_PRODUCT_NOTIFY_ME_ACTIVITY_KEY, gson.toJson(rnNotifyMeData))
    }

    override fun gotoStoreDetails(storeId: String?, storeName: String?, fromScreen: FromScreen) {
        val params: HashMap<String, Any> = HashMap()
        // Null id or name becomes an empty string, so the JSON always has both fields; e.g.
        // storeId null and storeName "Paris" give storeId "" and storeName "Paris", plus the
        // fromScreen value.
        params["storeId"] = storeId ?: ""
        params["storeName"] = storeName ?: ""
        params["fromScreen"] = fromScreen.value
        pushNewActivity(STORE_DETAILS_ACTIVITY_KEY, gson.toJson(params))
    }

    /**
     * Routes through gotoProfile, so a HomeCardsActivity caller gets the profile pushed and any
     * other caller has its screen replaced.
     */
    override fun onBoardingLoginSuccess(viewModel: BaseActivityViewModel, activity: Activity) {
        gotoProfile(viewModel, activity)
    }

    override fun startGiftCardScannerActivity() {
        pushNewActivity(GIFT_CARD_BAR_CODE_SCANNER_KEY)
    }

    override fun callPhoneNumber(context: Context, phoneNumber: String) {
        // ACTION_DIAL opens a dialer with the number filled in but does not place the call, so no
        // call permission is involved.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        // If no app can handle the dial intent the method does nothing, which avoids the
        // ActivityNotFoundException startActivity would throw.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    override fun onAddressFormClicked(params: String, fromScreen: FromScreen) {
        // params is put in as a string value, so if it is JSON it ends up escaped inside the outer
        // object and the form screen must parse the "address" field again.
        val bundleMap = hashMapOf<String, Any>()
        bundleMap["scope"] = fromScreen.value
        bundleMap["address"] = params
        pushNewActivity(ACCOUNT_SETTINGS_ADDRESS_FORM, gson.toJson(bundleMap))
    }

    override fun onLocaleConfigClicked() {
        pushNewActivity(ACCOUNT_SETTINGS_LOCALE_SELECTOR)
    }

    /**
     * Finishes the screen owned by the given language selector view model instead of opening a new
     * one.
     */
    fun onLanguagesSelectorFinished(rnLanguageSelectorActivityViewModelImpl: RNLanguageSelectorActivityViewModelImpl) {
        finishCurrentActivity(rnLanguageSelectorActivityViewModelImpl)
    }

    /**
     * Same as the language selector case, for the country selector screen.
     */
    fun onCountrySelectorFinished(rnCountrySelectorActivityViewModelImpl: RNCountrySelectorActivityViewModelImpl) {
        finishCurrentActivity(rnCountrySelectorActivityViewModelImpl)
    }
}
