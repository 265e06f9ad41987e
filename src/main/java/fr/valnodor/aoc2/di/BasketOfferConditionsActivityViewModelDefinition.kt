/*
 * Supplies Koin with a function that creates a BasketOfferConditionsActivityViewModelImpl from the
 * Android application and the basket coordinator found in the given scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for BasketOfferConditionsActivityViewModelImpl.
 */
@Suppress("MagicNumber")
internal object BasketOfferConditionsActivityViewModelDefinition :
        Function2<Scope, ParametersHolder, BasketOfferConditionsActivityViewModelImpl> {
    override fun invoke(
        viewModel: Scope,
        parameters: ParametersHolder
    ): BasketOfferConditionsActivityViewModelImpl {
        // androidApplication() needs the Koin setup to have registered an Android context,
        // otherwise resolution fails here before the coordinator is looked up.
        return BasketOfferConditionsActivityViewModelImpl(
            viewModel.androidApplication(),
            viewModel.get<BasketCoordinatorImpl>()
        )
    }
}
