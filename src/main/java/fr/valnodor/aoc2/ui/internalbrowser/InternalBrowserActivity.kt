/*
 * Opens a general in-app browser whose toolbar title and tracking depend on the JSON params it was
 * launched with. onCreate gets the view model from Koin, binds the coordinator and sets observers.
 * It then parses params into InternalBrowserData and lets handleBrowserType configure the screen
 * from its type. Last, it hands the same raw params string to onViewReady. The back press goes to
 * the view model's onStartButton and does not walk back through web view history.
 */
package fr.valnodor.aoc2.ui.internalbrowser

import android.os.Bundle

import com.google.gson.Gson

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.profile.InternalBrowserData
import fr.valnodor.aoc2.ui.base.activity.BaseWebViewActivity
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure

import org.koin.android.compat.ViewModelCompat

class InternalBrowserActivity : BaseWebViewActivity<InternalBrowserActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel =
            ViewModelCompat.getViewModel(this, InternalBrowserActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()

        // The parsed data is used only for toolbar setup and tracking; the view model receives
        // params unparsed.
        val internalBrowserData = Gson().fromJson(params, InternalBrowserData::class.java)

        val type = internalBrowserData.type

        handleBrowserType(type, internalBrowserData);

        viewModel.onViewReady(params)
    }

    /**
     * A null type, or "titleFromHtmlPage", makes the title come from the loaded page. Known types
     * set a fixed title, and some also send tracking. Any other string leaves the toolbar as the
     * base activity set it.
     */
    private fun handleBrowserType (type:String?, internalBrowserData: InternalBrowserData) {
        if (type != null) {
            when (type) {
                "titleFromHtmlPage" -> isTitleLoadFromWebView = true
                "offers" -> setToolbarText(resources.getString(R.string.my_account_offers))
                "beautyBoard" -> {
                    // Beauty board is the only type that also shows the toolbar end icon.
                    setToolbarText(resources.getString(R.string.beauty_board_webview_title))
                    trackRealtimeNavigationEvent(
                        TrackingParams(
                            "home beauty board",
                            "beauty board"
                        )
                    )
                    toolbarShowEndIcon(true)
                }
                "cgu" -> setToolbarText(resources.getString(R.string.header_pages_cgu_title))
                "cgv" -> {
                    // For "cgv" a title supplied in the launch data takes precedence; the resource
                    // title is only the fallback.
                    val title = internalBrowserData.title
                    if (title != null) {
                        setToolbarText(title)
                    } else {
                        setToolbarText(resources.getString(R.string.header_pages_cgv_title))
                    }
                }
                "faq" -> {
                    // Help and contact records two tracking events: a realtime navigation event
                    // and a tree-structure entry under MyAccount.
                    setToolbarText(resources.getString(R.string.my_account_help))
                    trackRealtimeNavigationEvent(
                        TrackingParams(
                            "help and contact",
                            "my account"
                        )
                    )
                    trackFbaTreeStructureInfo(
                        AccountScreenData(
                            TreeStructure.MyAccount,
                            "settings",
                            null,
                            "help and contact"
                        )
                    )
                }
                "loyalty" -> setToolbarText(resources.getString(R.string.header_pages_cgu_title))
                "loyaltyCgu" -> setToolbarText(resources.getString(R.string.loyalty_program_general_conditions))
            }
        }else {
            isTitleLoadFromWebView = true;
        }
    }

    override fun onBackPressed() {
        viewModel.onStartButton()
    }
}
