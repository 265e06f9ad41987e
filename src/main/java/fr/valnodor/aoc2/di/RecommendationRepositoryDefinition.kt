/*
 * Creates a RecommendationRepository for Koin by combining the recommendations service call, the
 * product-details service call and the shared preferences wrapper, all looked up in the resolving
 * scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall
import fr.valnodor.aoc2.data.network.recommendation.RecommendationsRecoServiceCall
import fr.valnodor.aoc2.data.recommendation.RecommendationRepository
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecommendationRepositoryDefinition : Lambda<RecommendationRepository>(2),
    Function2<Scope, ParametersHolder, RecommendationRepository> {
    /**
     * The basket repository definition also requests ProductDetailsServiceCall and
     * Aoc2SharedPreferences. Both repositories get whatever instances those definitions provide in
     * their scopes.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecommendationRepository = RecommendationRepository(
        recommendationsRecoServiceCall = scope.get<RecommendationsRecoServiceCall>(),
        productDetailsServiceCall = scope.get<ProductDetailsServiceCall>(),
        sharedPreferences = scope.get<Aoc2SharedPreferences>()
    )
}
