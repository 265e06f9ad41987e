/*
 * Shows the signed-in user's wishlist as a paged list, with per-item share and delete options and
 * a bottom button that either shares everything or starts shopping. onCreate gets the view model,
 * applies the nav bar setting parsed from params, and sets up permissions, observers, listeners
 * and the recycler before calling onViewReady. When the connection state becomes Hide, the item
 * observers are attached and the wishlist loads. Each item batch is merged into productsList and
 * deduplicated before reaching the adapter. Below Android 13, sharing needs the storage-write
 * permission. isSharingAll and lastProductToShare keep the pending share so
 * onRequestPermissionsResult can resume it after the user answers.
 */
package fr.valnodor.aoc2.ui.wishlist.main

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.capgemini.permissionmanager.PermissionDesc
import com.capgemini.permissionmanager.PermissionManager
import com.capgemini.permissionmanager.PermissionMandatory
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.BasketResponseState
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.databinding.ActivityWishlistProductsBinding
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivity
import fr.valnodor.aoc2.ui.base.activity.ShowNavBar
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog
import fr.valnodor.aoc2.ui.custom.slidingview.CustomSlidingView
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.ShareUtils
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.SystemUtils
import fr.valnodor.aoc2.utils.visibleOrGone

import org.koin.android.compat.ViewModelCompat

class WishlistActivity : BaseBottomNavigationActivity<WishlistActivityViewModelImpl>(),
    PermissionManager.OnPermissionListener,
    PermissionManager.OnGoToSettingsListener,
    CustomDialog.OnCustomDialogListener,
    View.OnClickListener {

    private lateinit var activityWishlistProductsBinding: ActivityWishlistProductsBinding

    /**
     * Holds every batch received so far. Each batch is appended here, and the list is then
     * replaced by a deduplicated copy.
     */
    private var productsList = ArrayList<LocalProductMainDetails>()

    private lateinit var adapter: WishlistAdapter
    private var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * isLoading is reset to false on every delivered batch. isLastItem becomes true once
     * currentItemIndex is no longer below totalItems.
     */
    var isLoading = false
    var isLastItem = false
    var totalItems = 0
    var currentItemIndex = 0

    /**
     * Picks the share to resume after a permission grant: true shares the whole list, false shares
     * lastProductToShare.
     */
    private var isSharingAll = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model has to be assigned first, because bindCoordinator, the observers and the
        // listeners all read it.
        viewModel = ViewModelCompat.getViewModel(this, WishlistActivityViewModelImpl::class.java)
        activityWishlistProductsBinding = ActivityWishlistProductsBinding.inflate(layoutInflater)
        val view = activityWishlistProductsBinding.root
        setContentView(view)
        bindCoordinator(viewModel)
        // params is JSON for ShowNavBar. When the nav bar is shown, the toolbar start icon is
        // hidden. When params is null, showNavBar is not called at all.
        if (params != null) {
            with(Gson().fromJson(params, ShowNavBar::class.java)) {
                showNavBar(show)
                if (show) {
                    toolbarShowStartIcon(false)
                }
            }
        }

        initPermission()
        setObservers()
        setListeners()
        setToolbarTitleKey(R.string.header_pages_wishlist_title)
        // Kept hidden until updateScreen runs after the first batch.
        findViewById<View>(R.id.included_bottom_button).isVisible = false

        // The adapter is lateinit and the item observers use it, so it is created before
        // onViewReady starts loading.
        configureRecyclerView()
        viewModel.onViewReady(applicationContext, params)

    }

    private fun configureRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_wishlist)
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // The view model must implement WishlistItemListener, otherwise this cast throws.
        adapter = WishlistAdapter(viewModel as WishlistItemListener)
        recyclerView.adapter = adapter

        // The cast holds because this method just assigned a LinearLayoutManager. The listener
        // also receives this activity.
        recyclerView.addOnScrollListener(
            WishlistScrollListener(
                this, layoutManager as LinearLayoutManager
            )
        )
    }

    /**
     * With the nav bar, the container gets a bottom margin equal to the bar size so the bar does
     * not cover content. Without it, the margin is reset to zero.
     */
    private fun showNavBar(show: Boolean) {
        if (show) {
            // This id comes from the es.valnodor.sephoraspain R class, not the aoc2 one.
            super.configureBottomNavigation(es.valnodor.sephoraspain.R.id.av_wish_list_bottom_menu_item)
            findViewById<View>(R.id.bottom_navigation_bar_include).isVisible = true
            val constraintLayout: ConstraintLayout = findViewById(R.id.wishlist_container)
            val navBottomMargin =
                resources.getDimension(R.dimen.nav_bottom_navigation_bar_size)
            SystemUtils.setBottomMargin(constraintLayout, navBottomMargin)
        } else {
            findViewById<View>(R.id.bottom_navigation_bar_include).isVisible = false
            val constraintLayout: ConstraintLayout = findViewById(R.id.wishlist_container)
            val navBottomMargin = 0F
            SystemUtils.setBottomMargin(constraintLayout, navBottomMargin)
        }
    }

    override fun setObservers() {
        super.setObservers()

        with(viewModel.wishlistConnectionDisplayState) {
            observe(this@WishlistActivity) {
                // Hide hides the sign-in prompt, attaches the item observers and triggers the
                // load. Show only reveals the prompt, so no items are loaded.
                if (it == WishlistConnectionState.Hide) {
                    activateWishlistObservers()
                    findViewById<ConstraintLayout>(R.id.wishlistConnectionView).visibleOrGone(false)
                    wishListViewModel.load()
                } else if (it == WishlistConnectionState.Show) {
                    findViewById<ConstraintLayout>(R.id.wishlistConnectionView).visibleOrGone(true)
                }
            }
        }
    }

    private fun activateWishlistObservers() {
        with(viewModel.wishlistItems) {
            observe(this@WishlistActivity) {
                // A null batch adds nothing, but the adapter, paging state and screen are still
                // refreshed.
                it?.let { it1 -> productsList.addAll(it1) }

                // HashSet.add returns false for an id already seen, so only the first item per
                // productId is kept, in order. For example, ids A, B, A, C become A, B, C.
                val noDuplicate = HashSet<String>()
                val newProductsList: ArrayList<LocalProductMainDetails> =
                    productsList.filterTo(arrayListOf()) {
                        noDuplicate.add(it.productId)
                    }

                productsList = newProductsList
                isLoading = false
                // The loading row added after the previous batch is removed only when there are
                // items and the adapter is not empty.
                if (productsList.isNotEmpty()) {
                    if (adapter.itemCount != 0) {
                        adapter.removeLoading()
                    }
                }
                // The adapter gets a copy, so later changes to productsList do not reach it
                // directly.
                adapter.addNewWishlistItems(ArrayList(productsList))

                totalItems = viewModel.getTotalWishListItems()

                // For example, with currentItemIndex 20 and totalItems 45, a loading row is
                // appended. At 45 of 45, isLastItem becomes true instead.
                if (currentItemIndex < totalItems) {
                    adapter.addLoading()
                } else {
                    isLastItem = true
                }
                updateScreen()
            }
        }

        with(viewModel.totalWishlistItems) {
            observe(this@WishlistActivity) {
                updateWishlistItemsCount(it)
            }
        }

        // A single-product share clears isSharingAll and stores the product, so a permission grant
        // resumes this share rather than share-all.
        with(viewModel.productToShare) {
            observe(this@WishlistActivity) {
                it?.let {
                    isSharingAll = false
                    lastProductToShare = it
                    shareProductWithRequestPermission()
                }
            }
        }

        with(viewModel.itemToDelete) {
            observe(this@WishlistActivity) {
                it?.let {
                    // An item matches on its product id, variant id or default variant id. Only
                    // the first match leaves the local list, while the adapter removes by the same
                    // id.
                    productsList.firstOrNull { item ->
                        item.productId == it
                                || item.variantId == it
                                || item.defaultVariantId == it
                    }?.let { item ->
                        productsList.remove(item)
                    }
                    adapter.removeItem(it)
                    updateScreen()
                }
            }
        }

        // The tapped item is stored as the tag of both option rows, then the panel expands.
        // onClick casts the tag back to LocalProductMainDetails.
        with(viewModel.wishlistOptionButtons) {
            observe(this@WishlistActivity) {
                findViewById<LinearLayout>(R.id.ll_share_product).tag = it
                findViewById<LinearLayout>(R.id.ll_delete_product).tag = it
                (findViewById<CustomSlidingView>(R.id.csv_sliding_wishlist_product)).expand()
            }
        }

        /* Update the current item button according to the basket response state */
        basketViewModel?.basketResponseState?.observe(this) { it ->
            when (it) {
                // The spinner is shown only while loading. The button affected is whichever one
                // the adapter reports as current.
                BasketResponseState.LOADING -> {
                    adapter.getCurrentItemButton().showSpinner(true, false)
                }
                BasketResponseState.SUCCESS -> {
                    adapter.getCurrentItemButton().showSpinner(false, true)
                }
                BasketResponseState.FAILED -> {
                    adapter.getCurrentItemButton().showSpinner(false, false)
                }
                else -> {}
            }
        }
    }

    /**
     * The count fills the {{count}} placeholder and is also passed to StringData as a separate
     * argument.
     */
    private fun updateWishlistItemsCount(count: Int) {
        activityWishlistProductsBinding.tvWishlistCount.text = StringData(
            R.string.product_set_count,
            mapOf("{{count}}" to count.toString()),
            count
        ).toString(this)
    }

    override fun setListeners() {
        super.setListeners()
        findViewById<LinearLayout>(R.id.ll_share_product).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_delete_product).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_cancel).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.bt_bottom).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.wishlistSignInButton).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.wishlistSignUpButton).setOnClickListener(this)
    }

    /**
     * A non-empty list makes the button "share all". An empty list shows the oops container and a
     * "start shopping" label. In both cases the bottom bar is revealed.
     */
    private fun updateScreen() {
        val bottomButton = findViewById<MaterialButton>(R.id.bt_bottom)
        if (!CollectionUtils.isEmpty(productsList)) {
            bottomButton.text = resources.getString(R.string.wishlist_share_all)
        } else {
            findViewById<ConstraintLayout>(R.id.cl_wishlist_oops_container).visibleOrGone(true)
            bottomButton.text = resources.getString(R.string.wishlist_start_shopping)
        }

        findViewById<View>(R.id.included_bottom_button).visibleOrGone(true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_bottom -> {
                if (!CollectionUtils.isEmpty(productsList)) {
                    permissionManager?.let {
                        // Below API 33, a missing storage-write permission sets isSharingAll and
                        // asks for it, and the share then continues in onRequestPermissionsResult.
                        // If permissionManager is null, the tap does nothing.
                        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) && (!isStorageWritePermissionGranted())) {
                            isSharingAll = true
                            it.askForPermissionsIfNotGranted()
                        } else {
                            // The whole list goes to the view model as a Gson JSON string.
                            viewModel.onShareAllClicked(Gson().toJson(productsList))
                            isSharingAll = false
                        }
                    }
                } else {
                    viewModel.onStartShoppingClicked(this)
                }
            }
            R.id.ll_cancel -> {
                findViewById<CustomSlidingView>(
                    R.id.csv_sliding_wishlist_product
                ).collapse()
            }
            R.id.ll_delete_product -> {
                findViewById<CustomSlidingView>(
                    R.id.csv_sliding_wishlist_product
                ).collapse()
                // This relies on wishlistOptionButtons having set the tag. Any other tag value
                // makes the cast throw.
                val productToDeleteMainData = (v.tag as LocalProductMainDetails)
                viewModel.onDeleteClicked(productToDeleteMainData)
            }
            R.id.ll_share_product -> {
                findViewById<CustomSlidingView>(R.id.csv_sliding_wishlist_product).collapse()
                val productToShare = (v.tag as LocalProductMainDetails)
                // The share row stays disabled until the share activity returns or the permission
                // is denied, which stops repeated taps.
                findViewById<LinearLayout>(R.id.ll_share_product).isClickable = false
                viewModel.loadImageToShare(productToShare)
            }
            // Sign-in and sign-up are forwarded only when params is non-null.
            R.id.wishlistSignInButton -> { params?.let { viewModel.goToSignInScreen(it) } }
            R.id.wishlistSignUpButton -> { params?.let { viewModel.goToSignUp(it) } }
            else -> super.onClick(v)
        }
    }

    /**
     * Set by the productToShare observer, and read when a single-product share is launched or
     * resumed.
     */
    private lateinit var lastProductToShare: ShareUtils.ProductToShare

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. The callback re-enables the share row.
     */
    private val executeShareProduct =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            findViewById<LinearLayout>(R.id.ll_share_product).isClickable = true
        }

    private fun shareProductWithRequestPermission() {
        permissionManager?.let {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) && (!isStorageWritePermissionGranted())) {
                isSharingAll = false
                it.askForPermissionsIfNotGranted()
            } else {
                val intent = ShareUtils.shareProduct(lastProductToShare)
                executeShareProduct.launch(intent)
            }
        }
    }

    /**
     * Declares one optional permission, WRITE_EXTERNAL_STORAGE, that can send the user to
     * settings. The rationale and settings-dialog texts come from string resources.
     */
    private fun initPermission() {
        val readWritePermission = PermissionDesc(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS,
            R.string.modal_permission_share_text
        )
        val permissionManagerBuilder = PermissionManager.Builder(this)
            .addPermissions(readWritePermission)
            .setOnPermissionListener(this)
            .setOnGoToSettingsListener(this)
            .setOpenSettingsButton(
                R.string.modal_permission_localisation_cta
            )
            .setOpenSettingsMessage(R.string.modal_permission_photo_library_text)
            .setOpenSettingsTitle(R.string.wishlist_share)
        permissionManager = permissionManagerBuilder.build()
    }

    /**
     * Returns false when no permission manager exists.
     */
    private fun isStorageWritePermissionGranted(): Boolean =
        permissionManager?.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true

    override fun onPermissionResult(permissions: Array<out String>?, grantResults: IntArray?) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The pending share resumes only when the permission is now granted; on denial nothing is
        // shared, the flag is left as it is and the share row can be used again.
        if (isStorageWritePermissionGranted()) {
            if (isSharingAll) {
                viewModel.onShareAllClicked(Gson().toJson(productsList))
            } else {
                val intent = ShareUtils.shareProduct(lastProductToShare)
                executeShareProduct.launch(intent)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_share_product).isClickable = true
        }
        // The result is forwarded to super only when the manager returns false. With a null
        // manager, null == false is false, so super is not called.
        if (
            permissionManager?.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            ) == false
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The dialog texts come from the manager for this permission. If the manager is null, the
     * dialog is created but never shown.
     */
    override fun showGoToAppSettingsPopIn(activity: Activity, permission: String) {
        val customDialog = CustomDialog(activity)
        customDialog.setOnCustomDialogListener(this)
        permissionManager?.let {
            val title = it.getOpenSettingsDialogTitleString(permission)
            val message = it.getOpenSettingsDialogMessageString(permission)
            val button = it.getOpenSettingsDialogButtonString(permission)
            customDialog.showDialog(activity, title, message, button)
        }
    }

    /**
     * The dialog's action button sends the user to this app's system settings page.
     */
    override fun onCustomDialogActionButtonClicked() {
        permissionManager?.goToAppSettings()
    }

    override fun onCustomDialogCanceled() {
    }

    override fun onPermissionNotGranted() {

    }
}
