/*
 * Adds toolbar state and toolbar button handling to the base activity view model. It holds the
 * title as a plain string, a resource id or StringData. The start button hands back navigation to
 * the coordinator and the end button opens the basket, while the end text does nothing. Real-time
 * tracking sends a navigation event only when both the user view model and the tracking params are
 * present.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.app.Application

import androidx.lifecycle.MutableLiveData

import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.tracking.RealtimeUtils

open class BaseWithToolbarActivityViewModelImpl<C : AppCoordinatorImpl>(application: Application, coordinator: C) : BaseActivityViewModelImpl<C>(application, coordinator), BaseWithToolbarActivityViewModel {
    @JvmField
    var toolbarTitle = MutableLiveData<String>()
    @JvmField
    var toolbarTitleRes = MutableLiveData<Int>()
    @JvmField
    var toolbarTitleData = MutableLiveData<StringData>()
    /**
     * Requires the coordinator to be set, because `!!` throws when it is null.
     */
    override fun onStartButton() {
        coordinator!!.onBackPressed(this)
    }

    override fun onEndButtonClicked() {
        coordinator!!.gotoBasket(this)
    }

    override fun onEndTextClicked() {}
    override fun trackRealtimeNavigationEvent(trackingPageParams: TrackingParams?) {
        val userViewModel = userViewModel
        if (userViewModel != null && trackingPageParams != null) {
            // The basket is passed with a safe call, so a missing basket view model gives null
            // instead of failing.
            realtimeRepository.trackNavigationEvent(RealtimeUtils.getRealTimeAnalyticsInfo(null,
                    basketViewModel?.remoteBasket, trackingPageParams, userViewModel, realtimeViewModel, false, null, null))
        }
    }
}
