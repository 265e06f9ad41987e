/*
 * A base activity for toolbar screens with a six-item bottom navigation bar. Each item's click is
 * passed, along with the activity itself, to a matching view-model handler, and back presses are
 * delegated to the view model too. configureBottomNavigation sets up the menu and marks the
 * current item, setListeners wires the clicks, and onResume refreshes the profile item's badge
 * from the offers count in shared preferences.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.os.Bundle
import android.view.View

import androidx.annotation.IdRes

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.custom.bottomnav.BottomNavItemView
import fr.valnodor.aoc2.utils.configureBottomMenu
import fr.valnodor.aoc2.utils.Aoc2Log

open class BaseBottomNavigationActivity<VM : BaseBottomNavigationActivityViewModelImpl<out AppCoordinatorImpl>> :
    BaseWithToolbarActivity<VM>() {

    companion object {
        private const val TAG = "BaseBottomNavigationActivity"
    }

    /**
     * Assigned only in setListeners; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var avShopBottomMenuItem: BottomNavItemView

    /**
     * None of these is assigned in this class, so a subclass must set one before reading it.
     */
    lateinit var avStoreBottomMenuItem: BottomNavItemView
    lateinit var avHomeBottomMenuItem: BottomNavItemView
    lateinit var avWishListBottomMenuItem: BottomNavItemView
    lateinit var avInspirationBottomMenuItem: BottomNavItemView
    lateinit var avProfileBottomMenuItem: BottomNavItemView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Aoc2Log.d(TAG, "In onCreate")
    }

    /**
     * Super is not called, so the view model alone decides what back does.
     */
    override fun onBackPressed() {
        viewModel?.onBackPressed(this)
    }

    protected fun configureBottomNavigation(bottomMenuItemId: Int?) {
        // A null id, or an id with no matching view, leaves nothing selected; a view of another
        // type makes the cast below throw ClassCastException.
        val selectedMenuItem = bottomMenuItemId?.let { findViewById<View>(it) }

        // both items must be present on the layout
        val filters: View = findViewById<BottomNavItemView>(R.id.av_wish_list_bottom_menu_item)
        val sort: View = findViewById<BottomNavItemView>(R.id.av_inspiration_bottom_menu_item)

        configureBottomMenu(
            wishListItem = filters,
            inspirationItem = sort,
            viewToSelect = selectedMenuItem as BottomNavItemView?
        )
    }

    protected fun highlightBottomMenuItem(@IdRes bottomMenuItemId: Int) {
        findViewById<BottomNavItemView>(bottomMenuItemId).setSelected()
    }

    /**
     * Must run after the layout is set, since every item is found by id. The viewModel!! calls
     * throw when clicked if the view model is null.
     */
    open fun setListeners() {
        findViewById<BottomNavItemView>(R.id.av_store_bottom_menu_item).setOnClickListener {
            viewModel!!.onStoreBottomMenuItemClicked(this)
        }
        avShopBottomMenuItem = findViewById(R.id.av_shop_bottom_menu_item)
        findViewById<BottomNavItemView>(R.id.av_shop_bottom_menu_item).setOnClickListener {
            viewModel!!.onShopBottomMenuItemClicked(this)
        }

        findViewById<BottomNavItemView>(R.id.av_home_bottom_menu_item).setOnClickListener {
            viewModel!!.onHomeBottomMenuItemClicked(
                this
            )
        }
        findViewById<BottomNavItemView>(R.id.av_inspiration_bottom_menu_item).setOnClickListener {
            viewModel!!.onInspirationBottomMenuItemClicked(
                this
            )
        }
        findViewById<BottomNavItemView>(R.id.av_profile_bottom_menu_item).setOnClickListener {
            viewModel!!.onProfileBottomMenuItemClicked(
                this
            )
        }
        findViewById<BottomNavItemView>(R.id.av_wish_list_bottom_menu_item).setOnClickListener {
            viewModel!!.onWishListBottomMenuItemClicked(
                this
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the badge picks up count changes made while the screen was
        // hidden.
        findViewById<BottomNavItemView>(R.id.av_profile_bottom_menu_item)?.enableBadge(
            aoc2SharedPreferences.getOffersCount()
        )
    }
}
