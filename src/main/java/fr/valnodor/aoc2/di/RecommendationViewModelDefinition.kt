/*
 * Builds a RecommendationViewModelImpl for Koin with only a RecommendationRepository resolved from
 * the given scope, and no Android application.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.recommendation.RecommendationRepository
import fr.valnodor.aoc2.ui.recommendation.RecommendationViewModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin DI definition for RecommendationViewModelImpl.
 */
@Suppress("MagicNumber")
internal object RecommendationViewModelDefinition : Function2<Scope, ParametersHolder, RecommendationViewModelImpl> {

    override fun invoke(viewModel: Scope, parameters: ParametersHolder): RecommendationViewModelImpl {
        // get throws if RecommendationRepository has no definition, so no view model is returned.
        return RecommendationViewModelImpl(viewModel.get<RecommendationRepository>())
    }
}
