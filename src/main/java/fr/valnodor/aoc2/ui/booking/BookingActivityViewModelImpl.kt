/*
 * View model for the booking screen. All of its behaviour comes from the web-view base view model,
 * typed to AppCoordinatorImpl, plus the BookingActivityViewModel interface.
 */
package fr.valnodor.aoc2.ui.booking

import android.app.Application
import fr.valnodor.aoc2.ui.base.activity.BaseWebViewActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl

class BookingActivityViewModelImpl(application: Application, coordinator: AppCoordinatorImpl) :
    BaseWebViewActivityViewModelImpl<AppCoordinatorImpl>(
        application,
        coordinator
    ), BookingActivityViewModel
