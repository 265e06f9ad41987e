/*
 * Hosts the address form view model in the React Native header layout and relays activity results
 * to it. A result from the address map (its request code with RESULT_OK) or from the location list
 * (its area or city result code) is read as a string extra and handed to the view model. Anything
 * else, including a missing extra, goes to the base class.
 */
package fr.valnodor.aoc2.ui.accountsettings.addressesettings.adressesform

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

/** React Native screen that adds or edits an address, with the address map and the location list it opens. */
class RNAddressFormActivity : RNBaseActivity<RNAddressFormActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, RNAddressFormActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        viewReady(params)
    }

    /** The place picked on the map or in the location list goes to the form's JavaScript through the bridge. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val key = when {
            // For example, request 590 with RESULT_OK reads the "addressMap" extra, and request
            // 589 with result 587 reads "addressCity".
            requestCode == RNAccountSettingsCoordinatorImpl.ADDRESS_MAP_REQUEST_CODE && resultCode == Activity.RESULT_OK -> "addressMap"
            requestCode == LOCATION_LIST_REQUEST_CODE && resultCode == AREA_RESULT -> "addressArea"
            requestCode == LOCATION_LIST_REQUEST_CODE && resultCode == CITY_RESULT -> "addressCity"
            else -> null
        }
        // The extra's name is also the key the view model sends back to JavaScript.
        val value = key?.let { data?.getStringExtra(it) }
        if (key != null && value != null) {
            updateActivity(this)
            viewModel.onPlacePicked(key, value)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getLayout(): Int = R.layout.rn_header_layout

    companion object {
        /** The request code the app coordinator registers the location list with, and its results for an area and a city. */
        private const val LOCATION_LIST_REQUEST_CODE = 589
        private const val AREA_RESULT = 588
        private const val CITY_RESULT = 587
    }
}
