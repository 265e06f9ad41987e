/*
 * Shows the inspiration screen inside a web view. onCreate inflates the binding and hands its web
 * view to the base activity. It then gets the view model from Koin and binds it to the coordinator
 * and the layout, wires observers and listeners, and sets up the toolbar and bottom menu. Last, it
 * passes the view model's JSON payload to viewReady. The system back press and both toolbar up
 * buttons go through one handler, so in-page history is walked back before the screen is left.
 */
package fr.valnodor.aoc2.ui.inspiration.main

import android.os.Bundle
import android.view.View

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityInspirationBinding
import fr.valnodor.aoc2.ui.base.activity.BaseWebViewActivity
import fr.valnodor.aoc2.ui.custom.bottomnav.BottomNavItemView
import fr.valnodor.aoc2.utils.configureBottomMenu

import org.koin.android.compat.ViewModelCompat

class InspirationActivity : BaseWebViewActivity<InspirationActivityViewModelImpl>() {

    private lateinit var activityInspirationBinding: ActivityInspirationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityInspirationBinding = ActivityInspirationBinding.inflate(layoutInflater)
        val view = activityInspirationBinding.root

        setWebView(activityInspirationBinding.webView1)
        setContentView(view)

        toolbarShowStartIcon(false)

        // The view model must be assigned before bindCoordinator and the data binding use it, and
        // before viewModel.getInspirationData is called at the end of onCreate.
        viewModel =
            ViewModelCompat.getViewModel(this, InspirationActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        activityInspirationBinding.viewModel = viewModel

        setObservers()
        setListeners()

        toolbarShowStartIcon(true)
        setToolbarTitleKey(R.string.header_pages_inspiration_title)

        configureBottomMenu(
            findViewById<BottomNavItemView>(R.id.av_wish_list_bottom_menu_item) as View,
            findViewById<BottomNavItemView>(R.id.av_inspiration_bottom_menu_item) as View,
            findViewById<BottomNavItemView>(es.valnodor.sephoraspain.R.id.av_inspiration_bottom_menu_item)
        )

        // The payload may be null when web view mode is on but no URL is configured.
        viewReady(viewModel.getInspirationData())
    }

    override fun onClick(v: View) {
        // Only the two up-button ids are intercepted; every other click keeps the base activity's
        // handling.
        when (v.id) {
            R.id.toolbar_up_button,
            R.id.toolbar_up_button_black -> handleInternalWebViewNavigation()
            else -> super.onClick(v)
        }
    }

    override fun onBackPressed() {
        handleInternalWebViewNavigation()
    }

    /**
     * Pops one page of web view history when there is any; only with an empty history does the
     * view model's onBackPressed run and leave the screen.
     */
    private fun handleInternalWebViewNavigation() {
        if (activityInspirationBinding.webView1.canGoBack()) {
            activityInspirationBinding.webView1.goBack()
        } else {
            viewModel.onBackPressed()
        }
    }
}
