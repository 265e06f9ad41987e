/*
 * Assembles the loyalty-programme GDPR view model from the Android application and five
 * dependencies resolved from the scope: the profile coordinator, the settings and site
 * configuration repositories, the account settings repository and the DQE repository.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl
import fr.valnodor.aoc2.ui.loyaltyprogramgdpr.RNLoyaltyProgramGdprActivityViewModelImpl
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RNLoyaltyProgramGdprActivityViewModelDefinition : BeanDefinition<RNLoyaltyProgramGdprActivityViewModelImpl>() {

    /**
     * When DQERepositoryDefinition supplies the DQERepositoryImpl, resolving this view model also
     * resolves a DQEServiceCall and, through it, Aoc2SharedPreferences.
     */
    override fun create(scope: Scope, parameters: ParametersHolder): RNLoyaltyProgramGdprActivityViewModelImpl = RNLoyaltyProgramGdprActivityViewModelImpl(
        scope.androidApplication(),
        scope.get<RNProfileCoordinatorImpl>(),
        scope.get<SettingsConfigurationRepository>(),
        scope.get<SiteConfigurationRepository>(),
        scope.get<RNAccountSettingsRepository>(),
        scope.get<DQERepositoryImpl>()
    )
}
