/*
 * Shows the profile React Native root screen with a bottom navigation bar whose visibility follows
 * the view model's showNavBar LiveData, and hands back presses to the view model. Taps on the
 * profile menu item are counted inside a time window. When the count nears the limit a toast warns
 * that the next tap opens the dialog, and that tap opens a dialog showing the Batch installation
 * ID. The dialog's Copy button puts that ID on the clipboard. The tap limit and window are
 * assigned at the end of onCreate from the release constants.
 */
package fr.valnodor.aoc2.ui.profile.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseBottomNavigationActivity
import fr.valnodor.aoc2.ui.custom.bottomnav.BottomNavItemView
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog
import fr.valnodor.aoc2.utils.batch.getInstallationId
import fr.valnodor.aoc2.utils.configureBottomMenu
import org.koin.android.compat.ViewModelCompat

/**
 * Profile RN Activity
 */
class RNProfileActivity : RNBaseBottomNavigationActivity<RNProfileActivityViewModelImpl>(),
    CustomDialog.OnCustomDialogListener {

    /**
     * Tap limits and windows in milliseconds; onCreate assigns the release pair.
     */
    companion object {
        private const val MAX_CLICK_COUNT_DEBUG: Int = 4
        private const val MAX_CLICK_COUNT_RELEASE: Int = 9
        private const val TIME_INTERVAL_DEBUG: Int = 3000 /*In milliseconds*/
        private const val TIME_INTERVAL_RELEASE: Int = 5000 /*In milliseconds*/
        private val TAG = RNProfileActivity::class.java.simpleName

    }

    /**
     * Taps after the first one in the current window; the first tap leaves it at 0.
     */
    private var count: Int = 0
    private var maxClickNb: Int = 0
    /**
     * Time of the current window's first tap; 0 means no tap has been counted yet.
     */
    private var startMillis: Long = 0
    private var timeInterval: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRnRootScreen = true
        viewModel = ViewModelCompat.getViewModel(this, RNProfileActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        viewModel.onViewReady(params)
        setObservers()
        setListeners()
        setToolbarTitleKey(R.string.header_pages_profile_title)
        configureBottomMenu(
            findViewById<BottomNavItemView>(R.id.av_wish_list_bottom_menu_item),
            findViewById<BottomNavItemView>(R.id.av_inspiration_bottom_menu_item),
            findViewById<BottomNavItemView>(R.id.av_profile_bottom_menu_item)
        )
        toolbarShowStartIcon(false)
        viewReady()
        // With 9 and 5000, the toast comes on the 9th tap and the dialog on the 10th, all within 5
        // s of the first tap.
        maxClickNb = MAX_CLICK_COUNT_RELEASE
        timeInterval = TIME_INTERVAL_RELEASE
    }

    /**
     * GONE rather than INVISIBLE, so the bar also gives up its layout space.
     */
    private fun showNavBar(showNavBar: Boolean) {
        if (showNavBar)
            findViewById<View>(R.id.bottom_bar_include).visibility = View.VISIBLE
        else
            findViewById<View>(R.id.bottom_bar_include).visibility = View.GONE
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.showNavBar.observe(this, Observer {
            showNavBar(it)
        })
    }

    /**
     * super is not called, so the view model alone decides what back does.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed(this)
    }

    override fun onProfileMenuItemClicked() {
        /* Logic to show installation id */
        val currentMillis: Long = System.currentTimeMillis()

        // The window is measured from its first tap, not the latest. Example: taps at 0, 1000 and
        // 6000 ms give count 0, then 1, then a reset to 0, because 6000 - 0 > 5000.
        if (startMillis == 0L || (currentMillis - startMillis > timeInterval)) {
            startMillis = currentMillis
            count = 0
        } else ++count

        if (count == maxClickNb - 1) {
            Toast.makeText(this,"Next tap, will show Installation ID pop-up",Toast.LENGTH_SHORT).show()
        }

        // Exact equality means further taps in the same window (count 10, 11, and so on) do not
        // open the dialog again until the window resets.
        if (count == maxClickNb) {
            CustomDialog(this).apply {
                setOnCustomDialogListener(this@RNProfileActivity)
            }.showDialog(
                this,
                null,
                "Batch installation ID : " + (getInstallationId() ?: "Installation ID is not available"),
                "Copy"
            )
        }
    }

    /**
     * Reads the installation ID again when the button is clicked rather than reusing the text
     * shown in the dialog.
     */
    override fun onCustomDialogActionButtonClicked() {
        val clipboard: ClipboardManager = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Installation ID", getInstallationId())
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Cancelling leaves the tap counter as it is.
     */
    override fun onCustomDialogCanceled() {}

    // Returns root layout
    override fun getLayout(): Int = R.layout.rn_header_footer_layout

}
