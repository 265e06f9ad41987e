/*
 * Base activity for React Native screens that have a six-item bottom navigation bar. onCreate
 * resolves the basket view model from Koin after the parent setup. setObservers and onResume both
 * keep the profile item's badge on the offers count: the first follows live updates from the view
 * model, and the second reads the stored value on each return. setListeners sends each item click
 * to its matching view model handler. For the profile item it also calls an overridable hook.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.os.Bundle

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.custom.bottomnav.BottomNavItemView

import org.koin.java.KoinJavaComponent

abstract class RNBaseBottomNavigationActivity<VM : RNBaseBottomNavigationActivityViewModelImpl<out RNBaseCoordinatorImpl?>?> : RNBaseActivity<VM>() {
    lateinit var avStoreBottomMenuItem: BottomNavItemView
    lateinit var avShopBottomMenuItem: BottomNavItemView
    lateinit var avHomeBottomMenuItem: BottomNavItemView
    lateinit var avInspirationBottomMenuItem: BottomNavItemView
    lateinit var avProfileBottomMenuItem: BottomNavItemView
    lateinit var avWishListBottomMenuItem: BottomNavItemView

    // Events
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `.value` resolves the Koin dependency right away, so the basket view model is available
        // as soon as onCreate returns.
        basketViewModel = KoinJavaComponent.inject<BasketViewModelImpl>(BasketViewModelImpl::class.java).value
     }

    protected open override fun setObservers() {
        super.setObservers()
        if (viewModel != null) {
            // Observing with the activity as lifecycle owner limits updates to the activity's
            // active lifecycle. The safe call skips the badge when the layout has no profile item.
            viewModel!!.offersCount?.observe(this,  { count -> findViewById<BottomNavItemView>(R.id.av_profile_bottom_menu_item)?.enableBadge(count) })
        }
    }

    /**
     * Needs the current content view to contain all six items, because calling setOnClickListener
     * on a missing view throws.
     */
    protected open fun setListeners() {
        findViewById<BottomNavItemView>(R.id.av_store_bottom_menu_item).setOnClickListener {
            if (viewModel != null) {
                viewModel!!.onStoreBottomMenuItemClicked(this@RNBaseBottomNavigationActivity)
            }
        }
         avShopBottomMenuItem = findViewById<BottomNavItemView>(R.id.av_shop_bottom_menu_item)
        avShopBottomMenuItem.setOnClickListener {
            if (viewModel != null) {
                viewModel!!.onShopBottomMenuItemClicked(this@RNBaseBottomNavigationActivity)
            }
        }
        findViewById<BottomNavItemView>(R.id.av_home_bottom_menu_item).setOnClickListener {
            if (viewModel != null) {
                viewModel!!.onHomeBottomMenuItemClicked(this@RNBaseBottomNavigationActivity)
            }
        }
        findViewById<BottomNavItemView>(R.id.av_inspiration_bottom_menu_item).setOnClickListener {
            if (viewModel != null) {
                viewModel!!.onInspirationBottomMenuItemClicked(this@RNBaseBottomNavigationActivity)
            }
        }
        findViewById<BottomNavItemView>(R.id.av_profile_bottom_menu_item).setOnClickListener {
            if (viewModel != null) {
                viewModel!!.onProfileBottomMenuItemClicked(this@RNBaseBottomNavigationActivity)
            }
            // Runs after the view model handler and also when viewModel is null, so subclasses
            // always get the profile click.
            onProfileMenuItemClicked()
        }
        findViewById<BottomNavItemView>(R.id.av_wish_list_bottom_menu_item).setOnClickListener {
            if (viewModel != null) {
                viewModel!!.onWishListBottomMenuItemClicked(this@RNBaseBottomNavigationActivity)
            }
        }
    }

    // Overrides
    public override fun onResume() {
        super.onResume()
        if (findViewById<BottomNavItemView?>(R.id.av_profile_bottom_menu_item) != null) {
            // Repaints the badge from shared preferences so that it reflects any count stored
            // while the activity was not in the foreground.
            findViewById<BottomNavItemView?>(R.id.av_profile_bottom_menu_item)?.enableBadge(aoc2SharedPreferences.offersCount)
        }
     }

    /**
     * Empty by default; subclasses override it to add their own reaction to the profile item.
     */
    protected open fun onProfileMenuItemClicked() {}
}
