/*
 * Koin definition that builds an AuthenticationRepository; as a function object of scope and
 * parameters, it can be used wherever a definition lambda is expected.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.account.AuthenticationServiceCallUser
import fr.valnodor.aoc2.data.account.authentification.AuthenticationRepository
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthenticationRepositoryDefinition :
    (Scope, ParametersHolder) -> AuthenticationRepository {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AuthenticationRepository {

        // Both dependencies are resolved from the calling scope, so each must be declared there.
        // The parametersHolder is ignored.
        return AuthenticationRepository(
            scope.get<AuthenticationServiceCallUser>(),
            scope.get<Aoc2SharedPreferences>()
        )
    }
}
