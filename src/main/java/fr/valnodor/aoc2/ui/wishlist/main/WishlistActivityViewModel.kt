/*
 * View model contract of the wishlist screen: start-shopping takes a nullable Activity, and
 * share-all takes a nullable parameter string.
 */
package fr.valnodor.aoc2.ui.wishlist.main

import android.app.Activity
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivityViewModel

interface WishlistActivityViewModel : BaseBottomNavigationActivityViewModel {
    fun onStartShoppingClicked(activity: Activity?)

    fun onShareAllClicked(params: String?)
}
