/*
 * onViewReady fetches the customer's addresses before building the view bundle, so getRNData can
 * send them together with the current basket. Without a customer id, the bundle is built at once
 * with an empty list. The fetch callbacks store the addresses, build the bundle whether the fetch
 * worked or not, and hide the overlay. performAction handles only the set-invoice action. It calls
 * the service directly, parses the answer into a RemoteBasket, stores it in basketViewModel and
 * returns it to the screen as JSON. Otherwise it returns an RnError built from the recovery
 * wording.
 */
package fr.valnodor.aoc2.ui.checkout.invoiceaddresses

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.RnError
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddressId
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.network.accountsettings.AccountSettingsServiceCall
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.store.main.FromScreen
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent.inject
import retrofit2.HttpException

/**
 * The React Native invoice addresses screen of the checkout, joined as the shipping addresses one is: it shows the
 * customer's addresses, and the one chosen becomes the basket's billing (invoice) address.
 */
class RNInvoiceAddressesActivityViewModelImpl(
    application: Application,
    coordinator: RNCheckoutCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository),
    RNAccountSettingsRepository.FetchUserAddressesCallBack {

    /**
     * Both dependencies are injected lazily from Koin and resolved on first use.
     */
    private val rnAccountSettingsRepository: RNAccountSettingsRepository by inject(RNAccountSettingsRepository::class.java)
    private val accountSettingsServiceCall: AccountSettingsServiceCall by inject(AccountSettingsServiceCall::class.java)
    private val gson = Gson()
    /**
     * This stays empty if the fetch fails, returns null data, or never runs for lack of a customer
     * id.
     */
    private var userAddresses: List<RNUserAddress> = emptyList()

    override fun getRNScreenName(): String = "checkout.invoiceAddresses"

    override fun getRNData(): Any = hashMapOf("addresses" to userAddresses, "basket" to basketViewModel?.remoteBasket)

    override fun onViewReady(dataJson: String?) {
        aoc2SharedPreferences.customerId?.let {
            showWaitBlack(true)
            // The bundle is built in the fetch callbacks, not here, so the screen first appears
            // once the addresses have arrived or failed.
            rnAccountSettingsRepository.fetchUserAddresses(this, it, 0, 200, null)
        } ?: setRNViewBundle()
    }

    override fun push(routeName: String, params: String, callback: Callback) {
        // The address form route is handed to the coordinator's onAddressFormClicked with
        // FromScreen.FROM_SHIPPING. Every other route goes through the generic push.
        if (routeName == "account.settings.addressForm") coordinator?.onAddressFormClicked(params, FromScreen.FROM_SHIPPING)
        else super.push(routeName, params, callback)
    }

    override fun performAction(actionName: String, params: String?, handler: Callback) {
        bridgeHandler = handler
        // Any other action returns without answering the handler.
        if (actionName != RNActionNames.SET_INVOICE_ADDRESS.actionName) return
        val basketId = basketViewModel?.remoteBasket?.basketId
        val addressId = params?.let { gson.fromJson(it, RNUserAddressId::class.java)?.addressId }
        // A missing basket id or address id answers a 500 NATIVE error at once, with no overlay
        // and no network call.
        if (basketId == null || addressId == null) return handler.invoke(RnError(500, recoveryError(), RnError.Type.NATIVE).toJson())
        showWaitBlack(true)
        // The map step turns the response into a tree and then into a RemoteBasket. It runs on the
        // io thread, before results reach the main thread.
        accountSettingsServiceCall.setUserInvoiceAddress(basketId, addressId)
            .map { gson.fromJson(gson.toJsonTree(it), RemoteBasket::class.java) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ basket ->
                showWaitBlack(false)
                // The basket is stored before the screen is answered, so later reads of
                // basketViewModel match what the screen received.
                basketViewModel?.updateRemoteBasket(basket)
                handler.invoke(gson.toJson(basket))
            }, { e ->
                showWaitBlack(false)
                Aoc2Log.e(TAG, e.message)
                // An HttpException keeps the server's status, so a 404 becomes RnError(404, …).
                // Any other error becomes 500.
                handler.invoke((if (e is HttpException) RnError(e.code(), recoveryError(), RnError.Type.NATIVE)
                    else RnError(500, recoveryError(), RnError.Type.NATIVE)).toJson())
            })
    }

    /**
     * This returns null when the repository is null or has no value for the key.
     */
    private fun recoveryError(): String? = settingsConfigurationRepository?.getWordingConfigValue("form-recovery-error")

    override fun pop() {
        // Going back always finishes this activity through the coordinator.
        coordinator?.finishCurrentActivity(this)
    }

    override fun onFetchingUserAddressesSuccessful(userAddresses: UserAddresses, bridgeHandlerCallback: Callback?) {
        // Null data keeps the addresses already held rather than clearing them.
        userAddresses.data?.let { this.userAddresses = it }
        setRNViewBundle()
    }

    override fun onFetchingUserAddressesFailed(throwable: Throwable, bridgeHandlerCallback: Callback?) {
        Aoc2Log.e(TAG, throwable.message)
        // The bundle is built even on failure, so the screen still opens, with whatever addresses
        // are held (empty at first).
        setRNViewBundle()
    }

    override fun onFetchingUserAddressesAny() {
        showWaitBlack(false)
    }

    companion object {
        private const val TAG = "RNInvoiceAddressesActivityViewModelImpl"
    }
}
