/*
 * Provides Koin with a BrandsRepository whose only dependency is the categories service call.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.brands.BrandsRepository
import fr.valnodor.aoc2.data.network.categories.CategoriesServiceCall
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BrandsRepositoryDefinition : Lambda<BrandsRepository>(2),
    Function2<Scope, ParametersHolder, BrandsRepository> {
    /**
     * The service call is passed by position, so it binds to the first parameter of the repository
     * constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BrandsRepository = BrandsRepository(
        scope.get<CategoriesServiceCall>()
    )
}
