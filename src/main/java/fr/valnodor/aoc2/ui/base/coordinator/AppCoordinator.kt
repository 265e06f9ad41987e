/*
 * Declares the navigation entry points that screens call to move between screens, sign in or act
 * on products, stores and locations. Only signatures are given, so what each call does is left to
 * the implementing class. Most screen-level methods take the caller's BaseActivityViewModel, and
 * some also take its Activity.
 */
package fr.valnodor.aoc2.ui.base.coordinator

import android.app.Activity
import android.content.Context
import fr.valnodor.aoc2.data.accountsettings.addressesettings.local.LocationParams
import fr.valnodor.aoc2.data.productsdetails.local.RNNotifyMeData
import fr.valnodor.aoc2.data.profile.NextScreenData
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.ui.store.main.FromScreen

/**
 * Navigation entry points of the application.
 */
interface AppCoordinator {

    /**
     * Overload without a card ID; the overload further down adds cardId.
     */
    fun gotoHomeCard(viewModel: BaseActivityViewModel, firstTime: Boolean)

    /**
     * Screen parameters may be null here.
     */
    fun requestLoginAndRedirectToGDPRScreen(isUserLoggedIn: Boolean, nextScreenParams: String?)

    /**
     * Parameters may be null here, but they must not be null in the sign-up variant below.
     */
    fun requestLoginAndRedirectToNextScreen(
            isUserLoggedIn: Boolean,
            nextScreenName: String,
            nextScreenParams: String?
    )

    /**
     * Unlike the login variant, nextScreenParams cannot be null here.
     */
    fun requestSignUpAndRedirectToNextScreen(
            isUserLoggedIn: Boolean,
            nextScreenName: String,
            nextScreenParams: String
    )

    fun onAddressFormClicked(params: String, fromScreen: FromScreen)

    fun goToProductDetails(id: String, productId: String)

    /**
     * Nullable result, so callers must handle the case where no next-screen data is returned.
     */
    fun consumeNextScreenData(): NextScreenData?

    fun goToBookingScreen(isUserLoggedIn: Boolean, nextScreenParams: String)

    fun gotoHomeCard(viewModel: BaseActivityViewModel, firstTime: Boolean, cardId: String)

    fun onConnectionClicked()
    fun gotoLocationList(viewModel: BaseActivityViewModel, locationParams: LocationParams)

    fun gotoCookieBanner(viewModel: BaseActivityViewModel, fromSplash: Boolean)

    fun startGiftCardScannerActivity()
    /**
     * The activity may be null here, while gotoShop below requires one.
     */
    fun gotoStore(viewModel: BaseActivityViewModel, activity: Activity?, storeType: String)
    fun gotoShop(viewModel: BaseActivityViewModel, activity: Activity, shopType: String)
    fun goToProductSet(productId: String)
    fun gotoWishList(viewModel: BaseActivityViewModel,activity: Activity)
    fun gotoProfile(viewModel: BaseActivityViewModel,activity: Activity)
    fun gotoInspiration(viewModel: BaseActivityViewModel,activity: Activity)
    /**
     * Both the store ID and the name may be null.
     */
    fun gotoStoreDetails(storeId: String?, storeName: String?, fromScreen: FromScreen)
    fun onBoardingLoginSuccess(viewModel: BaseActivityViewModel, activity: Activity)
    fun onProductSelected(productId: String, isProductSet: Boolean, origin: String)

    fun startNewHomeCardsJourney(viewModel: BaseActivityViewModel)
    fun onLocaleConfigClicked()
    fun onProductScanned(productId: String)
    fun onNotifyMeButtonClicked(rnNotifyMeData: RNNotifyMeData)
    /**
     * Takes an explicit Context rather than a view model, so it can be called from anywhere that
     * has one.
     */
    fun callPhoneNumber(context: Context, phoneNumber: String)
}
