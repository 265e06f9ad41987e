package fr.valnodor.aoc2.ui.deeplink

import android.app.Application

import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModelImpl

/** Passes the link it is given on to the deep link screen and closes. */
class ExternalDeepLinkActivityViewModelImpl(application: Application, coordinator: ExternalDeepLinkCoordinatorImpl) :
    BaseActivityViewModelImpl<ExternalDeepLinkCoordinatorImpl>(application, coordinator) {

    override fun onViewReady(dataJson: String?) {
        coordinator.goToDeepLink(this, dataJson)
    }
}
