/*
 * Drives a shared toolbar whose views come in plain and "_black" id pairs, and keeps both copies
 * of the title, icons and basket badge in step. On a non-launcher screen, onCreate resolves the
 * basket and wishlist view models from Koin. setObservers then wires the toolbar clicks and
 * observes title, wishlist and basket LiveData. Titles arrive as a plain string, a string resource
 * or a ToolbarTitleData and all end in setToolbarTitleString. Resource titles also feed page
 * tracking, which is held in trackingToolbarTitle until the observers are set. The class also
 * shows a persistent no-network banner and turns HTTP faults into a toast or a dialog.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.FBAEvents
import fr.valnodor.aoc2.data.FBATypes
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.network.ErrorBodyReader
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.user.UserViewModel
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.ui.custom.badgeimageview.BadgeImageIntView
import fr.valnodor.aoc2.utils.Aoc2Log

import java.lang.ref.WeakReference

import org.aviran.cookiebar2.CookieBar
import org.koin.java.KoinJavaComponent

@Suppress("LeakingThis")
open class BaseWithToolbarActivity<VM : BaseWithToolbarActivityViewModelImpl<out AppCoordinatorImpl>>
    : BaseFullScreenActivity<VM>(), View.OnClickListener, FragmentActivityUserAccess {

    companion object {
        /**
         * Log tag used for every Aoc2Log call in this class.
         */
        private const val TAG = "BaseWithToolbarActivity"
    }

    /**
     * Stays null on launcher screens because onCreate skips the Koin lookup there, so every basket
     * observer and the view model hand-off in bindCoordinator are skipped too.
     */
    @JvmField protected var basketViewModel: BasketViewModelImpl? = null
    /**
     * Title waiting to be tracked, recorded by setToolbarTitleKey when no view model is available
     * yet and replayed at the start of setObservers.
     */
    private var trackingToolbarTitle: String? = null
    /**
     * When false, realTimeTrackTitle sends nothing, so toolbar titles never become tracked page
     * IDs.
     */
    @JvmField protected var shouldTrackWithTitle: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launcher screens get neither view model, and setObservers checks the same flag before
        // touching wishListViewModel.
        if (!this.isLauncher){
            // Calling value on the lazy Koin injection resolves the instance right away rather
            // than on first use.
            basketViewModel = KoinJavaComponent.inject<BasketViewModelImpl>(BasketViewModelImpl::class.java).value
            wishListViewModel = KoinJavaComponent.inject<WishListViewModelImpl>(WishListViewModelImpl::class.java).value
        }

        Aoc2Log.d(TAG, "In onCreate")
    }

    //****************************************************************************************
    // Observable functions. These function are triggered anytime their parameters change.
    //****************************************************************************************

    private class ToolbarTitleFunction(val textView: TextView?) : ((String?) -> Unit) {
        override fun invoke(titleString: String?) {
            // Upper-cases with the system locale from Resources.getSystem(), not the app's
            // resources, and writes only the plain title view, not the black one.
            textView?.text = titleString?.toUpperCase(Resources.getSystem().configuration.locale)
        }
    }

    private class ToolbarTitleResFunction(textView: TextView?, activity: BaseWithToolbarActivity<*>) :
        ((Int?) -> Unit) {
        private val textView: TextView? = textView
        /**
         * Keeps the activity weakly so the observer does not hold it alive; once it has been
         * collected, the update is silently skipped.
         */
        private val activity = WeakReference(activity)
        override fun invoke(titleRes: Int?) {
            // A null resource id is ignored, leaving the current title in place.
            if (titleRes != null) {
                activity.get()?.setToolbarTitleKey(titleRes)
            }
        }
    }

    private class ToolbarTitleDataFunction(textView: TextView?, activity: BaseWithToolbarActivity<*>) :
        ((ToolbarTitleData?) -> Unit) {
        private val textView: TextView? = textView
        private val activity = WeakReference(activity)
        override fun invoke(titleData: ToolbarTitleData?) {
            if (titleData != null) {
                // TITLE_KEY goes through setToolbarTitleKey, so it also triggers tracking, while
                // TITLE_STRING only sets the text.
                when (titleData.titleType) {
                    ToolbarTitleType.TITLE_KEY -> activity.get()?.setToolbarTitleKey(titleData.titleKey)
                    ToolbarTitleType.TITLE_STRING -> activity.get()?.setToolbarTitleString(
                        titleData.titleString
                    )
                }
            }
        }
    }

    override fun setObservers() {
        super.setObservers()
        // obtain the view (in case it is used for livedata
        val titleView = findViewById<TextView>(R.id.toolbar_title)

        // tracking, but first see if we have a pending track
        val useTitle = trackingToolbarTitle
        // Replays a title that setToolbarTitleKey stored before the view model existed, so that
        // page is still tracked once.
        if (useTitle != null) {
            realTimeTrackTitle(useTitle)
        }
        // Click listeners are attached here rather than in onCreate, so they run after the
        // subclass layout is in place.
        initViews()

        // check for title changes
        (viewModel as? BaseWithToolbarActivityViewModelImpl<*>)?.toolbarTitle?.observe(
            this,
            Observer(ToolbarTitleFunction(titleView))
        )
        (viewModel as? BaseWithToolbarActivityViewModelImpl<*>)?.toolbarTitleRes?.observe(
            this,
            Observer(ToolbarTitleResFunction(titleView, this))
        )
        (viewModel as? BaseWithToolbarActivityViewModelImpl<*>)?.toolbarTitleData?.observe(
            this,
            Observer(ToolbarTitleDataFunction(titleView, this))
        )
        // The wishlist view model only exists off the launcher, matching the guard in onCreate.
        if (!isLauncher){
            wishListViewModel.lastWishListVariantIdChange().observe(this, Observer {
                onWishListChanged(it)
            })
            wishListViewModel.trackWishlist().observe(this, Observer { map ->
                if (map != null) {
                    sendFBAEvents(FBAEvents(FBATypes.APPSFLYER, "af_add_to_wishlist", map))
                    wishListViewModel.trackWishlist().value = null
                }
            })
        }

        // check for changes to basket
        basketViewModel?.apply {
            // Refreshes the toolbar badge count each time the basket changes; see onBasketChanged.
            this.basket?.observe(this@BaseWithToolbarActivity, Observer {
                onBasketChanged(it)
            })
            this.basketError?.observe(this@BaseWithToolbarActivity, Observer {
                // A basket error only removes the wait overlay and logs the message; nothing is
                // shown to the user.
                showWaitBlack(false)
                Aoc2Log.i(TAG, it)
            })
            this.httpErrorFault?.observe(this@BaseWithToolbarActivity, Observer {
                if (null != it) this@BaseWithToolbarActivity.httpErrorFault(it)
            })
            this.isBasketEmptyAfterDelete?.observe(this@BaseWithToolbarActivity, Observer { track ->
                onBasketEmptyAfterDelete(track)
            })
        }
    }

    //****************************************************************************************
    // Button handling
    //****************************************************************************************

    override fun onClick(view: View) {
        // Each plain view and its black twin share a branch, so both toolbar variants trigger the
        // same view model callback.
        when (view.id) {
            R.id.toolbar_up_button, R.id.toolbar_up_button_black -> {
                (viewModel as? BaseWithToolbarActivityViewModelImpl<*>)?.onStartButton()
            }
            R.id.toolbar_end_button, R.id.toolbar_end_button_black -> {
                (viewModel as? BaseWithToolbarActivityViewModelImpl<*>)?.onEndButtonClicked()
            }
            R.id.toolbar_end_text -> {
                (viewModel as? BaseWithToolbarActivityViewModelImpl<*>)?.onEndTextClicked()
            }
        }
    }

    //****************************************************************************************
    // Additional Action Functions
    //****************************************************************************************

    override fun bindCoordinator(viewModel: VM?) {
        super.bindCoordinator(viewModel)
        // Passes the activity's basket view model into its view model; on launcher screens this
        // hands over null.
        if (viewModel != null) {
            (viewModel as? BaseWithToolbarActivityViewModelImpl<*>)?.basketViewModel =
                basketViewModel
        }
    }

    protected open fun onBasketChanged(basket: LocalBasket?) {
        // update basket item count in toolbar
        val basketCountView = findViewById<BadgeImageIntView>(R.id.toolbar_end_button)
        val basketCountViewBlack = findViewById<BadgeImageIntView>(R.id.toolbar_end_button_black)

        // Skips the count entirely when the layout has neither badge view.
        if (basketCountView != null || basketCountViewBlack != null) {

            var totalQ = 0
            // Samples are left out of the count. For example, items of quantity 2 and 1 plus a
            // sample of 1 give 3, and a null basket or item list gives 0.
            basket?.localBasketItems?.forEach { basketItem: LocalBasketItem ->
                if (!basketItem.isSample) totalQ += basketItem.quantity
            }

            if (basketCountView != null) basketCountView.value = totalQ
            if (basketCountViewBlack != null) basketCountViewBlack.value = totalQ
        }
    }


    protected fun setToolbarTitleString(titleString: String?) {
        val textView = findViewById<TextView>(R.id.toolbar_title)
        val textViewBlack = findViewById<TextView>(R.id.toolbar_title_black)
        val logoToolbar = findViewById<ImageView>(R.id.toolbar_logo)
        val logoToolbarBlack = findViewById<ImageView>(es.valnodor.sephoraspain.R.id.toolbar_logo_black)
        // Upper-cases with the app resources' locale, unlike ToolbarTitleFunction, which uses the
        // system locale.
        textView?.text = titleString?.toUpperCase(resources.configuration.locale)
        textViewBlack?.text = titleString?.toUpperCase(resources.configuration.locale)
        // Showing a text title hides both logos; showToolbarLogo reverses this.
        logoToolbar?.visibility = View.GONE
        logoToolbarBlack?.visibility = View.GONE
    }

    protected fun setToolbarTitleKey(titleKey: Int) {
        // Throws if titleKey is not a valid string resource.
        val string = resources.getString(titleKey)
        setToolbarTitleString(string)
        // if tracking, track the title
        (viewModel as? BaseWithToolbarActivityViewModelImpl<*>)?.apply {
            realTimeTrackTitle(string)
        } ?: run {
            // no view model yet: the title is tracked once the observers are set
            trackingToolbarTitle = string
        }
    }

    /**
     * Hides both title variants without clearing their text, so showToolbarTitleKey brings back
     * the previous title.
     */
    protected fun hideToolbarTitleKey() {
        val textView = findViewById<TextView>(R.id.toolbar_title)
        val textViewBlack = findViewById<TextView>(R.id.toolbar_title_black)
        textView?.visibility = View.GONE
        textViewBlack?.visibility = View.GONE

    }

    protected fun showToolbarTitleKey() {
        val textView = findViewById<TextView>(R.id.toolbar_title)
        val textViewBlack = findViewById<TextView>(R.id.toolbar_title_black)
        textView?.visibility = View.VISIBLE
        textViewBlack?.visibility = View.VISIBLE

    }

    protected fun showToolbarLogo() {
        val textView = findViewById<TextView>(R.id.toolbar_title)
        val textViewBlack = findViewById<TextView>(R.id.toolbar_title_black)
        val logoToolbar = findViewById<ImageView>(R.id.toolbar_logo)
        val logoToolbarBlack = findViewById<ImageView>(es.valnodor.sephoraspain.R.id.toolbar_logo_black)
        // Each logo is switched on only when its matching title view exists.
        if (textView != null) {
            textView.visibility = View.GONE
            logoToolbar.visibility = View.VISIBLE
        }
        if (textViewBlack != null) {
            textViewBlack.visibility = View.GONE
            logoToolbarBlack.visibility = View.VISIBLE
        }
    }

    protected fun setToolbarStartIcon(res: Int) {
        val imageView = findViewById<ImageView>(R.id.toolbar_up_button)
        if (imageView != null) {
            imageView.setImageResource(res)
        }

        val imageViewBlack = findViewById<ImageView>(R.id.toolbar_up_button_black)
        if (imageViewBlack != null) {
            imageViewBlack.setImageResource(res)
        }
    }

    protected fun setToolbarEndTextKey(textKey: Int) {
        val textView = findViewById<TextView>(R.id.toolbar_end_text)
        if (textView != null) {
            textView.text = resources.getString(textKey)
        }
    }

    protected fun toolbarShowStartIcon(show: Boolean) {
        val imageView = findViewById<ImageView>(R.id.toolbar_up_button)
        imageView?.visibility = if (show) View.VISIBLE else View.GONE
        val imageViewBlack = findViewById<ImageView>(R.id.toolbar_up_button_black)
        imageViewBlack?.visibility = if (show) View.VISIBLE else View.GONE
    }

    protected fun toolbarShowEndIcon(show: Boolean) {
        val imageView = findViewById<ImageView>(R.id.toolbar_end_button)
        imageView?.visibility = if (show) View.VISIBLE else View.GONE
        val imageViewBlack = findViewById<ImageView>(R.id.toolbar_end_button_black)
        imageViewBlack?.visibility = if (show) View.VISIBLE else View.GONE
    }

    protected fun toolbarShowEndText(show: Boolean) {
        val textView = findViewById<TextView>(R.id.toolbar_end_text)
        textView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun getUserViewModel(): UserViewModel {
        return userViewModel
    }

    override fun showNoNetworkSnack(isConnected: Boolean) {
        // When offline, shows a banner pinned to the top that neither auto-dismisses nor can be
        // swiped away; it stays until this method is called again with isConnected true.
        if (!isConnected) {

            val linearLayout = findViewById<LinearLayout>(R.id.ll_for_cookie)

            // The banner layout depends on whether all configuration has loaded. The shift
            // layout's top margin equals the toolbar height, so the content moves down below it.
            CookieBar.build(this@BaseWithToolbarActivity).setCustomView(
                if (isAllConfigLoaded) R.layout.custom_cookie
                else R.layout.custom_cookie_initial
            ).setShiftLayout(linearLayout).setShiftLayoutMargins(
                0,
                resources.getDimensionPixelSize(R.dimen.custom_toolbar_size), 0, 0
            ).setEnableAutoDismiss(false).setSwipeToDismiss(false)
                .setCookiePosition(Gravity.TOP).show()

        } else {
            CookieBar.dismiss(this@BaseWithToolbarActivity)
        }
    }

    private fun initViews() {
        val toolbarUpButton = findViewById<ImageView>(R.id.toolbar_up_button)
        val toolbarUpButtonBlack = findViewById<ImageView>(R.id.toolbar_up_button_black)
        toolbarUpButton?.setOnClickListener(this)
        toolbarUpButtonBlack?.setOnClickListener(this)
        val toolbarEndText = findViewById<TextView>(R.id.toolbar_end_text)
        toolbarEndText?.setOnClickListener(this)
        val toolbarEndButton = findViewById<ImageView>(R.id.toolbar_end_button)
        val toolbarEndButtonBlack = findViewById<ImageView>(R.id.toolbar_end_button_black)
        toolbarEndButton?.setOnClickListener(this)
        toolbarEndButtonBlack?.setOnClickListener(this)
    }

    protected open fun httpErrorFault(httpErrorFault: HttpErrorFault) {
        // When ErrorBodyReader yields no message, the method returns and nothing is shown.
        val errorMsg =
            ErrorBodyReader.getMessage(httpErrorFault, applicationContext) ?: return
        // Only TOAST and DIALOG display anything; every other display type is ignored.
        when (httpErrorFault.errorType.errorDisplayType) {
            HttpErrorFault.ErrorDisplayType.TOAST ->
                Toast.makeText(this@BaseWithToolbarActivity, errorMsg, Toast.LENGTH_SHORT).show()
            HttpErrorFault.ErrorDisplayType.DIALOG -> {
                val builder = AlertDialog.Builder(this@BaseWithToolbarActivity, R.style.Aoc2DialogTheme)
                builder.setTitle(R.string.technical_error)
                builder.setMessage(errorMsg)
                // The positive button has no listener, so tapping it just closes the dialog.
                builder.setPositiveButton(R.string.form_recovery_validate_button, null)
                builder.setCancelable(true)
                builder.create().show()
            }
            else -> {}
        }
    }

    /**
     * Track the title as the page ID
     *
     * Tracks a real time navigation event if there is currently no tracking parameter (with an
     * empty template) or if the current tracking parameter has an empty page ID (keeping its
     * template).
     *
     */
    private fun realTimeTrackTitle(title: String) {
        // Example: with trackingParams whose pageID is "" and template is "home", the title "CART"
        // is sent as TrackingParams("CART", "home"). A non-empty pageID means nothing is sent.
        if (shouldTrackWithTitle) {
            if (trackingParams == null) {
                trackRealtimeNavigationEvent(
                    TrackingParams(
                        title,
                        ""
                    )
                )
            } else if (trackingParams?.pageID == "") {
                trackRealtimeNavigationEvent(
                    TrackingParams(
                        title,
                        trackingParams?.template ?: ""
                    )
                )
            }
        }
    }

}
