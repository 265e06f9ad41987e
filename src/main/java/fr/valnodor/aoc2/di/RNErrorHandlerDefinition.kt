/*
 * Koin definition that wraps the Android application in a new RNErrorHandler on every call. The
 * scope supplies only the application, and parameters are unused.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.utils.RNErrorHandler
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * RNErrorHandler Koin definition - factory lifecycle.
 */
internal object RNErrorHandlerDefinition : (Scope, ParametersHolder) -> RNErrorHandler {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        RNErrorHandler(scope.androidApplication())
}
