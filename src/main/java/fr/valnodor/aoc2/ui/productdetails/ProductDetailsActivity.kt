/*
 * Renders a product details screen. It inflates a data-binding layout, takes its view model from
 * Koin, and reads the `origin` from the JSON `params`. It then registers LiveData observers that
 * push main details, secondary details, variant prices, stock availability, banners and
 * recommendations into views. `localPdtMainDetails` is set by the main-details render, and the
 * price and variant renderers read it afterwards. `priceWithStar` is set by the price section
 * before the omnibus section appends it to prices. The screen also hosts a React root view, slides
 * a title container with the scroll, toggles a full-screen grid shade selector that the back key
 * closes, and launches a share intent. On older API levels that share is gated by the
 * storage-write permission.
 */
package fr.valnodor.aoc2.ui.productdetails

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.capgemini.permissionmanager.PermissionDesc
import com.capgemini.permissionmanager.PermissionManager
import com.capgemini.permissionmanager.PermissionMandatory
import com.facebook.react.ReactRootView
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.iarcuschin.simpleratingbar.SimpleRatingBar

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.banners.local.LocalMarketingBanner
import fr.valnodor.aoc2.data.basket.local.BasketResponseState
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData
import fr.valnodor.aoc2.data.productsdetails.local.LocalHomeDeliveryInformation
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails
import fr.valnodor.aoc2.data.productsdetails.local.LocalPromotionBanner
import fr.valnodor.aoc2.data.productsdetails.local.LocalStoreDeliveryInformation
import fr.valnodor.aoc2.data.productsdetails.local.OtherInformationSection
import fr.valnodor.aoc2.data.productsdetails.local.ProductVariantSectionData
import fr.valnodor.aoc2.data.productsdetails.local.StockStatus
import fr.valnodor.aoc2.data.productsdetails.local.VariantPriceDetails
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.databinding.ActivityProductDetailsBinding
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import fr.valnodor.aoc2.ui.base.decorator.linear.LinearDecorator
import fr.valnodor.aoc2.ui.custom.banners.MarketingBannerCustomView
import fr.valnodor.aoc2.ui.custom.banners.PromoBannerCustomView
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog
import fr.valnodor.aoc2.ui.custom.horizantalviews.CustomTextArrowView
import fr.valnodor.aoc2.ui.custom.horizantalviews.CustomTextRatingView
import fr.valnodor.aoc2.ui.custom.horizantalviews.InformationSectionType
import fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator
import fr.valnodor.aoc2.ui.custom.pdprecommandations.CustomPdpRecommendation
import fr.valnodor.aoc2.ui.custom.scrollview.LockableScrollView
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeSelector
import fr.valnodor.aoc2.ui.custom.slidingview.CustomSlidingView
import fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton
import fr.valnodor.aoc2.ui.custom.tiles.ProductTileView
import fr.valnodor.aoc2.ui.recommendation.RecommendationsViewPagerAdapter
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.DeviceUtils
import fr.valnodor.aoc2.utils.GlideImageGetter
import fr.valnodor.aoc2.utils.ProductUtils
import fr.valnodor.aoc2.utils.ShareUtils
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.StringUtils
import fr.valnodor.aoc2.utils.SystemUtils
import fr.valnodor.aoc2.utils.visibleOrGone

import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/**
 * Registers itself as the scroll, global-layout, permission, go-to-settings and custom-dialog
 * listener. Most click and adapter listeners are the view model itself, so user actions go to the
 * view model, and the activity only renders the LiveData it emits back.
 */
class ProductDetailsActivity : RNBaseActivity<ProductDetailsActivityViewModelImpl>(),
    ViewTreeObserver.OnScrollChangedListener, PermissionManager.OnPermissionListener,
    PermissionManager.OnGoToSettingsListener, CustomDialog.OnCustomDialogListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Inflated in `onCreate` and used as the content view. It also receives the view model so that
     * layout binding expressions can read it.
     */
    private lateinit var activityProductDetailsBinding: ActivityProductDetailsBinding

    /**
     * Holds the carousel items in display order, with images first and then videos. The
     * page-change callback indexes into this list to report the selected item's type along with
     * the total count.
     */
    private var imagesViewPagerItems: List<ProductDetailsCarouselItemType>? = null
    /**
     * Is true while the grid shade selector covers the screen. `onBackPressed` checks it to close
     * the grid instead of leaving the activity.
     */
    private var isGridShadesViewVisible = false
    /**
     * Is null until the end of `onCreate` reads the preference. The main-details observer passes
     * it on, and a null value is treated as not activated.
     */
    private var isRedDotActivated: Boolean? = null
    /**
     * Guards `loadRNView` so that `startReactApplication` runs at most once for this activity
     * instance, however often the base class asks for the view.
     */
    private var isRootViewAttachedToInstance = false
    /**
     * Is assigned only in `populateViewMainDetails`. The price, omnibus and variant renderers read
     * it, so those LiveData must not deliver before main details have rendered, or the lateinit
     * access throws.
     */
    private lateinit var localPdtMainDetails: LocalProductMainDetails
    /**
     * Is set to the view model in `onCreate` and used only by the image pager's page-change
     * callback.
     */
    private var productImageClickListener: ProductDetailsImagesPager2Adapter.ProductImageClickListener? =
        null
    /**
     * Holds the product name's y position, captured on its first layout pass. `onScrollChanged`
     * subtracts the scroll from it to place the sliding title container.
     */
    private var productNameNormalTopOffset = 0.0f
    /**
     * Is assigned by the `productToShare` observer just before sharing.
     * `onRequestPermissionsResult` reads it too, so it must be set before any grant result
     * launches a share.
     */
    private lateinit var productToShare: ShareUtils.ProductToShare
    /**
     * Becomes false when the special-brand logo toolbar replaces the normal toolbar. While it is
     * false, scrolling no longer moves the sliding title container.
     */
    private var shouldSlideTitle = true
    /**
     * Holds one adapter per recommendation bloc, in on-screen order. The list is rebuilt by
     * `populateRecommendations`, and each adapter is told about wishlist changes in
     * `onWishListChanged`.
     */
    private val recommendationsViewPagerAdapters = mutableListOf<RecommendationsViewPagerAdapter>()

    /**
     * Is read from the `params` JSON in `onCreate` and passed along with every add-to-basket
     * request.
     */
    private lateinit var origin: String

    /**
     * Is a suffix appended to every displayed price string. It stays empty unless `isDEMarket()`
     * is true, in which case `populatePriceAndDiscountSection` sets it to an asterisk.
     */
    private var priceWithStar: String = ""

    /**
     * Launches the share intent. Its callback runs when the launched activity returns and makes
     * the share icon clickable again, since the click handler disabled it to prevent repeated
     * launches. The launcher is registered as a property initializer because the Activity Result
     * API requires registration before the activity is started.
     */
    private val executeShareProduct =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            findViewById<ImageView>(R.id.iv_share_product).isClickable = true
        }

    /**
     * Returns -1 because `onCreate` inflates the data-binding layout and sets the content view
     * itself.
     */
    override fun getLayout(): Int {
        return -1
    }

    /**
     * The order matters here. The binding must be set as content before any `findViewById`, and
     * the view model must exist before it is bound or used as a listener. Observers, views and the
     * permission manager are set up only after that.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isRnRootScreen = true

        Aoc2Log.d(TAG, "onCreate")

        activityProductDetailsBinding = ActivityProductDetailsBinding.inflate(layoutInflater)
        val view = activityProductDetailsBinding.root
        setContentView(view)

        isGridShadesViewVisible = false

        // Preferences are resolved from Koin here because the observers and render methods below
        // read app config, wording config and feature switches from them.
        aoc2SharedPreferences = KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value

        viewModel = ViewModelCompat.getViewModel(this, ProductDetailsActivityViewModelImpl::class.java)

        // The view model also serves as the image click and swipe listener used by the carousel
        // page callback.
        productImageClickListener = viewModel

        bindCoordinator(viewModel)

        activityProductDetailsBinding.viewModel = viewModel
        // The device id is taken from the application context and stored on the view model before
        // the view is reported ready.
        viewModel.deviceUniqueId = SystemUtils.getDeviceUniqueId(this.applicationContext)

        viewReady(this, params)

        // Only `origin` is kept from the parsed `ProductDetailsInfo`; it is later forwarded with
        // basket additions.
        val productDetailsInfo = Gson().fromJson(params, ProductDetailsInfo::class.java)
        origin = productDetailsInfo.origin

        // `permissionManager` stays null until `initPermissionManager` runs, so the share paths
        // check it for null.
        setObservers()
        initViews()
        initPermissionManager()

        // Keep a reference to the React root view hosted in the layout
        val rnReactRootView = findViewById<LinearLayout>(R.id.ll_rrv_mainReactView)
        // The loop scans the layout's container children and keeps the last `ReactRootView` found.
        // If the container has none, `mReactRootView` is left as the base class had it.
        for (i in 0 until rnReactRootView.childCount) {
            val childAt = rnReactRootView.getChildAt(i)
            if (childAt is ReactRootView) {
                mReactRootView = childAt
            }
        }
        // This is read after the observers are registered, which still works. LiveData dispatches
        // to lifecycle-bound observers only once the activity reaches STARTED, so the first
        // main-details render sees this value.
        isRedDotActivated = aoc2SharedPreferences.isRedDotActivated()
    }

    /**
     * Detaches the scroll listener added in `initViews` before the base teardown runs.
     */
    override fun onDestroy() {
        findViewById<LockableScrollView>(R.id.sv_pdp_scroller).viewTreeObserver
            .removeOnScrollChangedListener(this)
        super.onDestroy()
    }

    /**
     * Moves the sliding title down with the page until the product name scrolls past its top. For
     * example, with an offset of 600 and scrollY 250 the container is translated by 350. At
     * scrollY 700 the result is -100, which is clamped to 0, so the title stays pinned at the top.
     */
    override fun onScrollChanged() {
        val scrollY = findViewById<LockableScrollView>(R.id.sv_pdp_scroller).scrollY
        Aoc2Log.d(TAG, "Scrolling y=$scrollY", false)
        if (shouldSlideTitle) {
            findViewById<ConstraintLayout>(R.id.tv_sliding_title_container).translationY =
                (productNameNormalTopOffset - scrollY).coerceAtLeast(0f)
        }
    }

    /**
     * Removes itself first, so each registration from `populateViewMainDetails` yields a single
     * measurement. The captured y also places the sliding title container exactly over the product
     * name, its resting position before any scroll.
     */
    override fun onGlobalLayout() {
        findViewById<TextView>(R.id.tv_product_name).viewTreeObserver.removeOnGlobalLayoutListener(this)
        productNameNormalTopOffset = findViewById<TextView>(R.id.tv_product_name).y
        findViewById<ConstraintLayout>(R.id.tv_sliding_title_container).y =
            productNameNormalTopOffset
    }

    /**
     * While the grid shade selector is open, back only closes it. Otherwise the base behaviour
     * runs.
     */
    override fun onBackPressed() {
        if (isGridShadesViewVisible) {
            showGridShadesView(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The notify-me/store button is re-enabled on every result, whatever the request. Only request
     * code 234 with RESULT_OK is handled here, by reading the store info extra and passing it to
     * the view model. Missing extras or a missing key do nothing. Any other combination, including
     * 234 without RESULT_OK, goes to the base class.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        findViewById<MaterialButton>(R.id.select_change_notifyme_store_button).isEnabled = true
        if (requestCode == 234 && resultCode == RESULT_OK) {
            data?.extras?.apply {
                (this.getSerializable("key:click_and_collect_store_info") as CDeliveryAvailabilityData?)?.let {
                    viewModel.onSelectStoreForClickAndCollectSuccess(it)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setObservers() {
        super.setObservers()
        // Renders home delivery first, then store delivery, then chooses the bottom call-to-action
        // buttons from the combined stock status.
        viewModel.localProductAvailability.observe(this, { localProductAvailability ->
            displayHomeDeliveryInformation(
                localProductAvailability.homeDeliveryInformation
            )
            // The config value is a string. `String?.toBoolean()` gives true only for "true" in
            // any letter case, so a missing key or any other text leaves store availability
            // displayed.
            val isStoreAvailabilityDisabled = aoc2SharedPreferences.appConfig?.getValue("DISABLE_STORE_AVAILABILITY").toBoolean()
            if (!isStoreAvailabilityDisabled) {
                displayStoreDeliveryInformation(
                    localProductAvailability.storeDeliveryInformation
                )
            }

            updateCTAButtonsVisibilities(localProductAvailability.getProductStockStatus())
        })
        viewModel.localProductMainDetails.observe(this, { localProductMainDetails ->
            populateViewMainDetails(localProductMainDetails, isRedDotActivated)
        })

        // Secondary details drive both the shade selectors and the brand toolbar, which may
        // disable title sliding.
        viewModel.localProductSecondaryDetails.observe(this, { productSecondaryDetails ->
            populateVariantsShades(productSecondaryDetails)
            populateBrandBannerToolbar(productSecondaryDetails)
        })

        viewModel.variantIdToAddToBasket.observe(this, { variantId ->
            addVariantToBasket(variantId)
        })

        viewModel.informationList.observe(
            this,
            { otherInformationSections ->
                populateInformationSection(otherInformationSections)
            }
        )

        // The emitted value is ignored; each emission flips the sliding variants panel open or
        // closed.
        viewModel.shouldShowVariantsMlListSlidingBar.observe(this, {
            toggleVariantsMlListSlidingBar()
        })

        viewModel.productVariantSectionData.observe(this, { productVariantSectionData ->
            populateVariantsSection(productVariantSectionData)
        })

        viewModel.productVariantsListData.observe(this, { productVariantListData ->
            populateVariantsMlsList(productVariantListData)
        })

        viewModel.loadingRecommendation().observe(this, {
            showLoadingRecommendationIndicator(it)
        })

        viewModel.recommendations().observe(this, { localProductMainDetailsListRecommendationsBlocs ->
            populateRecommendations(localProductMainDetailsListRecommendationsBlocs)
        })

        // The order is required. `populatePriceAndDiscountSection` sets `priceWithStar` before the
        // omnibus section appends it to its prices.
        viewModel.variantPriceDetails.observe(this, { variantPriceDetails ->
            populatePriceAndDiscountSection(variantPriceDetails)
            populateOmnibusAndPriorPriceSections(variantPriceDetails)
        })

        viewModel.showGridShadesView.observe(this, {
            showGridShadesView(it)
        })

        // The emitted value is converted with `toInt()` to a shade index. The bottom buttons are
        // disabled while the new selection loads.
        viewModel.shadesClicked.observe(this, {
            updateShadesIndexesAndBottomButtonsStates(it.toInt())
        })

        viewModel.crossSellBrand.observe(this, {
            setCrossSellBackgroundColor(it)
        })

        // Refreshes the heart icon whenever the displayed variant changes, so it reflects the
        // wishlist state of that variant.
        viewModel.observableCurrentVariantId.observe(this,{
            variantIdBeingDisplayed(it)
        })
        
        // `basketViewModel` may be null, in which case none of the basket observers are attached.
        // LOADING shows the spinner on the add-to-basket button, SUCCESS and FAILED hide it with
        // different result flags, and other states leave it as is.
        basketViewModel?.basketResponseState?.observe(this, { addingOrderState ->
            when (addingOrderState) {
                BasketResponseState.LOADING -> {
                    findViewById<CustomSpinnerTextButton>(R.id.cstb_add_to_basket).showSpinner(true, false)
                }
                BasketResponseState.SUCCESS -> {
                    findViewById<CustomSpinnerTextButton>(R.id.cstb_add_to_basket).showSpinner(false, true)
                }
                BasketResponseState.FAILED -> {
                    findViewById<CustomSpinnerTextButton>(R.id.cstb_add_to_basket).showSpinner(false, false)
                }
                else -> {
                    // do nothing
                }
            }
        })

        // The view model decides how to apply the express checkout enabled state to the button.
        basketViewModel?.expressCheckoutButtonState?.observe(this, { shouldEnable ->
            viewModel.toggleButtonState(findViewById(R.id.btn_express_co), shouldEnable)
        })

        basketViewModel?.showKeyBoard?.observe(this, {
            showKeyboard(it)
        })

        // Both handlers accept null and then leave their banner untouched. The promo handler still
        // recomputes the bottom padding.
        viewModel.marketingBanner.observe(this, this::displayMarketingBanner)
        viewModel.promoBanner.observe(this, this::displayPromotionBanner)
        // Null emissions are ignored. A non-null product is stored for the share intent and for a
        // later grant callback, then the share flow starts.
        viewModel.productToShare.observe(this, {
            it?.let {
                productToShare = it
                shareProductWithRequestPermission()
            }
        })

        viewModel.showBeautyBoardView.observe(this, {
            showBeautyBoardView(it)
        })

        viewModel.showBeautyBoardLoader.observe(this, {
            showBeautyBoardLoader(it)
        })
    }

    /**
     * The loader and the React container are mutually exclusive: exactly one of the two is visible
     * after each call.
     */
    private fun showBeautyBoardLoader(shouldEnable: Boolean) {
        if (shouldEnable) {
            findViewById<LinearLayout>(R.id.ll_loading_beauty_board).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_rrv_mainReactView).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_loading_beauty_board).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.ll_rrv_mainReactView).visibility =
                View.VISIBLE
        }
    }

    /**
     * Only the React container is toggled here; the beauty board loader keeps whatever visibility
     * it had.
     */
    private fun showBeautyBoardView(shouldEnable: Boolean) {
        if (shouldEnable) {
            findViewById<LinearLayout>(R.id.ll_rrv_mainReactView).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_rrv_mainReactView).visibility =
                View.VISIBLE
        }
    }

    /**
     * On TIRAMISU and later the share launches without any check. On earlier versions it launches
     * only if write-storage is granted; otherwise the permission manager asks, and
     * `onRequestPermissionsResult` launches the share once it is granted. Nothing runs while the
     * manager is null.
     */
    private fun shareProductWithRequestPermission() {
        permissionManager?.also { permManager ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || isStorageWritePermissionGranted()) {
                executeShareProduct.launch(ShareUtils.shareProduct(productToShare))
            } else {
                permManager.askForPermissionsIfNotGranted()
            }
        }
    }

    /**
     * Makes the store/notify-me button usable again when returning to the screen.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MaterialButton>(R.id.select_change_notifyme_store_button).isEnabled = true
    }

    /**
     * Returns false when the permission manager has not been built yet.
     */
    private fun isStorageWritePermissionGranted(): Boolean =
        this.permissionManager?.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) ?: false

    /**
     * Shows the promo banner with the view model as its listener. Padding is then recomputed
     * because the banner may change the bottom area's height.
     */
    private fun displayPromotionBanner(promoBanner: LocalPromotionBanner?) {
        promoBanner?.let {
            findViewById<PromoBannerCustomView>(R.id.pb_promo_banner_view).apply {
                setData(it)
                visibility = View.VISIBLE
                setOnBannerCustomViewListener(viewModel)
            }
        }
        addBottomPaddingToMainView()
    }

    /**
     * Only a non-null banner is applied; a null one leaves the view with its existing visibility.
     */
    private fun displayMarketingBanner(marketingBanner: LocalMarketingBanner?) {
        marketingBanner?.let {
            findViewById<MarketingBannerCustomView>(R.id.bcv_marketing_banner).apply {
                setData(it)
                visibility = View.VISIBLE
                setOnBannerCustomViewListener(viewModel)
            }
        }
    }

    /**
     * A null value changes nothing. The container is hidden for the TR market, yet its fields are
     * still filled. The status dot is tinted from the color resource when one is given and hidden
     * otherwise.
     */
    private fun displayStoreDeliveryInformation(storeDeliveryInformation: LocalStoreDeliveryInformation?) {
        storeDeliveryInformation?.let {
            if (MarketConfig.isTRMarket()) {
                findViewById<ConstraintLayout>(R.id.cl_store_delivery_zone_container).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.cl_store_delivery_zone_container).visibility = View.VISIBLE
            }

            if (it.deliveryColorStatus != null) {
                val infoColorId = it.deliveryColorStatus.colorId
                findViewById<LinearLayout>(R.id.fb_store_delivery_status_container).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_delivery_availability_store).background.setTint(
                    ContextCompat.getColor(
                        this,
                        infoColorId
                    )
                )
            } else {
                findViewById<LinearLayout>(R.id.fb_store_delivery_status_container).visibility = View.GONE
            }

            // The label combines message and store name when both exist, for example a message
            // plus " " plus a store name. It uses the message alone when there is no store, and
            // the store text alone otherwise, which may be null.
            if (it.deliveryAvailabilityStore != null && it.deliveryStatusMessage != null) {
                findViewById<TextView>(R.id.tv_store_delivery_availability_flag).text =
                    it.deliveryStatusMessage.toString(this) + " " + it.deliveryAvailabilityStore
            } else if (it.deliveryStatusMessage != null) {
                findViewById<TextView>(R.id.tv_store_delivery_availability_flag).text =
                    it.deliveryStatusMessage.toString(this)
            } else {
                findViewById<TextView>(R.id.tv_store_delivery_availability_flag).text = it.deliveryAvailabilityStore
            }

            findViewById<TextView>(R.id.tv_from_date_store_delivery).visibleOrGone(it.showDeliveryMsg)

            // A null button text hides the button. Otherwise the text decides the mode.
            it.selectStoreButtonText?.let { btnText ->
                findViewById<MaterialButton>(R.id.select_change_notifyme_store_button).visibility = View.VISIBLE
                findViewById<MaterialButton>(R.id.select_change_notifyme_store_button).text = btnText

                // The button is recognised as a notify-me button only when its text equals the
                // `notify-me-pdp-warehouse` wording. It is then tagged "notifyMe" with a bell
                // icon; any other text clears both the tag and the icon, since resource 0 removes
                // it.
                if (btnText == aoc2SharedPreferences.wordingConfig?.getValue("notify-me-pdp-warehouse")) {
                    findViewById<MaterialButton>(R.id.select_change_notifyme_store_button).tag = "notifyMe"
                    findViewById<MaterialButton>(R.id.select_change_notifyme_store_button)
                        .setIconResource(
                            R.drawable.ic_bell
                        )
                } else {
                    findViewById<MaterialButton>(R.id.select_change_notifyme_store_button).tag = null
                    findViewById<MaterialButton>(R.id.select_change_notifyme_store_button)
                        .setIconResource(0)
                }
            } ?: run {
                findViewById<MaterialButton>(R.id.select_change_notifyme_store_button).visibility =
                    View.GONE
            }
        }
    }

    /**
     * A null value changes nothing. Without a status message, the out-of-stock string is shown.
     * The dot is tinted only when a stock status color exists, and the date text and the notify-me
     * button are shown mutually exclusively.
     */
    private fun displayHomeDeliveryInformation(homeDeliveryInformation: LocalHomeDeliveryInformation?) {
        homeDeliveryInformation?.let {
            findViewById<TextView>(R.id.tv_home_delivery_title).text = it.title
            findViewById<TextView>(R.id.tv_home_delivery_availability_flag).text =
                it.deliveryStatusMessage?.toString(this) ?: StringData(R.string.out_of_stock).toString(this)
            it.stockStatus?.color?.let { stockStatusColor ->
                findViewById<ImageView>(R.id.iv_delivery_availability_home).background.setTint(
                    ContextCompat.getColor(
                        this,
                        stockStatusColor.colorId
                    )
                )
            }
            findViewById<TextView>(R.id.tv_from_date_home_delivery).text = it.deliveryAvailability
            findViewById<TextView>(R.id.tv_from_date_home_delivery).visibleOrGone(!it.shouldShowNotifyMeButton)
            findViewById<MaterialButton>(R.id.button_notify_me_home).visibleOrGone(it.shouldShowNotifyMeButton)
            findViewById<MaterialButton>(R.id.button_notify_me_home).setOnClickListener(viewModel)
        }
    }

    /**
     * Returns early when the view model has no current variant id. That early return also skips
     * updating the recommendation adapters. The heart icon is updated only when the changed
     * variant is the one displayed.
     */
    override fun onWishListChanged(wishListVariantChangeData: WishListVariantChangeData) {
        super.onWishListChanged(wishListVariantChangeData)
        val variantId = wishListVariantChangeData.wishListItemToUpdate?.variantId

        // Check product id
        val pdId = viewModel.getCurrentVariantId()
        if (pdId == null) {
            Aoc2Log.w(TAG, "product id, or access to product id in VM is not possible, skipping")
            return
        }
        // Check that product id is the same
        if (variantId == pdId) {
            val inWishList = wishListViewModel.isInWishList(variantId)
            findViewById<ImageView>(R.id.iv_add_to_wish_list).setImageResource(if (inWishList)
                R.drawable.ic_heart_filled
            else
                R.drawable.ic_heart_empty)
        }

        // Every recommendation adapter checks the changed variant against its own items.
        recommendationsViewPagerAdapters.forEach { it.checkIsInWishList(variantId) }
    }

    /**
     * Opening the grid hides the price container, shows the white toolbar and the grid selector,
     * and sets the color-selector title. Closing reverses each step and then scrolls the linear
     * selector to its current selection, so a pick made in the grid becomes visible there.
     */
    private fun showGridShadesView(show: Boolean) {
        if (show) {
            findViewById<LinearLayout>(R.id.ll_variant_prices_container).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.fl_white_toolbar_vale).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_main_shade_selector_container).visibility =
                View.VISIBLE

            showToolbarTitleKey()
            setToolbarTitleKey(R.string.header_pages_color_selector_title)
            isGridShadesViewVisible = true
        } else {
            findViewById<LinearLayout>(R.id.ll_variant_prices_container).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.fl_white_toolbar_vale).visibility =
                View.GONE
            findViewById<ConstraintLayout>(R.id.cl_main_shade_selector_container).visibility =
                View.GONE
            hideToolbarTitleKey()
            isGridShadesViewVisible = false
            findViewById<ShadeSelector>(R.id.ss_linear_shade_selector).performSmoothScrollToCurrentSelection()
        }
    }

    /**
     * All five buttons are hidden first, so each call shows at most the one set that matches the
     * status. For example, OUT_OF_STOCK shows only an enabled notify-me button. Any status without
     * a branch leaves every button hidden.
     */
    private fun updateCTAButtonsVisibilities(productStockStatus: StockStatus) {
        findViewById<CustomSpinnerTextButton>(R.id.cstb_add_to_basket).visibility = View.GONE
        findViewById<MaterialButton>(R.id.btn_express_co).visibility = View.GONE
        findViewById<MaterialButton>(R.id.btn_select_store).visibility = View.GONE
        findViewById<MaterialButton>(R.id.btn_change_store).visibility = View.GONE
        findViewById<MaterialButton>(R.id.btn_notify_me).visibility = View.GONE
        when (productStockStatus) {
            StockStatus.IN_STOCK -> {
                findViewById<CustomSpinnerTextButton>(R.id.cstb_add_to_basket).visibility = View.VISIBLE
                // Express checkout visibility is decided separately, because it depends on
                // configuration and price as well as stock.
                findViewById<MaterialButton>(R.id.btn_express_co).visibility = setBtnExpressCheckOutVisibility()
                // Re-enables add to basket. A shade click disables it in
                // `updateShadesIndexesAndBottomButtonsStates`, and this is where it comes back.
                findViewById<CustomSpinnerTextButton>(R.id.cstb_add_to_basket).enable(true)
            }
            StockStatus.SHOULD_DEFINE_STORE -> {
                findViewById<MaterialButton>(R.id.btn_select_store).visibility = View.VISIBLE
            }
            StockStatus.ON_OTHERS_STOCK -> {
                findViewById<MaterialButton>(R.id.btn_change_store).visibility = View.VISIBLE
            }
            StockStatus.OUT_OF_STOCK -> {
                findViewById<MaterialButton>(R.id.btn_notify_me).visibility = View.VISIBLE
                findViewById<MaterialButton>(R.id.btn_notify_me).isEnabled = true
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Fills the product tile shown in the grid shade view. Both extra arguments are passed as
     * null.
     */
    private fun populateGridShadesTileView(localProductMainDetails: LocalProductMainDetails) {
        findViewById<ProductTileView>(R.id.ptv_main_product_details_tile_view).setData(localProductMainDetails,
            null,
            null)
    }

    /**
     * Stores the details in `localPdtMainDetails` before anything else, so later price and variant
     * renders can read them.
     */
    private fun populateViewMainDetails(localProductMainDetails: LocalProductMainDetails, isRedDotActivated: Boolean?) {
        Aoc2Log.d(TAG, "localProductMainDetails: $localProductMainDetails", false)
        localPdtMainDetails = localProductMainDetails

        populateAddToCartBtn(localProductMainDetails)
        populateMiniTravelSizeSection(localProductMainDetails.getTravelMiniSizeProductId())
        populateEngravingSection(localProductMainDetails)
        populateGridShadesTileView(localProductMainDetails)
        populateImagesViewPager(viewModel,
            localProductMainDetails.productDetailsImagesUrls,
            localProductMainDetails.youtubeVideos)
        findViewById<TextView>(R.id.tv_product_brand).text = localProductMainDetails.brand

        localProductMainDetails.name?.also {
            findViewById<TextView>(R.id.tv_product_name).text = it
            findViewById<TextView>(R.id.tv_sliding_title_text).text = it
        }


        findViewById<TextView>(R.id.tv_red_dot).paintFlags = Paint.UNDERLINE_TEXT_FLAG

        // The red dot is shown only when the preference is true and the product is excluded from
        // promotion. A null value in either counts as off.
        if (isRedDotActivated == true && localProductMainDetails.isCExcludedFromPromotion() == true) {
            findViewById<LinearLayout>(R.id.ll_red_dot).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_red_dot).visibility = View.GONE
        }

        // The flag is shown only when its text is filled. Colors are trimmed and parsed with
        // `Color.parseColor`, and an invalid value throws and is logged. Because text color is
        // applied first, a bad background value still leaves the parsed text color in place.
        localProductMainDetails.flag?.also { flag ->
            if (StringUtils.isFilled(flag.text)) {
                findViewById<TextView>(R.id.tv_product_flag).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_product_flag).text = flag.text
                try {
                    flag.textColorAoc?.also {
                        findViewById<TextView>(R.id.tv_product_flag).setTextColor(Color.parseColor(it.trim()))
                    }
                    flag.backgroundAoc?.also {
                        findViewById<TextView>(R.id.tv_product_flag).setBackgroundColor(Color.parseColor(it.trim()))
                    }
                } catch (e: Exception) {
                    Aoc2Log.e(TAG, "Impossible to parse color: ${e.message}")
                }
            }
        }

        populateLongDescriptionView(localProductMainDetails.longDescription)
        // The reviews count is converted to an Int for the label and its plural selection.
        populateRatingsView(localProductMainDetails.shouldHideRatings,
            localProductMainDetails.reviewsCount.toInt(),
            localProductMainDetails.averageRating)

        // Registered on every main-details render. `onGlobalLayout` removes it after one pass, so
        // the name offset is remeasured once per render.
        findViewById<TextView>(R.id.tv_product_name).viewTreeObserver.addOnGlobalLayoutListener(this)

        // The wishlist click builds its item from the details captured at this render, including
        // `defaultVariantId`, rather than reading the current variant at click time.
        if (localProductMainDetails.isWishListAble) {
            findViewById<ImageView>(R.id.iv_add_to_wish_list).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_add_to_wish_list).setOnClickListener {
                viewModel.onWishlistClicked(
                    WishListItemToUpdate(localProductMainDetails.name,
                        localProductMainDetails.brand,
                        localProductMainDetails.category,
                        localProductMainDetails.defaultVariantId,
                        localProductMainDetails.formattedPrice,
                        localProductMainDetails.salesPrice,
                        localProductMainDetails.currency)
                )
            }
        } else {
            findViewById<ImageView>(R.id.iv_add_to_wish_list).visibility = View.GONE
        }

        // The icon is made non-clickable until the share launcher returns, so repeated taps cannot
        // open several share intents.
        findViewById<ImageView>(R.id.iv_share_product).setOnClickListener {
            findViewById<ImageView>(R.id.iv_share_product).isClickable = false
            viewModel.onShareProductIconClicked()
        }

        // Legal mention shows when the market enables it. The VAT description additionally
        // requires `isDEMarket()`.
        var enableProductLegalMention: Boolean = MarketConfig.isProductLegalMentionEnable()
        findViewById<TextView>(R.id.tv_legal_mention_pdp).visibleOrGone(enableProductLegalMention)
        findViewById<TextView>(R.id.tv_product_vat_description).visibleOrGone(MarketConfig.isDEMarket() && enableProductLegalMention)

        val formattedPricePerUnit = localProductMainDetails.getFormattedPricePerUnit()

        // Price per unit is shown only when legal mention is enabled, the product is not a set,
        // and a formatted value exists. Otherwise it is hidden.
        if (enableProductLegalMention &&
            !localProductMainDetails.isProductSet &&
            formattedPricePerUnit != null
        ) {
            findViewById<TextView>(R.id.tv_price_per_unit_pdp).text = formattedPricePerUnit
            findViewById<TextView>(R.id.tv_price_per_unit_pdp).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_price_per_unit_pdp).visibility = View.GONE
        }

        // Tapping the red dot row opens an informational dialog whose single button just dismisses
        // it.
        findViewById<LinearLayout>(R.id.ll_red_dot).setOnClickListener {
            AlertDialog.Builder(this, R.style.Aoc2DialogTheme)
                .setTitle(R.string.red_dot_text)
                .setMessage(R.string.red_dot_alert_description_text)
                .setPositiveButton(R.string.red_dot_alert_button_title_text, null)
                .setCancelable(true).create().show()
        }
    }

    /**
     * Returns GONE when express checkout is disabled. When enabled, it returns GONE only for the
     * QA market with no price value, and VISIBLE otherwise. The price is read from the current
     * LiveData value, which is null before main details arrive.
     */
    private fun setBtnExpressCheckOutVisibility(): Int {
        val priceValue = viewModel.localProductMainDetails.value?.priceValue
        return if (viewModel.isExpressCheckoutEnabled()) {
            if (MarketConfig.isQAMarket() && priceValue == null) View.GONE else View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Applies the black button colors only when `brandId` equals the literal checked. No other
     * branch resets the color.
     */
    private fun populateAddToCartBtn(localProductMainDetails: LocalProductMainDetails) {
        if (localProductMainDetails.brandId == "CHANE") {
            findViewById<CustomSpinnerTextButton>(R.id.cstb_add_to_basket)
                .setButtonColor(R.color.black_material_button_states_colors)
        }
    }

    /**
     * With a brand logo present, the method disables title sliding, sets the content's top margin
     * to the toolbar size with zero side margins, swaps in the special-brand toolbar and loads the
     * logo into it with Glide. The Glide target becomes the non-null value, and a null value
     * selects the reset branch below.
     */
    private fun populateBrandBannerToolbar(localProductSecondaryDetails: LocalProductSecondaryDetails) {
        val brandApplicationLogo =
            if (localProductSecondaryDetails.brandApplicationLogo != null) {
                shouldSlideTitle = false
                val layoutParams =
                    findViewById<ConstraintLayout>(R.id.cl_main_product_details_container).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = this.resources.getDimensionPixelSize(R.dimen.custom_toolbar_size)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                findViewById<ConstraintLayout>(R.id.cl_main_product_details_container).layoutParams = layoutParams
                findViewById<View>(R.id.toolbar_special_brand).visibility = View.VISIBLE
                findViewById<View>(R.id.toolbar).visibility = View.GONE
                showToolbarLogo()
                Glide.with(this)
                    .load(localProductSecondaryDetails.brandApplicationLogo)
                    .into(findViewById<View>(R.id.toolbar_special_brand).findViewById<ImageView>(R.id.toolbar_logo_black))
            } else {
                null
            }


        // Without a logo, the sliding title and the normal toolbar are restored.
        if (brandApplicationLogo == null) {
            shouldSlideTitle = true

            findViewById<View>(R.id.toolbar_special_brand).visibility = View.GONE
            findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds the container from scratch. Each view's tag is its section index, so the shared
     * click listener can map a click back to its section. A divider goes between items but not
     * after the last: three sections give view, divider, view, divider, view. A section of any
     * other type adds no view but still gets a divider.
     */
    private fun populateInformationSection(otherInformationSections: List<OtherInformationSection>) {
        if (findViewById<LinearLayout>(R.id.ll_other_information_container).childCount > 0)
            findViewById<LinearLayout>(R.id.ll_other_information_container).removeAllViews()

        for (i in otherInformationSections.indices) {
            val type = otherInformationSections[i].sectionType

            if (type == InformationSectionType.TEXT_ARROW) {
                val textArrowView = CustomTextArrowView(this)
                // TEXT_ARROW titles are treated as string resource names and resolved at runtime.
                // TEXT_RATING titles are used as given.
                textArrowView.setTitle(StringData(
                    SystemUtils.getStringResByName(
                        this,
                        otherInformationSections[i].sectionTitle
                    )
                ).toString(this))
                textArrowView.setOnClickListener(viewModel)
                textArrowView.tag = i
                findViewById<LinearLayout>(R.id.ll_other_information_container).addView(textArrowView)
            } else if (type == InformationSectionType.TEXT_RATING) {
                val textRatingView = CustomTextRatingView(this)
                textRatingView.setTitle(otherInformationSections[i].sectionTitle)
                textRatingView.setOnClickListener(viewModel)
                textRatingView.tag = i
                findViewById<LinearLayout>(R.id.ll_other_information_container).addView(textRatingView)
            }

            if (i != otherInformationSections.size - 1)
                findViewById<LinearLayout>(R.id.ll_other_information_container).addView(drawDivider())

        }
    }

    /**
     * Cross-sell brands get a white background; all others use the theme background color.
     */
    private fun setCrossSellBackgroundColor(isCrossSellBrand: Boolean) {
        if (isCrossSellBrand) {
            findViewById<ConstraintLayout>(R.id.cl_main).setBackgroundColor(Color.WHITE)
        } else {
            findViewById<ConstraintLayout>(R.id.cl_main).setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundColor))
        }
    }

    /**
     * A null id always shows the empty heart. Otherwise the icon follows the wishlist state of
     * that variant.
     */
    private fun variantIdBeingDisplayed(variantIdBeingDisplayed: String?) {
        if (variantIdBeingDisplayed != null) {
            val inWishList = wishListViewModel.isInWishList(variantIdBeingDisplayed)
            findViewById<ImageView>(R.id.iv_add_to_wish_list)
                .setImageResource(
                    if (inWishList) R.drawable.ic_heart_filled else R.drawable.ic_heart_empty
                )
        } else {
            findViewById<ImageView>(R.id.iv_add_to_wish_list).setImageResource(R.drawable.ic_heart_empty)
        }
    }

    /**
     * Builds a full-width separator. Its height is the dimension truncated to whole pixels, and it
     * has equal left and right margins.
     */
    private fun drawDivider(): View {
        val divider = View(this)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimension(R.dimen.separator_thickness).toInt()
        )
        params.setMargins(
            resources.getDimensionPixelSize(R.dimen.margin_normal_x2),
            0,
            resources.getDimensionPixelSize(R.dimen.margin_normal_x2),
            0
        )
        divider.layoutParams = params
        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.separator_color))
        return divider
    }

    /**
     * Passes the current main and secondary LiveData values, either of which may be null, along
     * with the origin from `params`. Nothing is sent when `basketViewModel` is null.
     */
    private fun addVariantToBasket(variantId: String) {
        Aoc2Log.d(TAG, "addVariantToBasket, VariantId : $variantId")
        basketViewModel?.addProductToBasket(
            variantId,
            this.viewModel.localProductMainDetails.getValue(),
            this.viewModel.localProductSecondaryDetails.getValue(),
            this.origin)
    }

    /**
     * Ratings show only when not hidden and the average is non-null and non-zero. The count label
     * is filled only when the count is above zero, by replacing `{{count}}` with the number, and
     * it is underlined by OR-ing the flag into the existing paint flags.
     */
    private fun populateRatingsView(shouldHideRating: Boolean, ratingsCountValue: Int, averageRating: Float?) {
        if (!shouldHideRating && averageRating != null && averageRating != 0f) {

            if (ratingsCountValue > 0) {
                findViewById<TextView>(R.id.tv_ratings_count).visibility = View.VISIBLE
                val replacements = mutableMapOf<String, String>()
                replacements["{{count}}"] = ratingsCountValue.toString()
                val ratingLabelStringData =
                    StringData(R.string.products_pdp_reviews_count, replacements, ratingsCountValue)
                findViewById<TextView>(R.id.tv_ratings_count).text =
                    ratingLabelStringData.toString(this)
                findViewById<TextView>(R.id.tv_ratings_count).paintFlags = findViewById<TextView>(
                    R.id.tv_ratings_count
                ).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }

            findViewById<SimpleRatingBar>(R.id.srb_rating_stars_view).rating = averageRating
            findViewById<SimpleRatingBar>(R.id.srb_rating_stars_view).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_ratings_container).visibility = View.VISIBLE
        } else {
            findViewById<SimpleRatingBar>(R.id.srb_rating_stars_view).visibility = View.GONE
            findViewById<TextView>(R.id.tv_ratings_count).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_ratings_container).visibility = View.GONE
        }
    }

    /**
     * Shades show only when there are more than one. The Elvis operator binds tighter than `>`, so
     * a null list counts as 0. The selected index is the last shade whose id matches the variant;
     * it stays -1 when none matches.
     */
    private fun populateVariantsShades(productSecondaryDetails: LocalProductSecondaryDetails) {
        Aoc2Log.d(TAG, "productSecondaryDetails: $productSecondaryDetails", false)
        if (productSecondaryDetails.variantsShades?.size ?: 0 > 1) {
            findViewById<ImageView>(R.id.iv_product_variant_arrow).setBackgroundResource(R.drawable.ic_right_arrow_angle)
            findViewById<TextView>(R.id.tv_show_all_shades_text).text =
                this.resources.getString(R.string.products_pdp_colorSelector_length)

            val variantsShades = productSecondaryDetails.variantsShades
            var currentSelectedIndex = -1

            variantsShades?.let { shades ->
                shades.forEachIndexed { index, variantsShade ->
                    if (variantsShade.id == productSecondaryDetails.variantId) {
                        currentSelectedIndex = index
                    }
                }

                // Both the linear and the grid selectors receive the same shades and listener, so
                // they stay in step when either is used.
                if (shades.isNotEmpty()) {
                    findViewById<ShadeSelector>(R.id.ss_linear_shade_selector).setShades(shades)
                    findViewById<ShadeSelector>(R.id.ss_grid_shade_selector).setShades(shades)
                    findViewById<ShadeSelector>(R.id.ss_linear_shade_selector).setShadeSelectorAdapterListener(viewModel)
                    findViewById<ShadeSelector>(R.id.ss_grid_shade_selector).setShadeSelectorAdapterListener(viewModel)

                    findViewById<ShadeSelector>(R.id.ss_linear_shade_selector).visibility = View.VISIBLE
                    findViewById<ShadeSelector>(R.id.ss_grid_shade_selector).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_product_variant_container).setOnClickListener(viewModel)
                }
            }
            updateShadesSelectedIndexes(currentSelectedIndex)
        } else {
            findViewById<ShadeSelector>(R.id.ss_linear_shade_selector).visibility = View.GONE
            findViewById<ShadeSelector>(R.id.ss_grid_shade_selector).visibility = View.GONE
        }
    }

    /**
     * Disables add-to-basket and notify-me while the newly clicked shade loads. Only
     * `updateCTAButtonsVisibilities` re-enables them, in its IN_STOCK and OUT_OF_STOCK branches.
     */
    private fun updateShadesIndexesAndBottomButtonsStates(selectedIndex: Int) {
        findViewById<CustomSpinnerTextButton>(R.id.cstb_add_to_basket).enable(false)
        findViewById<MaterialButton>(R.id.btn_notify_me).isEnabled = false
        updateShadesSelectedIndexes(selectedIndex)
    }

    /**
     * -1 means no match, and in that case both selectors keep their previous selection.
     */
    private fun updateShadesSelectedIndexes(selectedIndex: Int) {
        if (selectedIndex != -1) {
            findViewById<ShadeSelector>(R.id.ss_linear_shade_selector).setSelectedShadeByIndex(selectedIndex)
            findViewById<ShadeSelector>(R.id.ss_grid_shade_selector).setSelectedShadeByIndex(selectedIndex)
        }
    }

    /**
     * Covers the DE price per unit, the real-value line, the sale price block and the prior-price
     * line. Each part reads `priceWithStar`, so it must run after
     * `populatePriceAndDiscountSection`.
     */
    private fun populateOmnibusAndPriorPriceSections(variantPriceDetails: VariantPriceDetails) {

        if (MarketConfig.isDEMarket()) {
            if (localPdtMainDetails.getFormattedPricePerUnit() != null) {
                findViewById<TextView>(R.id.price_per_unit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.price_per_unit).text =
                    localPdtMainDetails.getFormattedPricePerUnit()
            }
        }

        if (variantPriceDetails.priceRealValue != null) {
            findViewById<TextView>(R.id.tv_price_real_value).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_price_real_value).text =
                variantPriceDetails.priceRealValue.toString(this)
        } else {
            findViewById<TextView>(R.id.tv_price_real_value).visibility = View.GONE
        }

        // This is the sale case. The sale price is shown black for special brands and red
        // otherwise. The discount is blank for special and premium brands; for others it is the
        // provided value or one calculated from the two prices. The struck-through line reads
        // label, space, crossed price, two spaces and discount, then a new line with the
        // last-promotion text. For example, "50,00 €*" would be struck, followed by "  -20%".
        if (variantPriceDetails.actualPrice != null && variantPriceDetails.salesPrice != null) {
            findViewById<View>(R.id.ll_product_prices_divider).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_actual_price_after_discount).text =
                variantPriceDetails.salesPrice + priceWithStar
            if (localPdtMainDetails.isSpecialBrand) {
                findViewById<TextView>(R.id.tv_actual_price_after_discount).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
            } else {
                findViewById<TextView>(R.id.tv_actual_price_after_discount).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.primaryRed
                    )
                )
            }


            findViewById<TextView>(R.id.tv_price_before_discount_with_percent).visibility =
                View.VISIBLE

            val actualDiscount = if (localPdtMainDetails.isSpecialBrand || localPdtMainDetails.isPremiumBrand) {
                ""
            } else {
                variantPriceDetails.discountValue
                    ?: ProductUtils.calculateActualDiscount(
                        variantPriceDetails.getcPrice(),
                        variantPriceDetails.getcSalesPrice()
                    )
            }

            val lastPromotionPriceText = getString(R.string.last_promotion_price_text)

            val complexRegularPrice =
                SpannableStringBuilder().append(
                    getString(R.string.product_original_price) + " "
                )

            complexRegularPrice.append(
                variantPriceDetails.actualPrice + priceWithStar, StrikethroughSpan(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
                .append(
                    "  $actualDiscount"
                )
                .append("\n$lastPromotionPriceText")
            findViewById<TextView>(R.id.tv_price_before_discount_with_percent).text =
                complexRegularPrice
        } else if (variantPriceDetails.actualPrice == null) {
            findViewById<LinearLayout>(R.id.ll_product_prices_container).visibility = View.GONE
            findViewById<View>(R.id.ll_product_prices_divider).visibility = View.GONE
        } else {
            findViewById<View>(R.id.ll_product_prices_divider).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_actual_price_after_discount).text =
                variantPriceDetails.actualPrice + priceWithStar
            findViewById<TextView>(R.id.tv_actual_price_after_discount).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextView>(R.id.tv_price_before_discount_with_percent).visibility =
                View.GONE
        }

        // The prior price appears only when the preference is enabled and a prior price exists.
        // Its discount compares the prior price with the sales price and is blank for special and
        // premium brands.
        if (aoc2SharedPreferences.isPriorPriceEnabled) {
            if (localPdtMainDetails.priorPrice != null) {
                findViewById<TextView>(R.id.tv_prior_price).visibility = View.VISIBLE

                val actualDiscount = if (localPdtMainDetails.isSpecialBrand || localPdtMainDetails.isPremiumBrand) {
                    ""
                } else {
                    ProductUtils.calculatePriorPriceDiscount(
                        localPdtMainDetails.priorPrice,
                        variantPriceDetails.getcSalesPrice()
                    )
                }

                val complexPriorPrice = SpannableStringBuilder().append(
                    getString(R.string.lowest_price_text) + " "
                )
                complexPriorPrice.append(
                    localPdtMainDetails.formattedPriorPrice, StrikethroughSpan(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                    .append(
                        "  $actualDiscount"
                    )
                // Adds the lowest-price explanation on its own line beneath the struck-through
                // prior price.
                complexPriorPrice.append("\n${getString(R.string.last_lower_price_for_30_days)}")

                findViewById<TextView>(R.id.tv_prior_price).text = complexPriorPrice
            } else {
                findViewById<TextView>(R.id.tv_prior_price).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tv_prior_price).visibility = View.GONE
        }
    }

    /**
     * Sets the price star first, because the omnibus section reads it right after. All three price
     * views are hidden up front, so every branch starts from a clean state.
     */
    private fun populatePriceAndDiscountSection(variantPriceDetails: VariantPriceDetails) {

        if (MarketConfig.isDEMarket()) {
            priceWithStar = "*"
        }

        findViewById<TextView>(R.id.tv_variant_old_price).visibility = View.GONE
        findViewById<TextView>(R.id.tv_price_discount).visibility = View.GONE
        findViewById<TextView>(R.id.tv_variant_actual_price).visibility = View.GONE

        // On sale, the old price and the sale price both show. Special brands get no discount and
        // black text. Premium brands get no discount and red text. Others get a discount: the
        // provided value, else one calculated when both numeric prices exist, else an empty
        // string.
        if (variantPriceDetails.actualPrice != null && variantPriceDetails.salesPrice != null) {
            findViewById<TextView>(R.id.tv_variant_old_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_variant_old_price).text =
                variantPriceDetails.actualPrice + priceWithStar

            findViewById<TextView>(R.id.tv_variant_actual_price).visibility = View.VISIBLE

            if (localPdtMainDetails.isSpecialBrand) {
                findViewById<TextView>(R.id.tv_price_discount).visibility = View.GONE
                findViewById<TextView>(R.id.tv_variant_actual_price).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
            } else if (localPdtMainDetails.isPremiumBrand) {
                findViewById<TextView>(R.id.tv_price_discount).visibility = View.GONE
                findViewById<TextView>(R.id.tv_variant_actual_price).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.primaryRed
                    )
                )
            } else {
                findViewById<TextView>(R.id.tv_price_discount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_price_discount).text =
                    variantPriceDetails.discountValue ?: if (variantPriceDetails.getcPrice() != null && variantPriceDetails.getcSalesPrice() != null)
                    ProductUtils.calculateActualDiscount(
                        variantPriceDetails.getcPrice(),
                        variantPriceDetails.getcSalesPrice()
                    ) else ""
                findViewById<TextView>(R.id.tv_variant_actual_price).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.primaryRed
                    )
                )
            }

            findViewById<TextView>(R.id.tv_variant_actual_price).text =
                variantPriceDetails.salesPrice + priceWithStar
        }

        // With a regular price only, it is shown in black as the actual price, while the old price
        // and discount stay hidden from the reset above.
        if (variantPriceDetails.actualPrice != null && variantPriceDetails.salesPrice == null) {
            findViewById<TextView>(R.id.tv_variant_actual_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_variant_actual_price).text =
                variantPriceDetails.actualPrice + priceWithStar
            findViewById<TextView>(R.id.tv_variant_actual_price).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
        }

        addBottomPaddingToMainView()
    }

    /**
     * Waits for the next layout of the bottom flags container, then removes the listener so it
     * runs once. The scroll content is padded at the bottom by that container's measured height,
     * so its height is taken after layout rather than before.
     */
    private fun addBottomPaddingToMainView() {

        val vto = findViewById<ConstraintLayout>(R.id.cl_bottom_pdp_flags).viewTreeObserver

        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ConstraintLayout>(R.id.cl_bottom_pdp_flags).viewTreeObserver.removeOnGlobalLayoutListener(this)
                findViewById<ConstraintLayout>(R.id.cl_scroll_container).setPadding(
                    0,
                    0,
                    0,
                    findViewById<ConstraintLayout>(R.id.cl_bottom_pdp_flags).measuredHeight
                )
            }
        })
    }

    /**
     * With more than one variant and a name, the variant row, the first product image and the
     * prices are shown. The image is not cached on disk. Price per unit shows only when present
     * and the preference is on, and it is hidden again for the DE market. Without a name, only the
     * variant row is hidden. With one variant, the single-variant name is shown instead.
     */
    private fun populateVariantsSection(productVariantSectionData: ProductVariantSectionData) {

        if (productVariantSectionData.variantsCount > 1) {
            if (productVariantSectionData.variantName != null) {

                findViewById<LinearLayout>(R.id.ll_product_variant_container).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_product_prices_container).visibility = View.VISIBLE
                if (CollectionUtils.isNotEmpty(localPdtMainDetails.getProductDetailsImagesUrls())) {
                    findViewById<ImageView>(R.id.pdp_iv_variant_image).visibility = View.VISIBLE
                    Glide.with(this).load(localPdtMainDetails.getProductDetailsImagesUrls()!![0])
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                        .into(findViewById<ImageView>(R.id.pdp_iv_variant_image))
                }
                findViewById<TextView>(R.id.tv_product_variant_name_multiple_variants).text =
                    productVariantSectionData.variantName
                if (productVariantSectionData.variantPricePerUnit != null && aoc2SharedPreferences.isEnableQuantityPrice) {
                    findViewById<TextView>(R.id.tv_product_variant_price_per_unit_multiple_variants).text =
                        productVariantSectionData.variantPricePerUnit
                    findViewById<TextView>(R.id.tv_product_variant_price_per_unit_multiple_variants).visibility =
                        View.VISIBLE

                    if (MarketConfig.isDEMarket()) {
                        findViewById<TextView>(R.id.tv_product_variant_price_per_unit_multiple_variants).visibility =
                            View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.tv_product_variant_price_per_unit_multiple_variants).visibility =
                        View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_product_variant_container).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_product_prices_container).visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.tv_product_variant_name_single_variant).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_product_variant_name_single_variant).text =
                productVariantSectionData.variantName
        }
    }

    /**
     * The list is shown only when there are more than one variant. The selected index is the first
     * variant whose id matches, unlike the shades, which keep the last match. The list is scrolled
     * to that index, and a row click opens or closes the panel through the view model.
     */
    private fun populateVariantsMlsList(productVariantListData: ProductVariantSectionData) {
        val variantsDetails = productVariantListData.variantsDetails
        val currentVariantId = productVariantListData.variantId
        variantsDetails?.let { variantsDetails ->
            if (variantsDetails.size > 1) {
                findViewById<View>(R.id.divider_shade_selector).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_product_variant_arrow).setBackgroundResource(R.drawable.ic_arrow_down)
                var currentSelectedIndex = -1

                val params =
                    findViewById<CustomSlidingView>(R.id.csv_sliding_variants_ml_selector).layoutParams as ConstraintLayout.LayoutParams
                // The sliding panel takes half the screen height; for example, a 2400 px screen
                // gives 1200 px.
                params.height = DeviceUtils.getDeviceScreenHeightInPx(this) / 2
                findViewById<CustomSlidingView>(R.id.csv_sliding_variants_ml_selector).layoutParams = params
                variantsDetails.forEachIndexed { index, variantsDetails ->
                    if (currentSelectedIndex == -1 && variantsDetails?.variantId == currentVariantId) {
                        currentSelectedIndex = index
                    }
                }

                // The crossed-price marker flag and the brand flags are handed to the adapter,
                // which chooses how each row's prices look.
                val hideMarker = viewModel.shouldHideCrossedPrice()
                val isPremiumBrand = localPdtMainDetails.isPremiumBrand
                val isSpecialBrand = localPdtMainDetails.isSpecialBrand

                val shadeSelectorAdapter = VariantsDetailsMlAdapter(
                    variantsDetails,
                    currentSelectedIndex,
                    hideMarker,
                    viewModel,
                    isPremiumBrand,
                    isSpecialBrand
                )

                findViewById<RecyclerView>(R.id.rv_variants_details).layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rv_variants_details).addItemDecoration(LinearDecorator(this))
                findViewById<RecyclerView>(R.id.rv_variants_details).adapter = shadeSelectorAdapter
                findViewById<RecyclerView>(R.id.rv_variants_details).scrollToPosition(currentSelectedIndex)
                findViewById<LinearLayout>(R.id.ll_product_variant_container).setOnClickListener(viewModel)
            }
        }
    }

    /**
     * A null id leaves the section untouched. Otherwise the container is cleared, gets a leading
     * divider at index 0, and becomes visible with the view model handling clicks.
     */
    private fun populateMiniTravelSizeSection(travelMiniSizeProductId: String?) {
        travelMiniSizeProductId?.let {
            findViewById<LinearLayout>(R.id.ll_product_travel_mini_size_container).removeAllViews()
            findViewById<LinearLayout>(R.id.ll_product_travel_mini_size_container).addView(drawDivider(), 0)
            findViewById<LinearLayout>(R.id.ll_product_travel_mini_size_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_product_travel_mini_size_container).setOnClickListener(
                viewModel
            )
        }
    }

    private fun populateEngravingSection(localProductMainDetails: LocalProductMainDetails) {
        // Both flags are nullable, so each must be exactly true. The container is cleared before
        // the single engraving row is added, which avoids duplicate rows on re-render.
        if (localProductMainDetails.areEngravingOptionsAvailable() == true && aoc2SharedPreferences.isEngravingEnabledInApp == true) {
            findViewById<LinearLayout>(R.id.ll_product_engraving_options_container).removeAllViews()
            findViewById<View>(R.id.ll_product_engraving_options_divider).visibility = View.VISIBLE
            val customTextArrowView = CustomTextArrowView(this)
            customTextArrowView.setTitle(resources.getString(R.string.engraving_pdp_button))
            findViewById<LinearLayout>(R.id.ll_product_engraving_options_container).addView(customTextArrowView)
            findViewById<LinearLayout>(R.id.ll_product_engraving_options_container).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.ll_product_engraving_options_container).setOnClickListener(
                viewModel
            )
        } else {
            findViewById<LinearLayout>(R.id.ll_product_engraving_options_container).visibility = View.GONE
        }
    }

    /**
     * The panel's own `toggle` decides the open or closed direction from its current state.
     */
    private fun toggleVariantsMlListSlidingBar() {
        findViewById<CustomSlidingView>(R.id.csv_sliding_variants_ml_selector).toggle()
    }

    /**
     * A null description hides the section. Otherwise `style` blocks matched by the regex are
     * removed before HTML parsing. Because `.` does not match line breaks by default, only blocks
     * on a single line match. Images are fetched through `GlideImageGetter` into the same text
     * view, and leading and trailing whitespace is trimmed.
     */
    private fun populateLongDescriptionView(longDescription: String?) {
        longDescription?.let {
            findViewById<ConstraintLayout>(R.id.cl_description_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_long_description_text).text = Html.fromHtml(
                it.replace("<style+.*?>.*</style>".toRegex(), ""),
                GlideImageGetter(this, findViewById(R.id.tv_long_description_text)),
                null
            )
                .trim()
        } ?: run {
            findViewById<ConstraintLayout>(R.id.cl_description_container).visibility = View.GONE
        }
    }

    /**
     * Starts the React application only the first time it is requested, then marks the root view
     * as attached.
     */
    override fun loadRNView(script: String?, bundle: Bundle?) {
        // Start React application only if not yet attached to instance
        if (!isRootViewAttachedToInstance) {
            mReactRootView.startReactApplication(reactInstanceManager, script, bundle)
            isRootViewAttachedToInstance = true
        }
    }

    /**
     * Images come first, then videos; a null list adds nothing. An offscreen limit of 4 keeps up
     * to four pages on each side alive. With 3 images and 2 videos, selecting position 3 reports
     * position 3, size 5 and type YOUTUBE_VIDEO. The indicator is synced after the adapter is set.
     */
    private fun populateImagesViewPager(
        viewModel: ProductDetailsActivityViewModelImpl,
        productDetailsImagesUrls: List<String>?,
        youtubeVideos: List<String>?
    ) {
        val list = mutableListOf<ProductDetailsCarouselItemType>()
        productDetailsImagesUrls?.let { list.addAll(it.map { imageUrl -> ProductDetailsCarouselItemType(imageUrl, ProductDetailsCarouselItemType.Type.IMAGE) }) }
        youtubeVideos?.let {
            list.addAll(it.map { videoUrl -> ProductDetailsCarouselItemType(videoUrl, ProductDetailsCarouselItemType.Type.YOUTUBE_VIDEO) })
        }
        imagesViewPagerItems = list
        val adapter = ProductDetailsImagesPager2Adapter(viewModel, list, lifecycle)

        findViewById<ViewPager2>(R.id.vp_product_images).apply {
            offscreenPageLimit = 4
            this.adapter = adapter
        }
        findViewById<ViewPager2>(R.id.vp_product_images)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    imagesViewPagerItems?.let { productData ->
                        productImageClickListener?.onSwipeOnProductPictureOrVideo(
                            position,
                            productData.size,
                            productData[position].type
                        )
                    }
                }
            })
        findViewById<Pager2Indicator>(R.id.dot_indicator).syncIndicators()
    }

    /**
     * A non-empty list rebuilds everything: adapters and views are cleared, and each bloc gets its
     * own adapter and view in order. The bloc at index 1 gets the second carousel title, and all
     * others get the related-products title, so three blocs read related, second, related. An
     * empty list hides the section.
     */
    private fun populateRecommendations(localProductMainDetailsListRecommendationsBlocs: List<List<LocalProductMainDetails>>) {
        if (!CollectionUtils.isEmpty(localProductMainDetailsListRecommendationsBlocs)) {
            recommendationsViewPagerAdapters.clear()
            findViewById<LinearLayout>(R.id.ll_product_recommendations).removeAllViewsInLayout()
            localProductMainDetailsListRecommendationsBlocs.forEach { productMainDetailsListRecommendationsBloc ->
                val adapter =
                    RecommendationsViewPagerAdapter(viewModel, false, wishListViewModel, viewModel)
                recommendationsViewPagerAdapters.add(adapter)
                val recommendationView = CustomPdpRecommendation(this)
                recommendationView.setAdapter(adapter)
                findViewById<LinearLayout>(R.id.ll_product_recommendations).addView(recommendationView)
                adapter.setItems(productMainDetailsListRecommendationsBloc)
                adapter.notifyDataSetChanged()
                findViewById<Pager2Indicator>(R.id.dot_indicator_suggestions).syncIndicators()
                recommendationView.setBlocTitle(if (localProductMainDetailsListRecommendationsBlocs.indexOf(
                        productMainDetailsListRecommendationsBloc
                    ) == 1
                ) R.string.pdp_second_t2s_carousel_title else R.string.pdp_related_products_title)
                findViewById<LinearLayout>(R.id.ll_product_recommendations).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_product_recommendations).visibility = View.GONE
        }
    }

    /**
     * Shows or hides the loading row for recommendations, following the view model's loading flag.
     */
    private fun showLoadingRecommendationIndicator(showLoadingRecommendationIndicator: Boolean) {
        if (showLoadingRecommendationIndicator) {
            findViewById<LinearLayout>(R.id.ll_loading_recommendations).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_loading_recommendations).visibility = View.GONE
        }
    }

    /**
     * Wires the static clicks that do not depend on product data and registers the scroll listener
     * that `onDestroy` removes.
     */
    private fun initViews() {
        findViewById<CustomSpinnerTextButton>(R.id.cstb_add_to_basket).setOnClickListener { viewModel.onAddProductToBasketClicked() }
        findViewById<LinearLayout>(R.id.ll_ratings_container).setOnClickListener { viewModel.onReviewsRatingStarsClicked() }
        findViewById<MaterialButton>(R.id.select_change_notifyme_store_button).setOnClickListener(viewModel)
        findViewById<LockableScrollView>(R.id.sv_pdp_scroller).viewTreeObserver.addOnScrollChangedListener(this)

        findViewById<MaterialButton>(R.id.btn_express_co).setOnClickListener(viewModel)
    }

    //region Permission

    private fun initPermissionManager() {
        // The storage-write permission is marked optional with a go-to-settings path, so a refusal
        // leads to the settings dialog rather than blocking the screen.
        val permissionDescWriteStorage = PermissionDesc(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS,
            R.string.modal_permission_camera_text
        )

        // Permission manager instance
        val permManager = PermissionManager.Builder(this)
        // The activity acts as both the permission listener and the settings listener. The builder
        // is given the string resources used for the settings dialog.
        permManager.addPermissions(permissionDescWriteStorage)
            .setOnPermissionListener(this)
            .setOnGoToSettingsListener(this)
            .setOpenSettingsButton(R.string.modal_permission_localisation_cta)
            .setOpenSettingsMessage(R.string.modal_permission_photo_library_text)
            .setOpenSettingsTitle(R.string.wishlist_share)
        // Built last. Until this runs, `permissionManager` is null and the share and permission
        // paths do nothing.
        permissionManager = permManager.build()
    }

    /**
     * When write-storage is granted, the share launches first, whatever the request code. The
     * grant result then goes to the permission manager, and the base class gets it only when the
     * manager reports it was not handled. While the manager is null, neither happens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (isStorageWritePermissionGranted()) {
            executeShareProduct.launch(ShareUtils.shareProduct(productToShare))
        }
        permissionManager?.let { permissionMgr ->
            if (!permissionMgr.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onPermissionNotGranted() {
        // Do nothing
    }

    override fun onPermissionResult(permissions: Array<String>, grantResults: IntArray) {
        // Do nothing

    }

    /**
     * Builds the settings dialog from the manager's strings for the given permission, with this
     * activity handling its buttons. While the manager is null, the dialog is created but never
     * shown.
     */
    override fun showGoToAppSettingsPopIn(activity: Activity, permission: String) {
        val customDialog = CustomDialog(activity)
        customDialog.setOnCustomDialogListener(this@ProductDetailsActivity)
        permissionManager?.also {
            val titleDesc = it.getOpenSettingsDialogTitleString(permission)
            val messageDesc = it.getOpenSettingsDialogMessageString(permission)
            val actionBtnDesc = it.getOpenSettingsDialogButtonString(permission)
            customDialog.showDialog(this, titleDesc, messageDesc, actionBtnDesc)
        }
    }

    /**
     * The dialog's action button sends the user to the app's system settings through the
     * permission manager.
     */
    override fun onCustomDialogActionButtonClicked() {
        permissionManager?.goToAppSettings()
    }

    override fun onCustomDialogCanceled() {
        // Do nothing
    }

    companion object {
        /**
         * Log tag for every `Aoc2Log` call in this activity.
         */
        private const val TAG = "ProductDetailsActivity"
    }
}
