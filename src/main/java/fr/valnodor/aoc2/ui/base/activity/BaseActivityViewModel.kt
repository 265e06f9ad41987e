/*
 * Declares the calls an activity and the coordinators make on a screen's view model. The four
 * onViewReady overloads let a screen receive a context, its JSON params, both or neither, and
 * handleSpecificAction takes a request posted by a coordinator.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.content.Context
import fr.valnodor.aoc2.ui.base.coordinator.BaseAction

/** What every screen's view model offers its activity and the coordinators. */
interface BaseActivityViewModel {
    fun handleSpecificAction(specificAction: BaseAction?)
    fun onPause()
    fun onResume()
    fun onViewReady()
    fun onViewReady(context: Context?)
    fun onViewReady(dataJson: String?)
    fun onViewReady(context: Context?, dataJson: String?)
    fun onBackPressed()
    fun finishing(uid: Int)
    fun setNetworkStatus(isConnected: Boolean)
    fun addAllMediators()
    fun removeAllMediators()
    fun shouldShowCookieBannerView(): Boolean
    fun finishActivity()
}
