/*
 * Serves a React Native credit card settings screen: the JS side calls performAction with an
 * action name and a callback, and this view model loads or deletes the user's saved cards through
 * the payment methods repository. Results come back through the callback interfaces this class
 * implements. An Any method hides the black loader, a success method answers over the stored
 * bridge callback, and a failure method shows a toast without answering. The customer ID is read
 * from shared preferences, and the local card mappings kept there are pruned after a successful
 * deletion.
 */
package fr.valnodor.aoc2.ui.accountsettings.creditCardsSettings

import android.app.Application

import com.facebook.react.bridge.Callback
import com.google.gson.Gson

import fr.valnodor.aoc2.data.accountsettings.creditCardsSettings.RNCreditCard
import fr.valnodor.aoc2.data.accountsettings.creditCardsSettings.RNUserCreditCards
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsRepository
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure

class RNCreditCardsSettingsActivityViewModelImpl(
    application: Application,
    private val rnPaymentMethodsRepository: RNPaymentMethodsRepository,
    coordinator: RNAccountSettingsCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository) :
        RNBaseActivityViewModelImpl<RNAccountSettingsCoordinatorImpl>(application,
                coordinator, settingsConfigurationRepository, siteConfigurationRepository),
        RNCreditCardsSettingsActivityViewModel,
        RNPaymentMethodsRepository.FetchUserCreditCardsCallBack,
        RNPaymentMethodsRepository.ClearThenDeleteUserCreditCardCallBack,
        RNPaymentMethodsRepository.DeleteUserCreditCardCallBack {

    /**
     * The handler is kept in bridgeHandler and replaced on every call, so each success callback
     * answers whichever handler was stored last; an unrecognized action name stores it but never
     * invokes it.
     */
    override fun performAction(actionName: String, params: String?, handler: Callback) {
        bridgeHandler = handler

        when (actionName) {
            RNActionNames.LOAD_PAYMENT_INSTRUMENTS.actionName ->
                loadPaymentInstruments()
            RNActionNames.DELETE_PAYMENT_INSTRUMENT.actionName ->
                deletePaymentInstrument(params)
        }

    }

    /**
     * dataJson is ignored; each call sets up the screen and records the tracking tree structure
     * again.
     */
    override fun onViewReady(dataJson: String?) {
        setRNViewBundle()
        trackFbaTreeStructureInfo(AccountScreenData(
                TreeStructure.MyAccount, "settings", "my parameters",
                "my method of payment"))
    }

    override fun getRNScreenName(): String {
        return "account.settings.creditCards"
    }

    override fun onFetchUserCreditCardsAny() {
        showWaitBlack(false)
    }

    /**
     * The cards are wrapped under a single key, so the JS side receives an object like
     * {"permanentCards":[...]} rather than a bare array.
     */
    override fun onFetchUserCreditCardsSuccess(rnUserCreditCards: RNUserCreditCards) {
        //Send the array of credit cards over the Bridge
        val paymentInstrumentMap = hashMapOf("permanentCards" to rnUserCreditCards.data)
        val gson = Gson()
        bridgeHandler.invoke(gson.toJson(paymentInstrumentMap))
    }

    /**
     * The bridge handler is not invoked on failure, so the JS side gets no reply for this request.
     */
    override fun onFetchUserCreditCardsFailed(e: Throwable) {
        //Show a Toast
        showToast("Failed to fetch user credit cards")
    }

    override fun onDeleteUserCreditCardAny() {
        showWaitBlack(false)
    }

    /**
     * Both local mappings for the deleted ID are removed before the empty reply tells the JS side
     * that deletion finished.
     */
    override fun onDeleteUserCreditCardSuccess(customerPaymentInstrumentId: String) {
        //Delete the payment instrument from mapping in shared preferences
        aoc2SharedPreferences.deletePaymentInstrumentsFromMapping(customerPaymentInstrumentId)
        aoc2SharedPreferences.deleteIfTemporaryEncryptedCreditCard(customerPaymentInstrumentId)
        //Resolve the promise on the bridge
        bridgeHandler.invoke("")
    }

    override fun onDeleteUserCreditCardFailed(e: Throwable) {
        //Show a Toast
        showToast("Failed to delete credit card")
    }

    override fun onClearAndDeleteUserCreditCardAny() {
        showWaitBlack(false)
    }

    /**
     * Unlike the plain delete, this path also sets the basket's payment instruments to null,
     * because the deleted card was the one the basket held.
     */
    override fun onClearAndDeleteUserCreditCardSuccess(customerPaymentInstrumentId: String) {
        //Delete the payment instrument from mapping in shared preferences
        aoc2SharedPreferences.deletePaymentInstrumentsFromMapping(customerPaymentInstrumentId)
        aoc2SharedPreferences.deleteIfTemporaryEncryptedCreditCard(customerPaymentInstrumentId)
        //Clear the basket payment instruments array
        basketViewModel?.updateBasketPaymentInstrumentsArray(null)
        //Resolve the promise on the bridge
        bridgeHandler.invoke("")
    }

    override fun onClearAndDeleteUserCreditCardFailed(e: Throwable) {
        //Show a Toast
        showToast("Failed to delete credit card")
    }

    /**
     * The loader is shown first and the Any callback hides it. With no customer ID, the failure
     * and Any callbacks are called directly, so a toast is shown and the loader hidden.
     */
    private fun loadPaymentInstruments() {
        showWaitBlack(true)
        //Fetch the current user credit cards from the API
        //Get the customer ID first
        val customerId = aoc2SharedPreferences.customerId
        if (customerId != null) {
            rnPaymentMethodsRepository.fetchUserCreditCards(this, customerId)
        } else {
            // A missing customer ID is sent down the normal failure path, then the loader is
            // hidden.
            onFetchUserCreditCardsFailed(Throwable("Null Customer ID"))
            onFetchUserCreditCardsAny()
        }
    }

    /**
     * Parses the card from params, then decides whether the card must be cleared from the basket
     * before deletion. With no customer ID nothing runs: no loader, no repository call and no
     * bridge reply.
     */
    private fun deletePaymentInstrument(params: String?) {
        val gson = Gson()
        val customerId = aoc2SharedPreferences.customerId

        if (customerId != null) {
            showWaitBlack(true)
            val rnCreditCard = gson.fromJson(params, RNCreditCard::class.java)
            val customerPaymentInstrumentIdToDelete = rnCreditCard.paymentInstrumentId

            // Only the first basket instrument is compared; when the basket or its list is absent
            // or empty, the remote ID is null and the plain delete path is taken.
            val paymentInstruments = basketViewModel?.remoteBasket?.paymentInstruments
            // Looks up by value the basket-side card ID that shared preferences map to the
            // customer card being deleted.
            val creditCardIdInBasket = aoc2SharedPreferences.
                    getCreditCardIdInBasketByValue(customerPaymentInstrumentIdToDelete)
            val creditCardIdInBasketApiRemote =
                   if (CollectionUtils.isNotEmpty(paymentInstruments)) {
                       paymentInstruments!![0].paymentInstrumentId
                   } else null

            // Example: if preferences map the card to basket instrument X and the basket's first
            // instrument is X, the card is cleared from the basket and then deleted; if the basket
            // holds Y or nothing, the card is only deleted.
            if (creditCardIdInBasketApiRemote != null &&
                    creditCardIdInBasket == creditCardIdInBasketApiRemote) {
                val basketId = basketViewModel?.remoteBasket?.basketId
                rnPaymentMethodsRepository.clearThenDeleteUserCreditCard(
                        this, customerId, customerPaymentInstrumentIdToDelete,
                        creditCardIdInBasketApiRemote, basketId)
            } else {
                rnPaymentMethodsRepository.
                        deleteUserCreditCard(this, customerId,
                                customerPaymentInstrumentIdToDelete)
            }
        }
    }
}
