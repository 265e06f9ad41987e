/*
 * Backs the engraving screen. onViewReady parses the product JSON sent by the activity, logs an
 * engraving-started event and builds the view bundle, and getRNData supplies the product and
 * engraving SKU to React Native. A SET_ENGRAVE action from JavaScript stores its callback, adds
 * the product with its engraving to the basket and logs validation. When the activity reports a
 * basket that contains that product id, the callback receives the basket JSON and the screen
 * closes. onViewReady must run first, because gson and localProductMainDetails are only set there.
 */
package fr.valnodor.aoc2.ui.productdetails.engravingoptions

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsProductInfoUtils
import org.koin.java.KoinJavaComponent

class RNProductEngravingOptionsActivityViewModelImpl(application: Application,
                                                     coordinator: RNBaseCoordinatorImpl,
                                                     settingsConfigurationRepository: SettingsConfigurationRepository,
                                                     siteConfigurationRepository: SiteConfigurationRepository)
    : RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository),
        RNProductEngravingOptionsActivityViewModel {

    /**
     * Set by SET_ENGRAVE and looked up in each reported basket; until then it is null.
     */
    private var productIdToEngrave: String? = null

    /**
     * Read by tracking, performAction and getRNData, so calling any of them before onViewReady
     * throws.
     */
    private lateinit var localProductMainDetails: LocalProductMainDetails
    private var localProductSecondaryDetails: LocalProductSecondaryDetails? = null

    private lateinit var gson: Gson

    init {
        Aoc2Log.d(TAG, "in RNProductEngravingOptionsActivityViewModelImpl")
    }

    override fun onViewReady(dataJson: String?) {
        super.onViewReady()

        gson = Gson()
        val fullProductDetails: LocalFullProductDetails = gson.fromJson(dataJson, LocalFullProductDetails::class.java)
        // Throws if the JSON has no main details.
        localProductMainDetails = fullProductDetails.localProductMainDetails!!
        localProductSecondaryDetails = fullProductDetails.localProductSecondaryDetails
        trackOpenEngravingForm()

        setRNViewBundle()
    }

    private fun trackOpenEngravingForm() {
        // Cleared before refilling so that keys from an earlier event do not carry over.
        fbaEventsMap.clear()
        fbaEventsMap = AnalyticsProductInfoUtils.fillFbaOpenEngravingFormEventMap(fbaEventsMap, localProductMainDetails, localProductSecondaryDetails, "product screen")
        fbaEvents.postValue(FBAEvents(FBATypes.FIREBASE, "engraving_started event", fbaEventsMap))
    }

    private fun trackValidationEngravingForm(engravingDetails: EngravingDetails?) {
        fbaEventsMap.clear()
        fbaEventsMap = AnalyticsProductInfoUtils.fillFbaValidationEngravingFormEventMap(fbaEventsMap, localProductMainDetails, localProductSecondaryDetails, "product screen",
                AnalyticsProductInfoUtils.getEngravingPolice(engravingDetails), AnalyticsProductInfoUtils.getEngravingLinesNumber(engravingDetails))
        fbaEvents.postValue(FBAEvents(FBATypes.FIREBASE, "engraving_validated event", fbaEventsMap))
    }


    fun onHttpErrorFault(httpErrorFault: HttpErrorFault?) {
        if(bridgeHandler!=null){
            // Every fault goes to JavaScript with code 400 and the raw error body, whatever the
            // real HTTP status was.
            val rnError = RnError(400, httpErrorFault?.getRawErrorString(), RnError.Type.INTERNAL)
            bridgeHandler?.invoke(rnError.toJson())
        }
    }

    override fun performAction(actionName: String, params: String, handler: Callback) {
        // Stored for every action name, so the most recent callback is the one used for errors and
        // for the basket reply.
        bridgeHandler = handler
        if (actionName == RNActionNames.SET_ENGRAVE.actionName) {
            val data: ProductToAddToBasketData = gson.fromJson(params, ProductToAddToBasketData::class.java)
            productIdToEngrave = data.productId

            val engravingDetails: EngravingDetails? = data.engravingDetails
            // Resolved lazily from Koin, on first use in the next line.
            val basketViewModel: BasketViewModelImpl by KoinJavaComponent.inject(BasketViewModelImpl::class.java)
            basketViewModel.addProductToBasket(productIdToEngrave, engravingDetails, localProductMainDetails, localProductSecondaryDetails, "product screen")
            // Logged as soon as the add is requested, before any basket confirms it.
            trackValidationEngravingForm(engravingDetails)
        }
    }

    override fun onEngravingProductAddedToBasket(basket: LocalBasket) {
        val productAdded = basket.getProductById(productIdToEngrave)
        // Basket updates without the engraved product leave the screen open and the callback
        // unused.
        if(productAdded!=null){
            bridgeHandler.invoke(gson.toJson(basketViewModel?.remoteBasket))
            // Closes only after the callback has received the basket.
            coordinator?.finishCurrentActivity(this)
        }
    }

    override fun getRNData(): Any? {
        return HashMap<String, Any>().also {
            // Master products are sent with the id of their default variant
            localProductMainDetails.remoteProductMainDetails.let {
                // This changes the shared object in place, so a master whose cDefaultVariantId is
                // "V1" keeps id "V1" for every later use.
                if (it.type?.master == true) {
                    it.id = it.cDefaultVariantId
                }
            }

            it["product"] = localProductMainDetails.remoteProductMainDetails
            // The engraving SKU comes from shared preferences, not from the product.
            it["engrave"] = aoc2SharedPreferences.engravingSku
        }
    }

    override fun getRNScreenName(): String? {
        return "checkout.gravure"
    }

    companion object {
        private const val TAG = "RNProductEngravingOptionsActivityViewModelImpl"
    }
}
