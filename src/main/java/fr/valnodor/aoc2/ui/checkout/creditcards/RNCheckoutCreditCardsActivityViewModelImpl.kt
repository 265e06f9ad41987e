/*
 * Bridge requests arrive through performAction. It stores the callback in bridgeHandler, shows the
 * wait overlay and starts a repository call. The repository answers through the Fetch and Delete
 * callback methods below, and their Any variants hide the overlay again. Successes go back to the
 * screen through the stored handler: card data as JSON after a load, and an empty string after a
 * deletion. Failures only show a toast and never answer the handler. A push of the card form route
 * goes to the coordinator instead of the generic push.
 */
package fr.valnodor.aoc2.ui.checkout.creditcards

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.accountsettings.creditCardsSettings.RNCreditCard
import fr.valnodor.aoc2.data.accountsettings.creditCardsSettings.RNUserCreditCards
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsRepository

/**
 * The card wallet of the checkout: lists the customer's saved cards, deletes one, and opens the
 * card form for a new card.
 */
class RNCheckoutCreditCardsActivityViewModelImpl(
    application: Application,
    coordinator: RNCheckoutCoordinatorImpl,
    private val rnPaymentMethodsRepository: RNPaymentMethodsRepository,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository),
    RNCheckoutCreditCardsActivityViewModel,
    RNPaymentMethodsRepository.FetchUserCreditCardsCallBack,
    RNPaymentMethodsRepository.DeleteUserCreditCardCallBack {

    /**
     * This matches a route registered in RNCheckoutCoordinatorImpl, which opens this activity.
     */
    override fun getRNScreenName(): String = "checkout.paymentMethods.paymentCards"

    override fun onViewReady(dataJson: String?) {
        // dataJson is ignored. The view bundle comes only from the screen name and the base data.
        setRNViewBundle()
    }

    override fun push(routeName: String, params: String, callback: Callback) {
        // If the coordinator is null, the card form route does nothing, and it is never passed to
        // super.
        if (routeName == RNCheckoutCoordinatorImpl.CREDIT_CARD_FORM) coordinator?.goToCreditCardForm()
        else super.push(routeName, params, callback)
    }

    override fun performAction(actionName: String, params: String?, handler: Callback) {
        // The handler is stored before any check, so the latest request's callback is the one
        // answered. An overlapping second request replaces the first handler.
        bridgeHandler = handler
        val customerId = aoc2SharedPreferences.customerId
        // With no customer id, every action stops here with a toast, and the handler is never
        // invoked.
        if (customerId == null) {
            showToast("Null Customer ID")
            return
        }
        // Action names other than these two fall through silently, leaving the stored handler
        // unanswered.
        when (actionName) {
            RNActionNames.LOAD_PAYMENT_INSTRUMENTS.actionName -> {
                showWaitBlack(true)
                rnPaymentMethodsRepository.fetchUserCreditCards(this, customerId)
            }
            RNActionNames.DELETE_CREDIT_CARD_PAYMENT_INSTRUMENT.actionName -> {
                // Null params return before the overlay is shown, so no wait has to be undone.
                val card = params?.let { Gson().fromJson(it, RNCreditCard::class.java) } ?: return
                showWaitBlack(true)
                rnPaymentMethodsRepository.deleteUserCreditCard(this, customerId, card.paymentInstrumentId)
            }
        }
    }

    override fun onFetchUserCreditCardsAny() {
        showWaitBlack(false)
    }

    override fun onFetchUserCreditCardsSuccess(rnUserCreditCards: RNUserCreditCards) {
        // The screen receives one JSON object with two keys. "permanentCards" holds the fetched
        // card data, and "cardsMapping" holds the mapping read from shared preferences at this
        // moment.
        bridgeHandler?.invoke(Gson().toJson(hashMapOf(
            "permanentCards" to rnUserCreditCards.data,
            "cardsMapping" to aoc2SharedPreferences.getCreditCardsMapping())))
    }

    /**
     * The screen gets only a toast. bridgeHandler is not invoked on failure.
     */
    override fun onFetchUserCreditCardsFailed(e: Throwable) {
        showToast("Failed to fetch user credit cards")
    }

    override fun onDeleteUserCreditCardAny() {
        showWaitBlack(false)
    }

    override fun onDeleteUserCreditCardSuccess(customerPaymentInstrumentId: String) {
        // Local mapping entries for the card are removed before the screen is answered, so a load
        // that follows no longer maps the deleted card.
        aoc2SharedPreferences.deletePaymentInstrumentsFromMapping(customerPaymentInstrumentId)
        aoc2SharedPreferences.deleteIfTemporaryEncryptedCreditCard(customerPaymentInstrumentId)
        // An empty string is the success answer for a deletion.
        bridgeHandler?.invoke("")
    }

    override fun onDeleteUserCreditCardFailed(e: Throwable) {
        showToast("Failed to delete credit card")
    }
}
