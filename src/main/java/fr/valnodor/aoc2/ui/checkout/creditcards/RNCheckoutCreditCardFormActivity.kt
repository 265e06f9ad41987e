/*
 * Shows the credit card form through the React Native base activity. onCreate locks in-app
 * messages before fetching the view model from Koin, then binds the coordinator, sets observers
 * and the title, and finishes with viewReady.
 */
package fr.valnodor.aoc2.ui.checkout.creditcards

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

class RNCheckoutCreditCardFormActivity : RNBaseActivity<RNCheckoutCreditCardFormActivityViewModelImpl>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInAppMessagesLockedOnScreen = true
        viewModel = ViewModelCompat.getViewModel(this, RNCheckoutCreditCardFormActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        setToolbarTitleKey(R.string.header_pages_card_wallet_title)
        viewReady()
    }

    override fun getLayout(): Int {
        return R.layout.rn_header_layout
    }
}
