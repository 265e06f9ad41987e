/*
 * Koin definition for the profile update email view model. It takes the same six dependencies as
 * the address form definition, including the repository from the dqe package, all resolved as
 * concrete classes.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.accountsettings.profilesettings.updateEmail.RNProfileUpdateEmailActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Named arguments tie each dependency to its parameter. Each get runs only when Koin resolves this
 * definition, and any parameters passed at that time are ignored.
 */
val ProfileUpdateEmailViewModelDefinition: Definition<RNProfileUpdateEmailActivityViewModelImpl> = {
        RNProfileUpdateEmailActivityViewModelImpl(
            app = androidApplication(),
            accountSettingsRepository = get<RNAccountSettingsRepository>(),
            coordinator = get<RNAccountSettingsCoordinatorImpl>(),
            settingRepository = get<SettingsConfigurationRepository>(),
            configRepository = get<SiteConfigurationRepository>(),
            dqeRepository = get<DQERepositoryImpl>()
        )
    }
