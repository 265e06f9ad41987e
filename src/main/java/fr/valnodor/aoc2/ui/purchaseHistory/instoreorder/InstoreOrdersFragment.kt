/*
 * Fetches its view model through Koin when the fragment is created and starts it at once, before
 * any view exists.
 */
package fr.valnodor.aoc2.ui.purchaseHistory.instoreorder

import android.os.Bundle
import fr.valnodor.aoc2.ui.base.fragment.RNBaseFragment
import org.koin.android.compat.ViewModelCompat

/** The in-store purchases tab of the purchase history: a React Native page whose actions load the loyalty card's tickets. */
class InstoreOrdersFragment : RNBaseFragment<InstoreOrdersFragmentViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentViewModel = ViewModelCompat.getViewModel(this, InstoreOrdersFragmentViewModelImpl::class.java)
        // Runs on every creation, including recreation, and always before onCreateView.
        fragmentViewModel.onViewReady()
    }
}
