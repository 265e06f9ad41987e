package fr.valnodor.aoc2.ui.deeplink

import android.app.Activity
import android.app.Application

import com.google.gson.Gson

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.myOffers.SubType
import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo
import fr.valnodor.aoc2.data.purchaseHistory.remote.RNOrderData
import fr.valnodor.aoc2.data.purchaseHistory.remote.RNOrderDetailsData
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.ShowNavBar
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.BaseCoordinatorImpl
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl
import fr.valnodor.aoc2.ui.store.main.FromScreen
import fr.valnodor.aoc2.utils.StringUtils

import com.google.gson.reflect.TypeToken

class DeepLinkActivityViewModelImpl(
    application: Application,
    coordinator: DeepLinkCoordinatorImpl,
    userViewModel: UserViewModelImpl
) : BaseActivityViewModelImpl<DeepLinkCoordinatorImpl>(application, coordinator), DeepLinkActivityViewModel {

    /**
     * Raw payload received by onViewReady, kept until the home screen is ready to dispatch it.
     */
    private var deepLink: String? = null
    /**
     * Dispatch key for handleDeepLink, written only by parseDeepLink.
     */
    private var host: String? = null
    /**
     * Set only by the JSON or raw scheme branch of parseDeepLink, so after a web URL it keeps its
     * previous value, which is null on a fresh instance.
     */
    private var path: String? = null
    /**
     * Query parameters without a "filter_" key, plus the id, name or sku values extracted from web
     * URLs.
     */
    private val params: HashMap<String, String> = HashMap()
    /**
     * Query parameters whose key contains "filter_", stored under the text after it;
     * "filter_brand=X" is stored as "brand" to "X". The map is passed to the PLP screen as
     * refinements.
     */
    private val refinementsParams: HashMap<String, String> = hashMapOf()
    /**
     * Assigned in onReceiveDeepLink just before handleDeepLink reads it in its fallback branch;
     * reading it earlier throws.
     */
    private lateinit var urlDeeplink: String
    /**
     * A path segment equal to one of these, after lowercasing, marks a web URL as a brand link.
     */
    private val brandsArray = arrayOf(
        application.getString(R.string.brand_host),
        application.getString(R.string.brand_host_ar)
    )
    /**
     * A path segment equal to this, after lowercasing, marks a web URL as a category listing.
     */
    private val shopsArray = arrayOf(application.getString(R.string.categories_host))
    private val regexCategory = """.*/(.*)-(c[0-9]+|C[0-9]+).*""".toRegex() // category page, last segment ends with "-c<digits>"
    /**
     * The lazy ".*?" lets the group take the trailing digits, with an optional leading P, just
     * before ".html".
     */
    private val regexPDP = """.*/p/.*?(P?[0-9]+).html""".toRegex() // product page under "/p/"
    private val regexPDPSet = """.*/p-(.*).html""".toRegex() // product set page "p-<id>.html"
    private val regexBrandHub = """.*/(.*)-HubPage.*""".toRegex() // brand hub page "<brand>-HubPage"
    /**
     * True when the pending login redirect targets a React Native route; onUserChanged reads it to
     * choose pushReactNativeRoute over redirectTo.
     */
    private var isRNScreenRedirection = false

    init {
        // Fills the base class property so the shared user state is available to the coordinator
        // calls.
        this.userViewModel = userViewModel
    }

    /**
     * Left empty because deep links report being offline through shouldShowNoNetworkDialogDeepLink
     * in onReceiveDeepLink instead.
     */
    override fun showNoNetworkDialog(noNetworkDialogType: BaseCoordinatorImpl.NoNetworkDialogType?) {
        // No dialog
    }

    override fun onViewReady(dataJson: String?) {
        this.deepLink = dataJson
        // Dispatch waits for homeScreenIsReady, so the target screen opens on top of the home
        // screen.
        coordinator.goToSplash()
    }

    fun homeScreenIsReady(activity: Activity) {
        // Does nothing when no link was stored.
        deepLink?.let {
            onReceiveDeepLink(activity, it)
        }
    }

    fun onUserChanged() {
        // Consuming clears the pending screen, so it is replayed at most once. Nothing happens if
        // the user is still logged out or no screen is pending.
        val nextScreenParams = coordinator.consumeNextScreenData()
        if (aoc2SharedPreferences.isUserLoggedIn() && nextScreenParams != null) {
            if (isRNScreenRedirection) {
                nextScreenParams.name?.let { coordinator.pushReactNativeRoute(it, nextScreenParams.params) }
            } else {
                nextScreenParams.name?.let { coordinator.redirectTo(it, nextScreenParams.params) }
            }
        }
    }

    private fun handleDeepLink(activity: Activity) {
        // Reset so a value left by the previous link cannot change how this link's login redirect
        // is replayed.
        isRNScreenRedirection = false
        when (host) {
            "signin" -> {
                coordinator.requestLoginAndRedirectToNextScreen(
                    aoc2SharedPreferences.isUserLoggedIn(),
                    "homeCards",
                    null
                )
            }
            "wishlist" -> {
                coordinator.requestLoginAndRedirectToNextScreen(
                    aoc2SharedPreferences.isUserLoggedIn(),
                    AppCoordinatorImpl.RN_WISH_LIST_ACTIVITY_KEY,
                    Gson().toJson(ShowNavBar(false))
                )
            }
            "orders" -> {
                // Set before the request so a post-login replay pushes the purchase history as a
                // React Native route.
                isRNScreenRedirection = true
                coordinator.requestLoginAndRedirectToNextScreen(
                    aoc2SharedPreferences.isUserLoggedIn(),
                    RNProfileCoordinatorImpl.PURCHASE_HISTORY_ACTIVITY_KEY,
                    ""
                )
            }
            "search" -> {
                coordinator.gotoShop(this, activity, "by_categories")
            }
            "signup" -> {
                handleSignUpPath()
            }
            // A when branch may list resource strings as labels; branches are tested in order, so
            // the first matching label wins.
            application.getString(R.string.homepage_host),
            "homepage" -> {
                handleHomeCardsPath()
            }
            "shop" -> {
                coordinator.gotoShop(this, activity, "by_categories")
            }
            "brands" -> {
                coordinator.gotoShop(this, activity, "by_brands")
            }
            "plp" -> {
                // The id is required and the name is optional; refinementsParams carries any
                // filter_ query values.
                if (params["id"] != null) {
                    coordinator.goToPLP(
                        ProductParentInfo(
                            params["id"],
                            params["name"],
                            null, null,
                            refinementsParams
                        )
                    )
                } else {
                    handleNoMatchDeepLink()
                }
            }
            "pdp" -> {
                if (params["sku"] != null) {
                    val sku = params["sku"].toString()
                    // A sku of digits, optionally prefixed by P, opens product details; anything
                    // else opens a product set. "P123" opens details, while "ab-12" opens a set.
                    if ("""^(P?\d+)$""".toRegex().matches(sku)) coordinator.goToProductDetails(sku, "product screen")
                    else coordinator.goToProductSet(sku)
                } else handleNoMatchDeepLink()
            }
            "brand" -> {
                // Unlike plp, the id goes in the third ProductParentInfo slot, and the name is
                // also required.
                if (params["id"] != null && params["name"] != null) {
                    coordinator.goToPLP(
                        ProductParentInfo(
                            null,
                            params["name"],
                            params["id"], null,
                            refinementsParams
                        )
                    )
                } else {
                    handleNoMatchDeepLink()
                }
            }
            application.getString(R.string.basket_host),
            "cart" -> {
                coordinator.gotoBasket(this)
            }
            "cartSteps" -> {
                handleCartStepsPath()
            }
            "account",
            application.getString(R.string.my_account_host) -> {
                handleAccountPath(activity)
            }
            application.getString(R.string.store_locator_host),
            "storeLocator" -> {
                handleStorePath(activity)
            }
            "beautyAdvice" -> {
                coordinator.gotoInspiration(this, activity)
            }
            "adventCalendar" -> {
                coordinator.gotoAdventCalendar()
            }
            else -> {
                // Reached by unknown hosts, including a web URL whose last segment matched no
                // rule; a valid URL is opened as-is, otherwise the home cards open.
                if (StringUtils.isValidURL(urlDeeplink)) {
                    coordinator.goToUrl(urlDeeplink)
                } else {
                    handleNoMatchDeepLink()
                }
            }
        }
    }

    private fun handleHomeCardsPath() {
        // A null path, as left by a web URL, falls into the else branch, which also opens the home
        // cards.
        when (path) {
            "" -> {
                coordinator.gotoHomeCard(this,aoc2SharedPreferences.isFirstTime() )
            }
            "/cards" -> {
                // Without an id query parameter this branch does nothing.
                params["id"]?.let { coordinator.gotoHomeCard(this, aoc2SharedPreferences.isFirstTime(), it) }
            }
            else -> {
                handleNoMatchDeepLink()
            }
        }
    }

    private fun handleSignUpPath() {
        when (path) {
            "" -> {
                coordinator.pushReactNativeRoute(RNProfileCoordinatorImpl.LOGIN_ACTIVITY_KEY,"registerRequest")
            }
            "/noCardClp" -> {
                coordinator.pushReactNativeRoute("account.registerWithoutCard", "")
            }
            else -> {
                handleNoMatchDeepLink()
            }
        }
    }

    private fun handleAccountPath(activity: Activity) {
        // Collects one login-gated target and its JSON arguments so a single request is made after
        // the when. Branches that navigate directly leave the target null.
        var requestLoginAndRedirectTo: String? = null
        // Shadows the params field, so the query map is reached as this.params below.
        var params: String? = null
        when (this.path) {
            "/purchases" -> {
                requestLoginAndRedirectTo = RNProfileCoordinatorImpl.PURCHASE_HISTORY_ACTIVITY_KEY
            }
            "/purchases/details" -> {
                // All three values must be present, although only id and orderType go into the
                // JSON.
                if (this.params["id"] != null && this.params["orderType"] != null && this.params["title"] != null) {
                    requestLoginAndRedirectTo = "account.history.order.detail"
                    params = Gson().toJson(
                        RNOrderData(
                            RNOrderDetailsData(
                                orderType = this.params["orderType"],
                                uid = this.params["id"]
                            )
                        )
                    )
                } else {
                    handleNoMatchDeepLink()
                }
            }
            "/wishlist" -> {
                requestLoginAndRedirectTo = AppCoordinatorImpl.RN_WISH_LIST_ACTIVITY_KEY
                params = Gson().toJson(ShowNavBar(true))
            }
            "/settings" -> {
                requestLoginAndRedirectTo = RNProfileCoordinatorImpl.ACCOUNT_SETTINGS
            }
            "/settings/favorite" -> {
                isRNScreenRedirection = true
                // Makes its own request and leaves requestLoginAndRedirectTo null, so the block
                // after the when adds no second request.
                coordinator.requestLoginAndRedirectToNextScreen(
                    aoc2SharedPreferences.isUserLoggedIn(),
                    "storeDetailsActivity",
                    null
                )
            }
            "/settings/personalInformation" -> {
                requestLoginAndRedirectTo = RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_PROFILE
                // Without subType the arguments stay null.
                if (this.params["subType"] != null) {
                    params = Gson().toJson(SubType(subType = this.params["subType"]))
                }
            }
            "/settings/notificationManagement" -> {
                requestLoginAndRedirectTo = RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_COMMUNICATIONS
            }
            "/settings/payementMethod" -> {
                requestLoginAndRedirectTo = RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_CREDIT_CARDS
            }
            "/settings/adressBook" -> {
                requestLoginAndRedirectTo = RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_ADDRESSES_LIST
            }
            "/loyaltyProgram" -> {
                requestLoginAndRedirectTo = RNProfileCoordinatorImpl.LOYALTY_PROGRAM_ACTIVITY_KEY
            }
            "/helpContact" -> {
                 coordinator.goToHelp()
            }
            "" -> {
                coordinator.gotoProfile(this, activity)
            }
            // A web URL leaves path null, and a null path opens the profile just like an empty
            // one.
            null -> {
                coordinator.gotoProfile(this, activity)
            }
            else -> handleNoMatchDeepLink()
        }

        requestLoginAndRedirectTo?.let {
            // Every account target goes through the React Native replay path in onUserChanged.
            isRNScreenRedirection = true
            coordinator.requestLoginAndRedirectToNextScreen(
                aoc2SharedPreferences.isUserLoggedIn(),
                it,
                params
            )
        }
    }

    private fun handleCartStepsPath() {
        // An empty path means the link was "cartSteps" with no sub-path and opens the basket; a
        // null path opens the home cards.
        when (path) {
            "" -> {
                coordinator.gotoBasket(this)
            }
            "/deliveryAddress" -> {
                coordinator.pushReactNativeRoute("checkout.shippingAddress.addresses", "")
            }
            "/deliveryAddress/storeLocator/list" -> {
                coordinator.goToClickAndCollect("store_list")
            }
            "/deliveryAddress/storeLocator/map" -> {
                coordinator.goToClickAndCollect("store_map")
            }
            "/deliveryMode" -> {
                coordinator.pushReactNativeRoute("checkout.shippingMethods", "")
            }
            "/orderOption/message" -> {
                coordinator.pushReactNativeRoute("checkout.giftMessage", "")
            }
            "/orderOption/gift" -> {
                coordinator.pushReactNativeRoute("checkout.giftWraps", "")
            }
            "/orderOption/samples" -> {
                coordinator.pushReactNativeRoute("checkout.samples", "")
            }
            "/paymentMethod" -> {
                coordinator.pushReactNativeRoute("checkout.paymentMethods", "")
            }
            else -> {
                handleNoMatchDeepLink()
            }
        }
    }

    private fun handleStorePath(activity: Activity) {
        when (path) {
            "/store" -> {
                if (params["id"] != null) {
                    coordinator.gotoStoreDetails(
                        params["id"],
                        params["name"],
                        FromScreen.FROM_DEEP_LINK
                    )
                } else {
                    handleNoMatchDeepLink()
                }
            }
            "/services" -> {
                coordinator.gotoStore(this, activity, "store_service")
            }
            "/service" -> {
                if (params["id"] != null) {
                    val map: MutableMap<String, String> = HashMap()
                    // The non-null assertion relies on the null check just above.
                    map["serviceId"] = params["id"]!!
                    coordinator.pushReactNativeRoute("serviceDetailsActivity", Gson().toJson(map))
                } else {
                    handleNoMatchDeepLink()
                }
            }
            "/list" -> {
                coordinator.gotoStore(this, activity, "store_list")
            }
            "/map" -> {
                coordinator.gotoStore(this, activity, "store_map")
            }
            // A web URL routed here by its last segment has a null path and opens the store map.
            null -> {
                coordinator.gotoStore(this, activity, "store_map")
            }
            else -> {
                handleNoMatchDeepLink()
            }
        }
    }

    private fun handleNoMatchDeepLink() {
        // Every unmatched or incomplete link ends here, on the home cards.
        coordinator.gotoHomeCard(this, aoc2SharedPreferences.isFirstTime())
    }

    fun onReceiveDeepLink(activity: Activity, deepLink: String) {
        // Reset on each attempt so a new no-network error can be shown and consumed again.
        networkStateViewModel?.deepLinkNoNetworkErrorConsumed = false
        if (networkStateViewModel?.isDeviceConnected() == true) {
            if (networkStateViewModel?.shouldShowNoNetworkDialogDeepLink?.value == true) {
                networkStateViewModel?.shouldShowNoNetworkDialogDeepLink?.value = false
            }
            this.urlDeeplink = deepLink
            parseDeepLink(deepLink)
            handleDeepLink(activity)
        } else {
            networkStateViewModel?.shouldShowNoNetworkDialogDeepLink?.value = true
        }
    }

    private fun parseDeepLink(deepLink: String) {
        // An empty string sets nothing, so host and path keep any earlier values.
        if (deepLink.isNotEmpty()) {
            if (StringUtils.isValidURL(deepLink)) {
                val link = deepLink.removeSuffix("/") // remove trailling slash if exists
                val pathSuffix = link.split("//")[1].split("/")
                if (pathSuffix.size > 1) {
                    val pathHasBrand = pathSuffix.any { brandsArray.contains(it.lowercase()) }
                    val pathIsBrandHubPage = regexBrandHub.matches(link)
                    val pathHasCategories = pathSuffix.any { shopsArray.contains(it.lowercase()) }
                    val pathIsCLP = pathHasCategories || regexCategory.matches(link)
                    val pathIsPDP = regexPDP.matches(link) || regexPDPSet.matches(link)
                    // Rules are tested in order, brand, then category, then product; otherwise the
                    // last segment becomes the host, so ".../cart" gives "cart".
                    host = when {
                        pathHasBrand || pathIsBrandHubPage -> fillParamsAndReturnBrandHost(pathSuffix, pathIsBrandHubPage)
                        pathIsCLP -> fillParamsAndReturnPLPHost(pathSuffix)
                        pathIsPDP -> {
                            // Keeps the last dash-separated piece without ".html";
                            // "x-lipstick-P123.html" gives "P123".
                            params["sku"] = pathSuffix.last().split("-").last().removeSuffix(".html")
                            "pdp"
                        }
                        else -> pathSuffix.last()
                    }
                } else {
                    host = application.getString(R.string.homepage_host)
                }
            } else if (deepLink.startsWith("applink://")) {
                // Everything after "//" becomes the host, and path and query are not split out.
                host = deepLink.split("//")[1]
            } else {
                var deeplink =
                    try {
                        // Expects a JSON object with a "link" field; only the text after its first
                        // "//" is kept.
                        val map: Map<String, String> = Gson().fromJson(
                            deepLink,
                            object : TypeToken<Map<String?, String?>?>() {}.type
                        )
                        map["link"]?.split("//")?.get(1)
                    } catch (e: Exception) {
                        // Input that is not JSON falls back to the text after "//"; without "//"
                        // the result is null and nothing is set.
                        if (deepLink.contains("//")) deepLink.split("//")[1] else null
                    }
                deeplink?.let {
                    val paramTab = it.split("?")
                    // "account/purchases/details?id=1&orderType=A&title=T" gives host "account",
                    // path "/purchases/details", and id, orderType and title in params.
                    host = paramTab[0].split("/")[0]
                    // The path keeps its leading slash, or is empty when the link is just the
                    // host.
                    path = paramTab[0].substringAfter(host!!)
                    if (paramTab.size > 1) {
                        val paramsTab = paramTab[1].split("&")
                        for (i in paramsTab) {
                            val param = i.split("=")
                            // Pairs without "=" are skipped. Only the text between the first and
                            // second "=" is kept as the value.
                            if (param.size > 1) {
                                if (param[0].contains("filter_")) refinementsParams[param[0].substringAfter("filter_")] = param[1]
                                else params[param[0]] = param[1]
                            }
                        }
                    }
                }
            }
        }
    }

    private fun fillParamsAndReturnBrandHost(pathSuffix: List<String>, isBrandHub: Boolean): String {
        // An empty result matches no host label, so handleDeepLink falls through to opening
        // urlDeeplink.
        var result = ""
        // A last segment without a dash, such as "dior", yields the empty host.
        val brand = pathSuffix.last().split("-")
        if (brand.size > 1) {
            if (isBrandHub) {
                // For a hub page, "dior-HubPage" gives id "DIOR".
                params["id"] = brand.first().uppercase()
                if (pathSuffix.size > 2) {
                    // The segment before the last gives the name unless it is "en" or "ar", which
                    // gives an empty name; "makeup-brand" gives "makeup brand".
                    if (pathSuffix[pathSuffix.size - 2].lowercase() != "en" && pathSuffix[pathSuffix.size - 2].lowercase() != "ar")
                        params["name"] =
                            pathSuffix[pathSuffix.size - 2].replace("-", " ")
                    else params["name"] = ""
                } else params["name"] = ""
            } else {
                // For other brand links, "chanel-b123" gives id "B123" and name "chanel".
                params["id"] = brand.last().uppercase()
                params["name"] =
                    pathSuffix.last().substringBeforeLast("-").replace("-", " ")
            }
            result = "brand"
        }
        return result
    }

    /**
     * Splits the last segment at its last dash, so "lipstick-matte-c45" gives id "C45" and name
     * "lipstick matte". A segment without a dash gives the empty host.
     */
    private fun fillParamsAndReturnPLPHost(pathSuffix: List<String>): String {
        var result = ""
        val category = pathSuffix.last().split("-")
        if (category.size > 1) {
            params["id"] = category.last().uppercase()
            params["name"] =
                pathSuffix.last().substringBeforeLast("-").replace("-", " ")
            result = "plp"
        }
        return result
    }
}
