/*
 * Adds a search overlay and a barcode-scan entry point to a bottom-navigation activity, driven by
 * LiveData on the view model. Subclasses call setupSearchAnimationsIds and initSearchElements.
 * setObservers then plays MotionLayout transitions when startSearch changes and passes suggestion
 * items and filter text to the adapter. On startScan it builds a camera permission manager: if the
 * camera is already granted the scanner opens at once. Otherwise the scanner opens from the
 * permission result callback, or from onResume after a trip to app settings, which
 * checkCameraPermissionOnResume records.
 */
package fr.valnodor.aoc2.ui.shop.main.search

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.permissionmanager.PermissionDesc
import com.capgemini.permissionmanager.PermissionManager
import com.capgemini.permissionmanager.PermissionMandatory
import com.google.zxing.integration.android.IntentIntegrator
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivity
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView
import fr.valnodor.aoc2.ui.shop.main.scanner.BarCodeScannerActivity

abstract class SearchableActivity<VM : SearchableActivityViewModelImpl> :
    BaseBottomNavigationActivity<VM>(), PermissionManager.OnGoToSettingsListener, CustomDialog.OnCustomDialogListener {

    /**
     * Stays null until initSearchElements runs, and the observers call it with ?., so suggestion
     * or filter updates that arrive earlier are dropped.
     */
    open var suggestionsSearchListAdapter: SuggestionsSearchListAdapter? = null

    /**
     * These ids hold 0 or null until setupSearchAnimationsIds fills them, so a search animation
     * must not run before that call.
     */
    var containerId = 0
    var startSearchAnimationId = 0
    var endSearchAnimationId = 0
    var searchAnimationEndState: Int? = null
    var animDuration = 0L
    /**
     * Built again by each requestPermission call; the permission callbacks and
     * isCameraPermissionGranted read whichever instance was built last.
     */
    lateinit var permissionInstance: PermissionManager

    /**
     * Set only when the user leaves for app settings from the dialog; onResume reads it once and
     * always clears it.
     */
    private var checkCameraPermissionOnResume = false


    //region PERMISSIONS ACCEPTANCE MANAGEMENT

    var reloadProductsRecyclerViewAction = false

    //endregion

    //----------------------------------------------------------------------------------------------
    // CONTROLS
    //----------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stops the window from resizing or panning when the keyboard opens, so the MotionLayout
        // positions are not shifted by the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        animDuration = resources.getInteger(R.integer.animation_duration_fast).toLong()
    }

    fun setupSearchAnimationsIds(
        containerId: Int,
        startSearchAnimationId: Int,
        endSearchAnimationId: Int,
        searchAnimationEndState: Int
    ) {
        this.containerId = containerId
        this.startSearchAnimationId = startSearchAnimationId
        this.endSearchAnimationId = endSearchAnimationId
        this.searchAnimationEndState = searchAnimationEndState
    }

    //----------------------------------------------------------------------------------------------
    // OBSERVERS
    //----------------------------------------------------------------------------------------------

    override fun setObservers() {
        super.setObservers()
        // true plays the start transition; false plays the end transition, hides the keyboard and
        // clears the search bar's focus so the keyboard does not come back.
        viewModel.startSearch.observe(this, { isSearching ->
            if (isSearching) {
                startSearchAnimation()
            } else {
                endSearchAnimation()
                showKeyboard(false)
                findViewById<SearchBarView>(R.id.sv_search_bar).clearFocus()
            }
        })

        viewModel.suggestionsSearchListItemList.observe(this, { listOFItems ->
            suggestionsSearchListAdapter?.updateData(listOFItems)
            // updateData is followed by a full refresh, so every visible row is rebound, not only
            // the changed ones.
            suggestionsSearchListAdapter?.notifyDataSetChanged()
        })

        viewModel.hideScanIcon.observe(this,{ isHidden ->
              findViewById<SearchBarView>(R.id.sv_search_bar).hideEndImage(isHidden!!)
        })

        viewModel.searchText.observe(this,{ filter ->
            suggestionsSearchListAdapter?.setFilter(filter)
        })

        // The emitted value is ignored; each emission starts the camera permission check again.
        viewModel.startScan.observe(this, {
            // Perform Scanning
            requestPermission()
        })

        //region PERMISSION ACCEPTANCE
        viewModel.reloadProductsRecyclerViewActionProgress.observe(this, { actionInProgress ->
            handleReloadProductsRecyclerviewActionInProgress(actionInProgress)
        })
        //endregion

    }

    //region PERMISSION ACCEPTANCE

    open fun handleReloadProductsRecyclerviewActionInProgress(reloadProductsRecyclerViewActionProgress: Boolean) {
        // Only stores the flag here; subclasses override this to act on it.
        reloadProductsRecyclerViewAction = reloadProductsRecyclerViewActionProgress
    }

    private fun requestPermission() {
        val cameraPermissionDesc = PermissionDesc(
            android.Manifest.permission.CAMERA,
            PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS,
            R.string.modal_permission_camera_text
        )
        val builder = PermissionManager.Builder(this)
        builder.addPermissions(cameraPermissionDesc)
            .setOnGoToSettingsListener(this)
            .setOpenSettingsButton(R.string.modal_permission_localisation_cta)
            .setOpenSettingsMessage(R.string.modal_permission_camera_text)
            .setOpenSettingsTitle(R.string.modal_permission_camera_title)

        permissionInstance = builder.build()
        permissionInstance.let {
            // When the camera is granted, the scanner opens straight away. Otherwise the manager
            // asks for it, and the answer arrives in onRequestPermissionsResult.
            val cameraPermissionGranted = isCameraPermissionGranted()
            if (!cameraPermissionGranted) {
                permissionInstance.askForPermissionsIfNotGranted()
            } else {
                goToBarCodeScannerActivity()
            }
        }
    }
    //endregion

    //----------------------------------------------------------------------------------------------
    // UI
    //----------------------------------------------------------------------------------------------
    // Show search activity over all the screen
    open fun startSearchAnimation() {
        animate(containerId, startSearchAnimationId, null)
    }

    // Hide search activity
    open fun endSearchAnimation() {
        animate(containerId, endSearchAnimationId, searchAnimationEndState)
    }

    protected fun initSearchElements() {
        val listItemList = ArrayList<SuggestionsSearchListItem>()
        suggestionsSearchListAdapter = SuggestionsSearchListAdapter(this, listItemList, viewModel)
        val suggestionSearchListRecyclerView =
            findViewById<RecyclerView>(R.id.rv_suggestion_search_list)
        suggestionSearchListRecyclerView.setHasFixedSize(true)
        suggestionSearchListRecyclerView.layoutManager = LinearLayoutManager(this)
        suggestionSearchListRecyclerView.addItemDecoration(
            SuggestionSearchListItemsDividerDecoration(
                this
            )
        )
        suggestionSearchListRecyclerView.adapter = suggestionsSearchListAdapter
    }

    /**
     * The view found by containerId is cast to MotionLayout, so that id must name a MotionLayout
     * in the current layout or the cast throws.
     */
    private fun animate(containerId: Int, transitionId: Int, stateId: Int?) {
        // Loads the given transition and runs it to its end state
        (findViewById<View>(containerId) as MotionLayout).apply {
            setTransition(transitionId)
            transitionToEnd()
        }
    }

    //----------------------------------------------------------------------------------------------
    // OVERRIDE
    //----------------------------------------------------------------------------------------------
    override fun onBackPressed() {
        // super is not called, so Back does not finish the activity on its own; the view model
        // decides what happens, for example closing the search.
        viewModel.onBackPressed(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {

        // Checked before the manager sees the result and for any requestCode, so the scanner opens
        // whenever the camera is granted by the time this callback runs.
        if (isCameraPermissionGranted()) {
            goToBarCodeScannerActivity()
        }

        // Only when the manager returns false for this result does it go on to the default
        // Activity handling.
        if (!permissionInstance.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    open fun isCameraPermissionGranted(): Boolean {
        // Reads the lateinit manager, so requestPermission must have run first. onResume only
        // calls this after the settings dialog, which is only shown once a manager exists.
        return permissionInstance.isPermissionGranted(android.Manifest.permission.CAMERA)
    }

    private fun goToBarCodeScannerActivity() {
        val integrator = IntentIntegrator(this).apply {
            // The scanner may rotate with the device, and the scan runs in BarCodeScannerActivity
            // instead of the library's default capture screen.
            setOrientationLocked(false)
            setCaptureActivity(BarCodeScannerActivity::class.java)
        }
        integrator.initiateScan()
    }

    override fun onResume() {
        super.onResume()
        // Example: the user taps the dialog button, so the flag becomes true and settings open.
        // They grant the camera and come back, so the scanner opens here. The flag is then
        // cleared, so later resumes do not open it again.
        if (checkCameraPermissionOnResume) {
            if (isCameraPermissionGranted()) {
                goToBarCodeScannerActivity()
            }
        }
        checkCameraPermissionOnResume = false
    }

    /**
     * Called by the permission manager to show a CustomDialog using the settings title, message
     * and button strings set in requestPermission; its button click comes back to
     * onCustomDialogActionButtonClicked.
     */
    override fun showGoToAppSettingsPopIn(activity: Activity, permission: String) {
        CustomDialog(activity).let {
            it.setOnCustomDialogListener(this)
            it.showDialog(
                activity,
                permissionInstance.getOpenSettingsDialogTitleString(permission),
                permissionInstance.getOpenSettingsDialogMessageString(permission),
                permissionInstance.getOpenSettingsDialogButtonString(permission)
            )
        }
    }

    override fun onCustomDialogActionButtonClicked() {
        // Set before leaving for settings so the next onResume knows to check the camera
        // permission again.
        checkCameraPermissionOnResume = true
        permissionInstance.goToAppSettings()
    }

}
