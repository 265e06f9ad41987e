/*
 * Builds a BarCodeScannerActivityViewModelImpl from a Koin scope, in the
 * Scope-and-ParametersHolder function shape that Koin definitions take. Each invoke constructs a
 * new instance from the Android application and three dependencies resolved by type.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.productslist.ProductsListRepository
import fr.valnodor.aoc2.data.suggestionsearch.SearchHistorySingleton
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import fr.valnodor.aoc2.ui.shop.main.scanner.BarCodeScannerActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for BarCodeScannerActivityViewModelImpl.
 */
@Suppress("MagicNumber")
internal object BarCodeScannerActivityViewModelDefinition : Function2<Scope, ParametersHolder, BarCodeScannerActivityViewModelImpl> {
    override fun invoke(viewModel: Scope, parameters: ParametersHolder): BarCodeScannerActivityViewModelImpl {
        // Arguments are resolved left to right and passed by position, so their order must match
        // the constructor. A type with no Koin definition makes get throw before anything is
        // built.
        return BarCodeScannerActivityViewModelImpl(
            viewModel.androidApplication(),
            viewModel.get<ShopCoordinatorImpl>(),
            viewModel.get<ProductsListRepository>(),
            viewModel.get<SearchHistorySingleton>()
        )
    }
}
