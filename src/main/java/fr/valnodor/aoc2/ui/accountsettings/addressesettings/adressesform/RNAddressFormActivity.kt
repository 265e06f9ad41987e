package fr.valnodor.aoc2.ui.accountsettings.addressesettings.adressesform

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/** React Native screen that adds or edits an address. */
class RNAddressFormActivity : RNBaseActivity<RNAddressFormActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNAddressFormActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        viewReady(params)
    }

    override fun getLayout(): Int = R.layout.rn_header_layout
}
