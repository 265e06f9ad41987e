/*
 * Shows a checklist of wishlist products decoded from the JSON params, lets the user pick some or
 * all of them, and shares a text listing them through a launched share activity. The selection
 * lives in selectedProducts, which the adapter receives when it is built and reads again on each
 * notifyDataSetChanged. Row taps come back through the view model's selectedItem LiveData, while
 * the select-all checkbox edits the list directly. Pressing the bottom button disables it and asks
 * the view model to build the share text, and the productToShare observer launches the share once
 * storage permission allows it.
 */
package fr.valnodor.aoc2.ui.wishlist.share

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.capgemini.permissionmanager.PermissionManager
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.databinding.ActivityShareWishlistBinding
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivity
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog
import fr.valnodor.aoc2.utils.ShareUtils
import fr.valnodor.aoc2.utils.StringData

import com.google.gson.reflect.TypeToken

import org.koin.android.compat.ViewModelCompat

class ShareWishlistActivity :
    BaseBottomNavigationActivity<ShareWishlistActivityViewModelImpl>(),
    PermissionManager.OnPermissionListener,
    PermissionManager.OnGoToSettingsListener,
    CustomDialog.OnCustomDialogListener,
    View.OnClickListener {

    private lateinit var activityShareWishlistBinding: ActivityShareWishlistBinding
    /**
     * Filled only from params in onCreate, and stays empty when params is null.
     */
    private var productsList = ArrayList<LocalProductMainDetails>()
    private var adapter: RecyclerView.Adapter<ShareWishlistAdapter.ProductViewHolder>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * The adapter holds this same list, so it must be changed in place with clear, add and remove
     * and never reassigned, or the adapter would keep showing the old selection.
     */
    private var selectedProducts = ArrayList<LocalProductMainDetails>()
    /**
     * Assigned by the productToShare observer before either launch path reads it; as a lateinit,
     * reading it before that assignment throws.
     */
    private lateinit var lastProductToShare: ShareUtils.ProductToShare

    /**
     * Runs when the share activity returns, whatever its result, and re-enables the bottom button
     * that onClick disabled.
     */
    private val executeShareProduct =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            findViewById<MaterialButton>(R.id.bt_bottom).isClickable = true
        }

    // ------------------
    // Life cycle methods
    // ------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // viewModel must be assigned before bindCoordinator, setObservers and the adapter use it.
        viewModel = ViewModelCompat.getViewModel(this, ShareWishlistActivityViewModelImpl::class.java)
        activityShareWishlistBinding = ActivityShareWishlistBinding.inflate(layoutInflater)
        setContentView(activityShareWishlistBinding.root)
        bindCoordinator(viewModel)

        // Replaces productsList before the adapter is built, so the adapter gets the decoded list;
        // the TypeToken keeps the generic element type so Gson builds LocalProductMainDetails
        // objects.
        if (params != null) {
            productsList =
                Gson().fromJson(params, object : TypeToken<ArrayList<LocalProductMainDetails>>() {}.type)
        }
        setObservers()
        setToolbarTitleKey(R.string.header_pages_wishlist_title)

        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_share_wishlist).layoutManager = layoutManager
        adapter = ShareWishlistAdapter(
            productsList as List<LocalProductMainDetails>,
            selectedProducts as List<LocalProductMainDetails>,
            viewModel
        )
        findViewById<RecyclerView>(R.id.rv_share_wishlist).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_share_wishlist).addItemDecoration(
            DividerItemDecoration(
                this,
                (layoutManager as LinearLayoutManager).orientation
            )
        )
        viewModel.onViewReady(applicationContext, params)

        findViewById<MaterialButton>(R.id.bt_bottom).text =
            resources.getString(R.string.share_validate)

        // Shows the count for the selection, which is still empty at this point, so it shows 0.
        setSelectedCount()

        findViewById<MaterialButton>(R.id.bt_bottom).setOnClickListener(this)
        findViewById<CheckBox>(R.id.checkbox_select).setOnClickListener(this)
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.productToShare.observe(this) {
            it?.let {
                lastProductToShare = it
                shareProductWithRequestPermission()
            }
        }
        // Each selectedItem value works as a toggle: a product not yet selected is added, and
        // otherwise it is removed. A null value also takes the else branch, which removes nothing
        // but still unchecks the box. For example, with 3 products and 2 selected, tapping the
        // third makes the size 3, equal to 3, so the box is checked and the label offers deselect
        // all.
        viewModel.selectedItem.observe(this) { item ->
            if (item != null && !selectedProducts.contains(item)) {
                selectedProducts.add(item)
                if (selectedProducts.size == productsList.size) {
                    findViewById<CheckBox>(R.id.checkbox_select).isChecked = true
                    findViewById<TextView>(R.id.tv_checkbox_label).setText(R.string.share_deselectall)
                } else {
                    findViewById<CheckBox>(R.id.checkbox_select).isChecked = false
                    findViewById<TextView>(R.id.tv_checkbox_label).setText(R.string.share_selectall)
                }
            } else {
                selectedProducts.remove(item)
                findViewById<TextView>(R.id.tv_checkbox_label).setText(R.string.share_selectall)
                findViewById<CheckBox>(R.id.checkbox_select).isChecked = false
            }
            setSelectedCount()
            // Rebinds every row so the check marks are redrawn from selectedProducts.
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setSelectedCount() {
        // The count is passed both as the {{count}} substitution and as a separate quantity
        // argument.
        findViewById<TextView>(R.id.tv_wishlist_selected).text = StringData(
            R.string.product_set_count,
            mapOf("{{count}}" to selectedProducts.size.toString()),
            selectedProducts.size
        ).toString(this)
    }
    override fun onClick(v: View) {
        when (v.id) {
            es.valnodor.sephoraspain.R.id.bt_bottom -> {
                // Blocks repeated taps while a share is built and launched; the result callback or
                // the permission paths re-enable the button.
                findViewById<MaterialButton>(R.id.bt_bottom).isClickable = false
                viewModel.shareAll(selectedProducts)
            }
            R.id.toolbar_up_button -> viewModel.onBackPressed()
            es.valnodor.sephoraspain.R.id.checkbox_select -> {
                // Select-all is decided by size: when every product is selected it clears the
                // selection, and otherwise it replaces it with all products. For example, with 2
                // of 5 selected, the list is cleared and then all 5 are added.
                if (selectedProducts.size == productsList.size) {
                    selectedProducts.clear()
                    findViewById<TextView>(R.id.tv_checkbox_label).setText(R.string.share_selectall)
                } else {
                    selectedProducts.clear()
                    selectedProducts.addAll(productsList)
                    findViewById<TextView>(R.id.tv_checkbox_label).setText(R.string.share_deselectall)
                }
                adapter?.notifyDataSetChanged()
                setSelectedCount()
            }
            else -> super.onClick(v)
        }
    }

    private fun shareProductWithRequestPermission() {
        permissionManager?.apply {
            // From TIRAMISU onward the storage permission is not checked; below it, the share
            // launches only when WRITE_EXTERNAL_STORAGE is granted. Without a permissionManager
            // nothing is shared and only the button is re-enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || isStorageWritePermissionGranted()) {
                executeShareProduct.launch(ShareUtils.shareProduct(lastProductToShare))
            } else {
                findViewById<MaterialButton>(R.id.bt_bottom).isClickable = true
                askForPermissionsIfNotGranted()
            }
        } ?: run { findViewById<MaterialButton>(R.id.bt_bottom).isClickable = true }
    }

    private fun isStorageWritePermissionGranted(): Boolean =
        permissionManager != null && permissionManager!!.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // After any permission result, the pending share is retried if storage writing is now
        // granted. The result is then handed to permissionManager, and when that manager reports
        // it as not handled, to the base class.
        if (isStorageWritePermissionGranted()) {
            findViewById<MaterialButton>(R.id.bt_bottom).isClickable = false
            executeShareProduct.launch(ShareUtils.shareProduct(lastProductToShare))
        }
        if (permissionManager?.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            ) == false
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onPermissionNotGranted() {}

    override fun onPermissionResult(permissions: Array<out String>, grantResults: IntArray) {}

    override fun showGoToAppSettingsPopIn(activity: Activity, permission: String) {
        // The dialog's action button leads to onCustomDialogActionButtonClicked, which opens the
        // app settings; without a permissionManager the dialog is created but never shown.
        val customDialog = CustomDialog(activity)
        customDialog.setOnCustomDialogListener(this)
        permissionManager?.apply {
            customDialog.showDialog(
                activity,
                getOpenSettingsDialogTitleString(permission),
                getOpenSettingsDialogMessageString(permission),
                getOpenSettingsDialogButtonString(permission)
            )
        }
    }

    override fun onCustomDialogActionButtonClicked() {
        permissionManager?.goToAppSettings()
    }

    override fun onCustomDialogCanceled() {}
}
