/*
 * Holds the route names of the account settings screens. At construction it registers the address
 * map route with AddressMapActivity and request code 590, and the address form later matches that
 * request code when the result comes back. State changes are only logged.
 */
package fr.valnodor.aoc2.ui.accountsettings

import fr.valnodor.aoc2.ui.addressmap.AddressMapActivity
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log

/**
 * Coordinator of the account settings screens; the app coordinator registers their activities
 * under these React Native route names, and this one the address map that the address form opens.
 */
class RNAccountSettingsCoordinatorImpl : RNBaseCoordinatorImpl() {

    init {
        state = "accountsettings"
        // Registered in init, so the map route exists before any screen can push it.
        register(ADDRESS_MAP, ActivityParams(AddressMapActivity::class.java, ADDRESS_MAP_REQUEST_CODE))
    }

    override fun onNewState(newState: String, oldState: String) {
        Aoc2Log.d(TAG, "Going from state $oldState to $newState")
    }

    companion object {
        private const val TAG = "RNAccountSettingsCoordinatorImpl"
        const val ACCOUNT_SETTINGS_PROFILE = "account.settings.profile"
        const val ACCOUNT_SETTINGS_COMMUNICATIONS = "account.settings.communications"
        const val ACCOUNT_SETTINGS_ADDRESSES_LIST = "account.settings.addresses"
        const val ACCOUNT_SETTINGS_CREDIT_CARDS = "account.settings.creditCards"
        /** The address picked on a map, for the address form (its result: the address under "addressMap"). */
        const val ADDRESS_MAP = "account.address.map"
        /**
         * RNAddressFormActivity reads the "addressMap" extra only for this request code together
         * with RESULT_OK.
         */
        const val ADDRESS_MAP_REQUEST_CODE = 590
    }
}
