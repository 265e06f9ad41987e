/*
 * Serves the React Native address list from the account settings repository. When the view is
 * ready it fetches the stored customer's addresses, keeps them and refreshes the view bundle.
 * Delete actions from the bridge go to the repository together with the bridge callback, and that
 * callback is answered only on success. A push to the address form route goes to the coordinator
 * with the profile origin; every other route goes to the base class. Each repository call shows
 * the black wait overlay, and the matching Any callback hides it.
 */
package fr.valnodor.aoc2.ui.accountsettings.addressesettings.addresseslist

import android.app.Application
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddressId
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.store.main.FromScreen
import fr.valnodor.aoc2.utils.Aoc2Log

/**
 * View model of the account's address book: loads the addresses for the React Native list, deletes
 * one on request, and opens the address form from the profile scope.
 */
class RNAddressesListActivityViewModelImpl(
    application: Application,
    coordinator: RNAccountSettingsCoordinatorImpl,
    private val rnAccountSettingsRepository: RNAccountSettingsRepository,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNAccountSettingsCoordinatorImpl>(
    application, coordinator, settingsConfigurationRepository, siteConfigurationRepository
), RNAccountSettingsRepository.FetchUserAddressesCallBack, RNAccountSettingsRepository.DeleteUserAddressCallBack {

    private val gson = Gson()
    /**
     * Starts empty so that getRNData always has a list; only a fetch that returns data replaces
     * it.
     */
    private var userAddresses: List<RNUserAddress> = ArrayList()

    override fun onViewReady(dataJson: String?) {
        aoc2SharedPreferences.customerId?.let {
            showWaitBlack(true)
            // No bridge callback is passed, because the result reaches JavaScript through
            // setRNViewBundle.
            rnAccountSettingsRepository.fetchUserAddresses(this, it, 0, 200, null)
        } ?: onFetchingUserAddressesFailed(Throwable("Null Customer ID"), null)
    }

    override fun push(routeName: String, params: String, callback: Callback) {
        if (routeName == ACCOUNT_SETTINGS_ADDRESS_FORM) {
            coordinator?.onAddressFormClicked(params, FromScreen.FROM_RN_PROFILE)
        } else {
            super.push(routeName, params, callback)
        }
    }

    override fun performAction(actionName: String, params: String, handler: Callback) {
        bridgeHandler = handler
        // Only the delete action is handled here; for any other action name this method calls
        // nothing.
        if (actionName == RNActionNames.DELETE_ADDRESS.actionName) {
            aoc2SharedPreferences.customerId?.let {
                showWaitBlack(true)
                // The params are JSON parsed into RNUserAddressId, and only its addressId is sent.
                val addressId = gson.fromJson(params, RNUserAddressId::class.java).addressId
                rnAccountSettingsRepository.deleteUserAddress(this, it, addressId, handler)
            } ?: onDeleteUserAddressFailed(Throwable("Null Customer ID"), handler)
        }
    }

    /**
     * Read when the bundle is set, so it always carries the most recently fetched list.
     */
    override fun getRNData(): Any = hashMapOf<String, Any>("addresses" to userAddresses)

    override fun getRNScreenName(): String = RNAccountSettingsCoordinatorImpl.ACCOUNT_SETTINGS_ADDRESSES_LIST

    override fun onFetchingUserAddressesAny() {
        showWaitBlack(false)
    }

    override fun onFetchingUserAddressesSuccessful(userAddresses: UserAddresses, bridgeHandlerCallback: Callback?) {
        // A response with null data keeps the previous list, but the bundle is still refreshed.
        userAddresses.data?.let { this.userAddresses = it }
        setRNViewBundle()
    }

    override fun onFetchingUserAddressesFailed(throwable: Throwable, bridgeHandlerCallback: Callback?) {
        Aoc2Log.e(TAG, throwable.message)
        showToast("Failed Fetching User Addresses")
    }

    override fun onDeleteUserAddressAny() {
        showWaitBlack(false)
    }

    override fun onDeleteUserAddressSuccess(bridgeHandlerCallback: Callback) {
        // The stored list stays unchanged here; the callback alone tells JavaScript that the
        // deletion went through.
        bridgeHandlerCallback.invoke("")
    }

    override fun onDeleteUserAddressFailed(throwable: Throwable, bridgeHandlerCallback: Callback) {
        Aoc2Log.e(TAG, throwable.message)
        // On failure the bridge callback is not answered; only the toast is shown.
        showToast("Failed Deleting User Address")
    }

    companion object {
        private const val TAG = "RNAddressesListActivityViewModelImpl"
        /**
         * Matches the screen name of the form view model that this route opens.
         */
        private const val ACCOUNT_SETTINGS_ADDRESS_FORM = "account.settings.addressForm"
    }
}
