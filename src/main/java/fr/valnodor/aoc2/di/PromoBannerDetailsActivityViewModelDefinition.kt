/*
 * Builds a PromoBannerDetailsActivityViewModelImpl from a Koin scope, wiring in the Android
 * application and the same ShopCoordinatorImpl type that the bar code scanner definition resolves.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.promobannerdetail.PromoBannerDetailsActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for PromoBannerDetailsActivityViewModelImpl.
 */
internal object PromoBannerDetailsActivityViewModelDefinition : Function2<Scope, ParametersHolder, PromoBannerDetailsActivityViewModelImpl> {
    override fun invoke(viewModel: Scope, parameters: ParametersHolder): PromoBannerDetailsActivityViewModelImpl {
        // If no ShopCoordinatorImpl definition exists in the scope, get throws and no view model
        // is returned.
        return PromoBannerDetailsActivityViewModelImpl(
            viewModel.androidApplication(),
            viewModel.get<ShopCoordinatorImpl>()
        )
    }
}
