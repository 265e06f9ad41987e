package fr.valnodor.aoc2.ui.purchaseHistory.onlineorder

import android.os.Bundle
import fr.valnodor.aoc2.ui.base.fragment.RNBaseFragment
import org.koin.android.compat.ViewModelCompat

/** The online orders tab of the purchase history: a React Native page whose actions load the customer's orders. */
class RNOnlineOrdersFragment : RNBaseFragment<RNOnlineOrdersFragmentViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentViewModel = ViewModelCompat.getViewModel(this, RNOnlineOrdersFragmentViewModelImpl::class.java)
        fragmentViewModel.onViewReady()
    }
}
