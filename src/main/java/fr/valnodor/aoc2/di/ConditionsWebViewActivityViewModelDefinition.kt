/*
 * Turns a Koin scope into a ConditionsWebViewActivityViewModelImpl, handing it the Android
 * application and the RNLoyaltyProgramCoordinatorImpl resolved from that scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.loyaltyprogram.RNLoyaltyProgramCoordinatorImpl
import fr.valnodor.aoc2.ui.loyaltyprogram.main.conditions.ConditionsWebViewActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for ConditionsWebViewActivityViewModelImpl.
 */
@Suppress("MagicNumber")
internal object ConditionsWebViewActivityViewModelDefinition :
        Function2<Scope, ParametersHolder, ConditionsWebViewActivityViewModelImpl> {

    override fun invoke(viewModel: Scope, parameters: ParametersHolder):
            ConditionsWebViewActivityViewModelImpl {
        // The coordinator is looked up by its concrete Impl type, so a definition registered only
        // under some other type would not match.
        return ConditionsWebViewActivityViewModelImpl(viewModel.androidApplication(), viewModel.get<RNLoyaltyProgramCoordinatorImpl>())
    }
}
