/*
 * Provides Koin with a T2sRankingRepository whose single dependency, the ranking service call, is
 * resolved from the requesting scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.recommendation.RankingServiceCall
import fr.valnodor.aoc2.data.recommendation.T2sRankingRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object T2sRankingRepositoryDefinition : Lambda<T2sRankingRepository>(2),
    Function2<Scope, ParametersHolder, T2sRankingRepository> {
    /**
     * This lookup throws if RankingServiceCall has no definition, so that service call must be
     * registered wherever this repository is.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): T2sRankingRepository = T2sRankingRepository(
        rankingServiceCall = scope.get<RankingServiceCall>()
    )
}
