/*
 * Lets a Koin definition be written as a subclass that overrides create. invoke only forwards to
 * create.
 */
package fr.valnodor.aoc2.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Base of the Koin definitions written as objects: create builds the instance from the resolving
 * scope, and the object itself is the definition function that KoinModules registers.
 */
internal abstract class BeanDefinition<T> : (Scope, ParametersHolder) -> T {

    /**
     * Receives the scope to resolve dependencies from and the parameters given at injection.
     */
    abstract fun create(scope: Scope, parameters: ParametersHolder): T

    override fun invoke(scope: Scope, parameters: ParametersHolder): T = create(scope, parameters)
}
