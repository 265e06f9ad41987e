/*
 * Builds the profile update password view model for Koin from the application, the account
 * settings repository and coordinator, and both configuration repositories. Unlike the email
 * definition, it needs no repository from the dqe package.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.accountsettings.profilesettings.updatePassword.RNProfileUpdatePasswordActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Each get requests the concrete class, so the container must hold a definition registered under
 * that exact type.
 */
val ProfileUpdatePasswordViewModelDefinition: Definition<RNProfileUpdatePasswordActivityViewModelImpl> = {
        RNProfileUpdatePasswordActivityViewModelImpl(
            app = androidApplication(),
            accountSettingsRepository = get<RNAccountSettingsRepository>(),
            coordinator = get<RNAccountSettingsCoordinatorImpl>(),
            settingRepository = get<SettingsConfigurationRepository>(),
            configRepository = get<SiteConfigurationRepository>()
        )
    }
