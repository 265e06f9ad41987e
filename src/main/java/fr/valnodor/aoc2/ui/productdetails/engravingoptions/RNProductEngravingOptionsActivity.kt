/*
 * Hosts the React Native engraving options screen. onCreate sets up the toolbar, gets the view
 * model through Koin, binds it to the coordinator, registers observers and then passes the launch
 * params to it. Later basket updates and HTTP errors are handed to that view model, which answers
 * the JavaScript side.
 */
package fr.valnodor.aoc2.ui.productdetails.engravingoptions

import android.os.Bundle
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import org.koin.android.compat.ViewModelCompat

class RNProductEngravingOptionsActivity : RNBaseActivity<RNProductEngravingOptionsActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitleKey(R.string.engraving_title)
        toolbarShowEndIcon(true)
        toolbarShowStartIcon(true)

        viewModel = ViewModelCompat.getViewModel(
                this,
                RNProductEngravingOptionsActivityViewModelImpl::class.java
        )
        bindCoordinator(viewModel)
        setObservers()

        // Runs last, so the view model is already created and bound when it receives the params.
        viewReady(params)
    }

    override fun onBasketChanged(basket: LocalBasket?) {
        super.onBasketChanged(basket)

        // A null basket is ignored, so the view model only ever sees a real basket.
        if(basket != null){
            viewModel.onEngravingProductAddedToBasket(basket)
        }
    }

    override fun httpErrorFault(httpErrorFault: HttpErrorFault) {
        viewModel.onHttpErrorFault(httpErrorFault)
    }

    override fun getLayout(): Int {
        return R.layout.rn_header_white_layout
    }
}
