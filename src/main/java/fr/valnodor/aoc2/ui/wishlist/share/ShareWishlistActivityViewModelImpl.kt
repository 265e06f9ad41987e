/*
 * Drives ShareWishlistActivity through two LiveData fields that the activity observes. Selection
 * taps from the adapter arrive through onSelectItem and are forwarded unchanged as selectedItem,
 * and shareAll turns the chosen products into one text message posted as productToShare.
 * Dependencies are set in init: the user view model comes from the constructor, and the wishlist
 * view model and preferences come from Koin. Of the WishlistItemListener callbacks, only
 * onSelectItem does anything.
 */
package fr.valnodor.aoc2.ui.wishlist.share

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData

import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivityViewModelImpl
import fr.valnodor.aoc2.ui.wishlist.WishlistCoordinatorImpl
import fr.valnodor.aoc2.ui.wishlist.main.WishlistItemListener
import fr.valnodor.aoc2.utils.ShareUtils
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure

import java.lang.ref.WeakReference

import org.koin.java.KoinJavaComponent

class ShareWishlistActivityViewModelImpl(
    application: Application,
    appCoordinatorImpl: WishlistCoordinatorImpl,
    userViewModelImpl: UserViewModelImpl
) : BaseBottomNavigationActivityViewModelImpl<WishlistCoordinatorImpl>(
    application,
    appCoordinatorImpl
), WishlistItemListener,
    ShareWishlistActivityViewModel {

    /**
     * Set with postValue, so observers receive it on the main thread, and several posts made
     * before delivery collapse into the last one.
     */
    var productToShare = MutableLiveData<ShareUtils.ProductToShare>()
    val selectedItem = MutableLiveData<LocalProductMainDetails>()

    init {
        userViewModel = userViewModelImpl
        wishListViewModel =
            KoinJavaComponent.inject<WishListViewModel>(WishListViewModelImpl::class.java).value
        // shareAll reads both configs from these preferences, so they must be injected here before
        // any share.
        aoc2SharedPreferences =
            KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value
    }

    // --------------------------
    // Base Activity life cycle
    // --------------------------

    override fun onViewReady(context: Context?, dataJson: String?) {
        // Held weakly so this view model does not keep the passed context alive.
        weakContext = WeakReference(context)

        val screenData = AccountScreenData(
            TreeStructure.MyAccount,
            null,
            "my wishlist",
            "my wishlist"
        )
        trackFbaTreeStructureInfo(screenData)
    }

    // --------------------------
    // Wishlist item listener
    // --------------------------

    override fun onProductClicked(wishlistProductItem: LocalProductMainDetails) {
        // Not used
    }

    override fun onNotifyMeClicked(wishlistProductItem: LocalProductMainDetails) {
        // Not used
    }

    override fun onAddToBasketClicked(wishlistProductItem: LocalProductMainDetails) {
        // Not used
    }

    override fun onDeleteClicked(wishlistProductItem: LocalProductMainDetails) {
        // Not used
    }

    override fun onMenuClicked(wishlistProductItem: LocalProductMainDetails) {
        // Not used
    }

    override fun onShareClick(wishlistProductItem: LocalProductMainDetails) {
        // Not used
    }

    /**
     * Only forwards the item; the activity's observer decides whether it becomes selected or
     * deselected.
     */
    override fun onSelectItem(wishlistProductItem: LocalProductMainDetails) {
        selectedItem.postValue(wishlistProductItem)
    }

    /**
     * Builds the message from the welcome and share-message wordings on two lines, left out when
     * there is no wording config, followed by each product's name and URL. The URL is
     * BASE_URL_SHARE plus "/p/", the productId and ".html". For products A and B the result is
     * "W\nM\nA\nurlA\n\nB\nurlB\n", so products are separated by a blank line. An empty selection
     * yields only the header, or an empty string.
     */
    fun shareAll(selectedProducts: ArrayList<LocalProductMainDetails>) {
        var content = ""
        val localConfig = aoc2SharedPreferences.getLocalConfig()
        val wordingConfig = aoc2SharedPreferences.getWordingConfig()

        wordingConfig?.let {
            content += "${it.getValue("my-account-welcome")}\n${it.getValue("share-message")}"
        }

        selectedProducts.forEach {
            val share_url =
                "${localConfig.getValue("BASE_URL_SHARE")}/p/${it.productId}.html"
            content += "\n${it.name}\n$share_url\n"
        }

        productToShare.postValue(ShareUtils.ProductToShare(content, null))
    }
}
