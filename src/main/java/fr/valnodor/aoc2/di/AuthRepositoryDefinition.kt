/*
 * Builds an AuthRepository for Koin from the guest authentication service call and the shared
 * preferences wrapper, both resolved from the calling scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.authentication.AuthRepository
import fr.valnodor.aoc2.data.network.authentication.GuestAuthApiValnodorServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Passing arity 2 to Lambda matches the two arguments of Function2. This lets the object stand
 * wherever Koin expects a definition taking a scope and parameters.
 */
internal object AuthRepositoryDefinition : Lambda<AuthRepository>(2),
    Function2<Scope, ParametersHolder, AuthRepository> {
    /**
     * The parameter named guestAuthApiServiceCall is filled with the
     * GuestAuthApiValnodorServiceCall declaration; if it is missing, resolution throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthRepository = AuthRepository(
        guestAuthApiValnodorServiceCall = scope.get<GuestAuthApiValnodorServiceCall>(),
        aoc2SharedPreferences = scope.get<Aoc2SharedPreferences>()
    )
}
