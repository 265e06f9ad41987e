/*
 * Sets up the account settings menu screen: once the view is ready, it prepares the React Native
 * bundle and records the screen for tracking. It keeps no state and adds no actions or data of its
 * own, so everything else comes from the base class.
 */
package fr.valnodor.aoc2.ui.accountsettings.main

import android.app.Application
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure

/**
 * View model of the account settings menu: each entry is a React Native route that the base push
 * hands to the coordinator (profile, communications, addresses, cards).
 */
class RNAccountSettingsActivityViewModelImpl(
    application: Application,
    coordinator: RNAccountSettingsCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNAccountSettingsCoordinatorImpl>(
    application, coordinator, settingsConfigurationRepository, siteConfigurationRepository
) {

    override fun onViewReady(dataJson: String?) {
        super.onViewReady(dataJson)
        setRNViewBundle()
        // Passes null for the third level, where the sub-screens pass "my parameters" and put
        // their own name last.
        trackFbaTreeStructureInfo(AccountScreenData(TreeStructure.MyAccount, "settings", null, "my parameters"))
    }

    /**
     * A literal route name, where the sub-screens use coordinator constants.
     */
    override fun getRNScreenName(): String = "account.settings"
}
