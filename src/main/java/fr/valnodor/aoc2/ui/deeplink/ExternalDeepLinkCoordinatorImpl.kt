package fr.valnodor.aoc2.ui.deeplink

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl

/** Hands a link from outside the app (shortcut, notification) to the deep link screen. */
class ExternalDeepLinkCoordinatorImpl : AppCoordinatorImpl() {

    fun goToDeepLink(viewModel: BaseActivityViewModel, deepLink: String?) {
        popCurrentAndPushNewActivity(viewModel, DEEP_LINK, deepLink)
    }
}
