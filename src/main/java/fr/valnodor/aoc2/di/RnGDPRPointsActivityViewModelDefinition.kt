/*
 * Assembles the GDPR points view model from the Android application, an RNBaseCoordinatorImpl and
 * the settings and site configuration repositories, all resolved when create runs.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.profile.gdprpoints.RnGDPRPointsActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RnGDPRPointsActivityViewModelDefinition : BeanDefinition<RnGDPRPointsActivityViewModelImpl>() {

    /**
     * Unlike the loyalty-programme GDPR definition, this one needs no account settings or DQE
     * repository and takes the base coordinator type rather than the profile coordinator.
     */
    override fun create(scope: Scope, parameters: ParametersHolder): RnGDPRPointsActivityViewModelImpl = RnGDPRPointsActivityViewModelImpl(
        scope.androidApplication(), scope.get<RNBaseCoordinatorImpl>(), scope.get<SettingsConfigurationRepository>(), scope.get<SiteConfigurationRepository>()
    )
}
