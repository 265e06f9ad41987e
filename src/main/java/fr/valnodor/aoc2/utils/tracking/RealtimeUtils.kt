/*
 * Builds the string-to-string map sent with a realtime tracking event from fixed values, page
 * parameters, country and environment settings, and state held by the realtime and user view
 * models. Order and basket fields are merged in by AnalyticsOrderInfoUtils partway through. Keys
 * written after that call (env_work, uid, dv, host and the product keys) overwrite any same keys
 * it set. Product fields are added only when both product detail objects are present.
 */
package fr.valnodor.aoc2.utils.tracking

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.realtime.RealtimeViewModel
import fr.valnodor.aoc2.data.user.UserViewModel
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsOrderInfoUtils
import kotlin.jvm.JvmStatic

object RealtimeUtils {
    @JvmStatic
    fun getRealTimeAnalyticsInfo(
        order: Order?,
        basket: RemoteBasket?,
        trackingPageParams: TrackingParams,
        userViewModel: UserViewModel,
        realtimeViewModel: RealtimeViewModel,
        isPurchaseEvent: Boolean,
        productMainInfo: LocalProductMainDetails?,
        productSecondaryInfo: LocalProductSecondaryDetails?
    ) = HashMap<String, String>().apply {
        this["cid"] = "na"
        this["url"] = "na"
        this["referrer"] = "na"
        this["ds"] = "app"
        this["pays"] = LocaleUtils.getWordingConfigCountry()
        this["pl"] = trackingPageParams.pageID
        this["ua"] = "na"
        this["hl"] = System.currentTimeMillis().toString()
        this["cook"] = realtimeViewModel.getRealtimeTrackingCook()
        // Purchase events leave out the ns, src, cpn, cg and med keys entirely. For other events,
        // ns is "1" until the view model marks the app-launch value as consumed, and "0" after
        // that.
        if (!isPurchaseEvent) {
            this["ns"] = if (realtimeViewModel.isAppLaunchNSConsumed) "0" else "1"
            this["src"] = ""
            this["cpn"] = ""
            this["cg"] = trackingPageParams.template
            this["med"] = ""
        }
        // The order-confirmation case needs an exact, case-sensitive match on the page ID string.
        val isOrderConfirmationEvent = trackingPageParams.pageID == "order confirmation"
        AnalyticsOrderInfoUtils.addRealTimeOrderEventsMaps(
            this,
            order,
            basket,
            isPurchaseEvent,
            isOrderConfirmationEvent
        )
        this["env_work"] = getEnvWork()
        // uid carries the user's encrypted card number only for purchase events, and falls back to
        // "-1" when there is no user or no number. Every other event gets "na".
        this["uid"] = if (isPurchaseEvent) userViewModel.user?.encryptedValnodorCardNumber ?: "-1"
        else "na"
        this["dv"] = "app"
        this["host"] = "android|es.valnodor.sephoraspain"
        if (productMainInfo != null && productSecondaryInfo != null) {
            addProductInfo(this, productMainInfo, productSecondaryInfo)
        }
    }

    private fun getEnvWork() =
        if (RemoteConfigSingleton.getInstance().isProductionEnvironment) "prod" else "dev"

    /**
     * Describes a single product under the prod1 keys, with the quantity fixed at "1" and the
     * price taken from the variant's final price.
     */
    private fun addProductInfo(
        realTimeEventsMap: HashMap<String, String>,
        productMainInfo: LocalProductMainDetails,
        productSecondaryInfo: LocalProductSecondaryDetails
    ) {
        realTimeEventsMap["prod1_brand"] = productMainInfo.brand
        realTimeEventsMap["prod1_name"] = productMainInfo.name
        realTimeEventsMap["prod1_cat"] = productMainInfo.getVariantBreadCrumbsTrail()
        realTimeEventsMap["prod1_pid"] = productSecondaryInfo.productMasterId.toString()
        realTimeEventsMap["prod1_price_ati"] = productSecondaryInfo.getVariantFinalPrice().toString()
        realTimeEventsMap["prod1_quantity"] = "1"

        realTimeEventsMap["prod1_sku"] = productMainInfo.productId
        realTimeEventsMap["prod1_skuname"] = productMainInfo.variantName
        realTimeEventsMap["prod1_cp"] = ""
        realTimeEventsMap["prod1_pp"] = ""
    }

}
