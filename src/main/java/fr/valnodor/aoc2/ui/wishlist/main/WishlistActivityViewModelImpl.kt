/*
 * Drives the wishlist screen: when the view is ready it loads the first wishlist page if the user
 * is logged in, or shows the connection prompt and waits for a login reported through
 * onUserChanged. The first page and every later page pass through
 * handleWishlistPaginationResponse, which converts entries to LocalProductMainDetails and posts
 * them with the server total. Row actions from WishlistItemListener go to the coordinator, the
 * basket view model or the repository's remove call. The repository answers removals through the
 * ToggleWishListCallBacks methods here, which post the removed variant id, lower the total and
 * notify the shared wishlist view model. Sharing loads the product image with Glide and then posts
 * text plus an optional bitmap.
 */
package fr.valnodor.aoc2.ui.wishlist.main

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import fr.valnodor.aoc2.app.ValnodorApp
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishListOperation
import fr.valnodor.aoc2.data.network.wishlist.WishListRepositoryImpl
import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.productsdetails.local.RNNotifyMeData
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.data.wishlist.remote.WishListPaginationResponse
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivityViewModelImpl
import fr.valnodor.aoc2.ui.wishlist.WishlistCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.ShareUtils
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsUserInfoUtils
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import org.koin.java.KoinJavaComponent

class WishlistActivityViewModelImpl(application: Application?,
                                    coordinator: WishlistCoordinatorImpl?,
                                    private val wishListRepositoryImpl: WishListRepositoryImpl,
                                    userViewModelImpl: UserViewModelImpl) :
    BaseBottomNavigationActivityViewModelImpl<WishlistCoordinatorImpl>(application, coordinator),
    WishlistActivityViewModel,
    WishListRepositoryImpl.ToggleWishListCallBacks,
    WishlistItemListener {

    companion object {
        private const val TAG = "WishlistActivityViewModelImpl"
        /**
         * Passed unchanged as the count argument of every paginateWishlist call.
         */
        private const val PAGE_COUNT = "10"

        /**
         * Total posted when a wishlist request fails, so the counter drops to zero and the loader
         * is still hidden.
         */
        private const val NO_ITEMS = 0
    }

    /**
     * Set only when the screen opens logged out; onUserChanged uses it to load the wishlist once
     * after login and then clears it.
     */
    private var requestLogin : Boolean = false
    var productToShare: MutableLiveData<ShareUtils.ProductToShare> = MutableLiveData()
    /**
     * Both basket mediators are observed forever from setObservers, and onCleared detaches the
     * basket sources from them.
     */
    private var basketMediatorLiveData: MediatorLiveData<LocalBasket> = MediatorLiveData()
    private var basketViewModelMediatorLiveData: MediatorLiveData<LocalBasket> = MediatorLiveData()
    /**
     * Each response replaces this value with only that page's items; earlier pages are not
     * appended here.
     */
    val wishlistItems: MutableLiveData<List<LocalProductMainDetails>> = MutableLiveData()
    /**
     * Receives the variant id of an item after the repository confirms its removal.
     */
    val itemToDelete: MutableLiveData<String> = MutableLiveData()
    var wishlistOptionButtons : MutableLiveData<LocalProductMainDetails> = MutableLiveData()
    private val userMediator = MediatorLiveData<Boolean>()
    /**
     * Starts from the server total and is lowered by one locally for each confirmed removal.
     */
    var totalWishlistItems : MutableLiveData<Int> = MutableLiveData()
    private val _wishlistConnectionDisplayState = MutableLiveData<WishlistConnectionState>()
    val wishlistConnectionDisplayState: LiveData<WishlistConnectionState>
        get() = _wishlistConnectionDisplayState

    init {
        userViewModel = userViewModelImpl
        // The shared wishlist view model comes from Koin, so the count and change notifications
        // are not owned by this class.
        wishListViewModel = KoinJavaComponent.inject<WishListViewModelImpl>(WishListViewModelImpl::class.java).value
    }

    override fun onViewReady(context: Context?, dataJson: String?) {
        // Keeps the mediator active so that user changes are followed
        userMediator.observe(lifeCycleOwner, Observer { })
        // Maps the observed user to a logged-in flag; a null user gives false.
        userViewModel?.observableUser?.let { userMediator.addSource(it) { user -> userMediator.value = user != null } }
        weakContext = WeakReference(context)
        // The login check happens once here; a later login is handled in onUserChanged.
        if(aoc2SharedPreferences.isUserLoggedIn) {
            initView()
            _wishlistConnectionDisplayState.postValue(WishlistConnectionState.Hide)
        } else {
            requestLogin = true
            _wishlistConnectionDisplayState.postValue(WishlistConnectionState.Show)
        }

    }

    private fun initView() {
        setObservers()
        showWaitBlack(true)
        trackFbaTreeStructureInfo(AccountScreenData(TreeStructure.MyAccount, null, "my wishlist", "my wishlist"))
        // On error the failure is logged and an empty page with a zero total is posted, so the
        // loader shown just above is still dismissed.
        wishListRepositoryImpl.wishlists.subscribe({ response ->
            handleWishlistPaginationResponse(response.data, response.total)
        }, { throwable ->
            Aoc2Log.e(TAG, "onError getWishlists : ${throwable?.stackTrace}")
            handleWishlistPaginationResponse(emptyList(), NO_ITEMS)
        })
    }

    /**
     * start is passed through as given; each result goes through the same handler as the first
     * page.
     */
    fun getPaginatedWishlist(start: String) {
        wishListRepositoryImpl.paginateWishlist(start,
                PAGE_COUNT).subscribeOn(Schedulers.io())
                .subscribe({ wishlistPaginationResponse ->
                    handleWishlistPaginationResponse(wishlistPaginationResponse.data, wishlistPaginationResponse.total)
                }, {
                    Aoc2Log.e(TAG, "onError wishlistPagination : ${it.stackTrace}")
                    handleWishlistPaginationResponse(emptyList(), NO_ITEMS)
                })
    }

    private fun handleWishlistPaginationResponse(paginatedWishlistItems: List<WishListPaginationResponse.Data?>?, total: Int?) {
        // A null list becomes an empty list, but a null entry inside it still yields a
        // LocalProductMainDetails built from a null product.
        val paginatedWishlist = paginatedWishlistItems?.map { LocalProductMainDetails(it?.product, aoc2SharedPreferences) }.orEmpty()

        // A null total leaves the previously posted total unchanged.
        total?.let {
            totalWishlistItems.postValue(it)
        }
        wishlistItems.postValue(paginatedWishlist)
        // Hides the loader shown by initView, whether the request succeeded or failed.
        showWaitBlack(false)
    }

    private fun setObservers() {
        basketViewModelMediatorLiveData.observeForever { }
        basketMediatorLiveData.observeForever { }
    }

    fun getTotalWishListItems() : Int {
        // Returns 0 until a total has been posted.
        return totalWishlistItems.value ?: 0
    }

    private fun getSharingText(wishlistProductItem: LocalProductMainDetails?): String {

        // The text is built as the welcome line, the share message, then the product name if
        // present, then the product link, each on its own line.
        val wordingConfig = aoc2SharedPreferences.wordingConfig
        val localConfig = aoc2SharedPreferences.localConfig
        // Without a wording config the text starts empty instead of with the two wording lines.
        var text : String? =  wordingConfig?.let { "${wordingConfig.getValue("my-account-welcome")}\n${wordingConfig.getValue("share-message")}" }
        if(text == null){
            text = ""
        }
        if (wishlistProductItem?.name != null) {
            text +=  "\n${wishlistProductItem.name}"
        }
        // For a productId of 123 the last line is the BASE_URL_SHARE value followed by
        // /p/123.html.
        text += "\n${localConfig.getValue("BASE_URL_SHARE")}/p/${wishlistProductItem?.productId}.html"
        return text
    }

    override fun onAddedToWishList(wishListItem: WishListItemToUpdate) {
        Aoc2Log.d(TAG, "onAddedToWishList")
        // Reports a successful add with the current count from the shared wishlist view model.
        wishListViewModel.notifyLastWishListVariantIdChanged(
            WishListVariantChangeData(
                WishListOperation.ADD,
                wishListViewModel.wishListCount,
                true,
                wishListItem))
    }

    override fun onRemovedFromWishList(deletedWishListItem: WishListItemToUpdate) {
        Aoc2Log.d(TAG, "onRemovedFromWishList")
        // The variant id is posted only when the removed item carries one.
        deletedWishListItem.variantId?.let {
            itemToDelete.postValue(it)
        }
        // Lowers the stored total by one, for example 5 becomes 4; if no total was ever set, it
        // stays null.
        totalWishlistItems.value = totalWishlistItems.value?.minus(1)
        wishListViewModel.notifyLastWishListVariantIdChanged(
            WishListVariantChangeData(
                WishListOperation.REMOVE,
                wishListViewModel.wishListCount,
                true,
                deletedWishListItem))
    }

    override fun onErrorToggling(e: Throwable, wishListItemToUpdate: WishListItemToUpdate, operation: WishListOperation) {
        Aoc2Log.d(TAG, "onErrorToggling")
        // Reports the failed operation as given, with the success flag false and the current
        // count.
        wishListViewModel.notifyLastWishListVariantIdChanged(
            WishListVariantChangeData(
                operation,
                wishListViewModel.wishListCount,
                false,
                wishListItemToUpdate))
    }

    override fun onAnyToggleWishList() {
        Aoc2Log.d(TAG, "onAnyToggleWishList")
        // Recomputes the stored wishlist type after every toggle and hides the loader that
        // onDeleteClicked showed.
        aoc2SharedPreferences.userWishlistType = AnalyticsUserInfoUtils.getUserWishListType(wishListViewModel)
        showWaitBlack(false)
    }

    override fun onStartShoppingClicked(activity: Activity?) {
        coordinator?.onStartShoppingClicked(this, activity)
    }

    override fun onShareAllClicked(params: String?) {
        coordinator?.gotoShareWishlist(params)
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the basket sources so the mediators stop holding them after the view model is
        // cleared.
        removeMediatorsSources()
    }

    private fun removeMediatorsSources() {
        basketViewModel?.basket?.let { basketMediatorLiveData.removeSource(it) }
        basketViewModel?.basketError?.let { basketViewModelMediatorLiveData.removeSource(it) }
    }

    override fun onSelectItem(wishlistProductItem: LocalProductMainDetails?) {
    }

    override fun onMenuClicked(wishlistProductItem: LocalProductMainDetails?) {
        wishlistOptionButtons.postValue(wishlistProductItem)
    }

    override fun onProductClicked(wishlistProductItem: LocalProductMainDetails?) {
        // Opens the product details screen with "wishlist" as the origin.
        coordinator?.onProductSelected(wishlistProductItem!!.productId, false, "wishlist")
    }

    override fun onDeleteClicked(wishlistProductItem: LocalProductMainDetails?) {
        showWaitBlack(true)
        // Only the product id is set; every other field of the update is null.
        val item = WishListItemToUpdate(null, null, null, wishlistProductItem?.productId, null, null, null)
        // This class implements ToggleWishListCallBacks and is passed to remove as this, so the
        // outcome is handled in onRemovedFromWishList or onErrorToggling and then
        // onAnyToggleWishList.
        wishListRepositoryImpl.remove(this, item)
    }

    override fun onAddToBasketClicked(wishlistProductItem: LocalProductMainDetails?) {
        // Adds the product to the basket with "my wishlist" as the source label.
        basketViewModel?.addProductToBasket(wishlistProductItem!!.productId, null, null, "my wishlist")
    }

    override fun onNotifyMeClicked(wishlistProductItem: LocalProductMainDetails?) {
        // The notify-me request carries the current user's email and the product id.
        coordinator?.onNotifyMeButtonClicked(RNNotifyMeData(userViewModel?.userEmail, wishlistProductItem!!.productId, null))
    }

    override fun onShareClick(wishlistProductItem: LocalProductMainDetails?) {
        loadImageToShare(wishlistProductItem)
    }

    override fun onUserChanged(user: User?) {
        super.onUserChanged(user)

        // Reacts only when the screen opened logged out and a login has now happened, so the
        // wishlist is loaded once.
        if (requestLogin && aoc2SharedPreferences.isUserLoggedIn) {
            requestLogin = false
            initView()
            _wishlistConnectionDisplayState.postValue(WishlistConnectionState.Hide)
        }

    }

    fun loadImageToShare(wishlistProductItem: LocalProductMainDetails?) {
        // When there is no image URL, or the image fails to load, the product is still shared
        // without a bitmap.
        if (CollectionUtils.isNotEmpty(wishlistProductItem?.getRealImageUrl())) {
            // Loads through the application context, so the request does not depend on the
            // activity.
            Glide.with(ValnodorApp.instance.applicationContext)
                    .asBitmap()
                    .load(wishlistProductItem?.getRealImageUrl())
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(resource: Bitmap?, transition: Transition<in Bitmap?>?) {
                            shareProduct(wishlistProductItem, resource)
                        }

                        // Nothing keeps the bitmap after it is handed to shareProduct, so there is
                        // nothing to release here.
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            shareProduct(wishlistProductItem, null)
                        }
                    })
        } else {
            shareProduct(wishlistProductItem, null)
        }
    }

    fun shareProduct(wishlistProductItem: LocalProductMainDetails?, bitmap: Bitmap?) {
        val text = getSharingText(wishlistProductItem)
        // Observers of productToShare receive the text and bitmap, which may be null.
        productToShare.postValue(ShareUtils.ProductToShare(text, bitmap))
    }

    fun goToSignInScreen(param: String) {
        // The coordinator receives the current login state, the "wishlist" origin and the caller's
        // parameter; goToSignUp passes the same values.
        val isLogin = aoc2SharedPreferences.isUserLoggedIn
        coordinator?.requestLoginAndRedirectToNextScreen(isLogin, "wishlist", param)
    }

    fun goToSignUp(param: String) {
        val isLogin = aoc2SharedPreferences.isUserLoggedIn
        coordinator?.requestSignUpAndRedirectToNextScreen(isLogin, "wishlist", param)
    }
}
