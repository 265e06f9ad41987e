/*
 * Supplies Koin with a BaseDummyActivityViewModelImpl wired to the Android Application and the app
 * coordinator, both taken from the same scope.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.base.activity.BaseDummyActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaseDummyActivityViewModelDefinition : Lambda<BaseDummyActivityViewModelImpl>(2),
    Function2<Scope, ParametersHolder, BaseDummyActivityViewModelImpl> {
    /**
     * androidApplication() only works when Koin was started with an Android context. Without one,
     * resolution fails before the coordinator is looked up.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BaseDummyActivityViewModelImpl =
        BaseDummyActivityViewModelImpl(
            application = scope.androidApplication(),
            coordinator = scope.get<AppCoordinatorImpl>()
        )
}
