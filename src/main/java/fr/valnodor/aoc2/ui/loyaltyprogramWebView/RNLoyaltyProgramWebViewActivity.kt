/*
 * Sets up the loyalty page screen. It gets its view model from Koin, binds the coordinator and
 * observers, then passes the opening params on.
 */
package fr.valnodor.aoc2.ui.loyaltyprogramWebView

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/** React Native screen showing a loyalty program web page. */
class RNLoyaltyProgramWebViewActivity : RNBaseActivity<RNLoyaltyProgramWebViewActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNLoyaltyProgramWebViewActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        // Runs last, so the coordinator and observers exist before the params reach the view
        // model.
        viewReady(params)
    }

    override fun getLayout(): Int = R.layout.rn_header_layout
}
