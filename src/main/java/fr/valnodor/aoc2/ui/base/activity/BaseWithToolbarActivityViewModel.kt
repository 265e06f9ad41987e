/*
 * Adds the toolbar's click handlers to the base contract, along with a call that reports a
 * navigation event with its tracking params.
 */
package fr.valnodor.aoc2.ui.base.activity

import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams

/** A screen with the app toolbar: back (start) button, basket (end) button and end text. */
interface BaseWithToolbarActivityViewModel : BaseActivityViewModel {
    fun onStartButton()
    fun onEndButtonClicked()
    fun onEndTextClicked()
    fun trackRealtimeNavigationEvent(trackingPageParams: TrackingParams?)
}
