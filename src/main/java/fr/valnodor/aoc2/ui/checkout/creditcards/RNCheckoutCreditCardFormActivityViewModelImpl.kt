/*
 * Handles the credit card form's bridge actions. performAction sends ADD_PAYMENT_INSTRUMENT to
 * addPaymentInstrument, which parses the JSON input, keeps the card number, address and permanence
 * flag in fields, and asks RNPaymentMethodsRepository to add the card, with this object as the
 * callback. The stored bridgeHandler is then answered by either onAddUserCreditCardSuccessful or
 * onAddUserCreditCardFailed. On success a permanent card returns the customer payment instrument,
 * while a temporary one is appended to the encrypted card list in shared preferences. Push and pop
 * route navigation through the checkout coordinator.
 */
package fr.valnodor.aoc2.ui.checkout.creditcards

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.basket.remote.OrderAddress
import fr.valnodor.aoc2.data.basket.remote.SfccBasket
import fr.valnodor.aoc2.data.checkout.localparams.UserInputCreditCardData
import fr.valnodor.aoc2.data.checkout.paymentmethods.RNUserCreditCardsData
import fr.valnodor.aoc2.data.checkout.paymentmethods.TemporaryCreditCardData
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsRepository
import fr.valnodor.aoc2.utils.Aoc2Log

/**
 * Credit card form listener
 */
class RNCheckoutCreditCardFormActivityViewModelImpl(
    application: Application,
    coordinator: RNCheckoutCoordinatorImpl,
    var rnPaymentMethodsRepository: RNPaymentMethodsRepository,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(
    application,
    coordinator,
    settingsConfigurationRepository,siteConfigurationRepository
), RNCheckoutCreditCardsActivityViewModel,
    RNPaymentMethodsRepository.AddUserCreditCardCallback {
    /**
     * Parsed form input; it is assigned in addPaymentInstrument and read there straight away,
     * before any other use in this class.
     */
    private lateinit var userInputCreditCardData : UserInputCreditCardData
    /**
     * Invoice address fields are copied from the parsed input's orderAddress; they keep their
     * previous values when the input has no address.
     */
    private var city: String? = null
    private var addressOne: String? = null
    private var addressTwo: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    private var phone: String? = null
    private var postalCode: String? = null
    private var countryCode: OrderAddress.CountryCode? = null
    /**
     * Set on every add and read later by onAddUserCreditCardSuccessful, so the success callback
     * uses whatever value the latest add left here.
     */
    private var isPermanentCreditCard: Boolean = false
    private var currentTemporaryCreditCardNumber: String? = null

    init {
        Aoc2Log.d(TAG, "in RNCreditCardFormActivityViewModelImpl")
    }

    override fun getRNScreenName(): String  = "checkout.paymentMethods.paymentCard"

    override fun onViewReady() {
        setRNViewBundle()
    }

    /**
     * Only ADD_PAYMENT_INSTRUMENT is handled; any other action name does nothing and the handler
     * is never invoked.
     */
    override fun performAction(actionName: String, params: String?, handler: Callback?) {
        if (actionName == RNActionNames.ADD_PAYMENT_INSTRUMENT.actionName) {
            addPaymentInstrument(params, handler)
        }
    }


    /**
     * A push to this screen's own route name reopens the credit card form through the coordinator;
     * every other route goes to the base implementation.
     */
    override fun push(routeName: String, params: String, callback: Callback) {
        if (routeName == "checkout.paymentMethods.paymentCard")
            coordinator?.goToCreditCardForm()
        else {
            super.push(routeName, params, callback)
        }
    }

    /**
     * Closing the screen is reported to the coordinator's onGiftCardFormEnded, passing this view
     * model.
     */
    override fun pop() {
        coordinator?.onGiftCardFormEnded(this)
    }


    /**
     * Create API call to add user credit card
     *
     * @param paramsString user's Credit card.
     * @param callback bridge callback receiving the result.
     */
    private fun addPaymentInstrument(paramsString: String?, callback: Callback?) {
        // The callback is stored before any check, so both the repository result and the local
        // failure branch below can answer it.
        bridgeHandler = callback
        val gson = Gson()
        userInputCreditCardData  = gson.fromJson(paramsString,UserInputCreditCardData::class.java)
        isPermanentCreditCard = userInputCreditCardData.isPermanentCard()
        val currentBasketId = basketViewModel?.remoteBasket?.basketId
        // Ids of the payment instruments already on the basket, sent with the add request.
        val order_payment_instrument_ids: MutableList<String> = mutableListOf()

        val customerId = aoc2SharedPreferences.customerId

        // Current Credit Card

        val currentPaymentMethodId = userInputCreditCardData.data?.paymentMethodId
        val currentPaymentCard = userInputCreditCardData.data?.paymentCard
        if(currentPaymentCard!=null){
            // The raw number is kept; storeTemporaryCreditCardLocally puts it back on the basket's
            // card before saving it.
            currentTemporaryCreditCardNumber = currentPaymentCard.number
        }
        val currentInvoiceAddress = userInputCreditCardData.data?.orderAddress
        if (currentInvoiceAddress!=null){
            addressOne = currentInvoiceAddress.address1
            addressTwo = currentInvoiceAddress.address2
            city = currentInvoiceAddress.city
            countryCode = currentInvoiceAddress.country_code
            firstName = currentInvoiceAddress.first_name
            lastName = currentInvoiceAddress.last_name
            phone = currentInvoiceAddress.phone
            postalCode = currentInvoiceAddress.postal_code
        }



        // Ids are collected from the basket's current payment instruments, skipping null ids; with
        // no basket the list stays empty.
        basketViewModel?.remoteBasket?.paymentInstruments?.forEach {
            it.paymentInstrumentId?.let { id -> order_payment_instrument_ids.add(id) }
        }

        // If any required value is null, no request is sent and the stored callback is answered
        // with a failure.
        if (customerId != null && currentBasketId != null && currentPaymentMethodId != null && currentPaymentCard != null && currentInvoiceAddress != null) {
            rnPaymentMethodsRepository.addUserCreditCard(
                this,
                currentBasketId,
                customerId,
                order_payment_instrument_ids,
                currentPaymentMethodId,
                currentPaymentCard,
                isPermanentCreditCard,
                currentInvoiceAddress!!)
        } else {
            onAddUserCreditCardFailed(RnError(500, null, RnError.Type.NATIVE))
        }

    }

    /**
     * Callback to handle the api response from the addUserCreditCard api call
     *
     * @param rnUserCreditCardsData
     */
    override fun onAddUserCreditCardSuccessful(rnUserCreditCardsData: RNUserCreditCardsData) {
        val gson = Gson()
        val data: MutableMap<String, Any?> = HashMap()

        // Payment instruments are refreshed first, so the basket serialized below already holds
        // the newly added card.
        basketViewModel?.updateBasketPaymentInstrumentsArray(rnUserCreditCardsData.remoteBasket?.paymentInstruments)

        data["basket"] = basketViewModel?.remoteBasket
        data["cardsMapping"] = aoc2SharedPreferences.getCreditCardsMapping()

        // For a permanent card the response's customerPaymentInstrument is returned; for a
        // temporary card, the card is stored locally and customerPaymentInstrument is sent as
        // null.
        if (isPermanentCreditCard) {
            data["customerPaymentInstrument"] =
                rnUserCreditCardsData.customerPaymentInstrument
        } else {
            rnUserCreditCardsData.remoteBasket?.let {
                storeTemporaryCreditCardLocally(it)
            }
            data["customerPaymentInstrument"] = null
        }
        // The whole map is serialized with Gson and passed to the stored bridge callback as one
        // JSON string.
        bridgeHandler.invoke(gson.toJson(data))
    }

    /**
     * Failure Callback to handle error received from addUserCreditCard
     *
     * @param rnError
     */
    override fun onAddUserCreditCardFailed(rnError: RnError) {
        // When the status code reads "500", the message is replaced with the localized
        // form_recovery_error string before the error JSON is sent.
        if (rnError.statusCode == "500") {
            rnError.message = application.getString(R.string.form_recovery_error)
        }
        bridgeHandler.invoke(rnError.toJson())
    }

    override fun onAnyAddUserCreditCard() {
    }

    /**
     * Store Temporary Credit card locally
     *
     */
    private fun storeTemporaryCreditCardLocally(remoteBasket: SfccBasket) {
        // Starts from the already stored encrypted cards, if there are any, and writes the whole
        // list back with the new entry appended.
        val list = ArrayList<TemporaryCreditCardData>()

            aoc2SharedPreferences.getEncryptedCreditCards()?.let { creditCardsList ->
                list.addAll(creditCardsList)

            }
        // Only the basket's first payment instrument is stored, and with no instruments nothing is
        // written. There is no check for an entry with the same id, so each temporary add appends
        // one more entry.
        remoteBasket.paymentInstruments?.getOrNull(0)?.let {
            // set real value of the credit card before storing it

            it.payment_card?.number = currentTemporaryCreditCardNumber
            // The security code is cleared on the basket's own payment card object before it
            // is copied into TemporaryCreditCardData.
            it.payment_card?.securityCode = null

            val paymentCard = TemporaryCreditCardData(
                it.amount,
                it.payment_card,
                it.paymentInstrumentId,
                it.paymentMethodId,
                it.type
            )
            list.add(paymentCard)
            aoc2SharedPreferences.setAndEncryptCreditCards(list)
        }
    }

    companion object {
        private val TAG = "RNCheckoutCreditCardFormActivityViewModelImpl"
    }
}
