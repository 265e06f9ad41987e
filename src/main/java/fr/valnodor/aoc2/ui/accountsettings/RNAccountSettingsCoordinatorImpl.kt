package fr.valnodor.aoc2.ui.accountsettings

import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log

/**
 * Coordinator of the account settings screens; the app coordinator registers their activities
 * under these React Native route names.
 */
class RNAccountSettingsCoordinatorImpl : RNBaseCoordinatorImpl() {

    init {
        state = "accountsettings"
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
    }
}
