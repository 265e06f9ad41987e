/*
 * Builds the invoice addresses screen. It locks in-app messages, takes its view model from Koin,
 * binds the coordinator and observers, sets the title and then passes on the launch parameters.
 */
package fr.valnodor.aoc2.ui.checkout.invoiceaddresses

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/** The React Native invoice addresses step of the checkout ("checkout.invoiceAddresses"). */
class RNInvoiceAddressesActivity : RNBaseActivity<RNInvoiceAddressesActivityViewModelImpl>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInAppMessagesLockedOnScreen = true
        viewModel = ViewModelCompat.getViewModel(this, RNInvoiceAddressesActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        setToolbarTitleKey(R.string.header_pages_cartStepsPayment_invoice_instruction)
        // This comes last because viewReady starts the address fetch, whose results the observers
        // set just above must receive.
        viewReady(params)
    }
}
