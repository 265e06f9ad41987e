package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.utils.TokenUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * TokenUtils is a Kotlin object declaration,
 * so it is defined as a factory returning the singleton instance.
 */
internal object TokenUtilsDefinition : (Scope, ParametersHolder) -> TokenUtils {
    /**
     * Returns the same object every call, so factory and single registrations behave alike.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TokenUtils = TokenUtils
}
