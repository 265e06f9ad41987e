/*
 * Declares the activity's calls: onViewReady at creation with a started-for-result flag, and
 * onScanResultReceived with a barcode.
 */
package fr.valnodor.aoc2.ui.loyaltyprogramgdpr

import android.content.Context
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams

interface RNLoyaltyProgramGdprActivityViewModel {
    fun onViewReady(context: Context, params: String?, isStartedForResult: Boolean, trackingParams: TrackingParams?)
    fun onScanResultReceived(barcode: String?)
}
