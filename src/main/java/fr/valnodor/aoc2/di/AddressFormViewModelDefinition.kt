/*
 * Builds the address form view model for Koin from the Android application and five collaborators.
 * Koin runs the lambda only when something resolves this definition, so each type must be declared
 * by then.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.accountsettings.addressesettings.adressesform.RNAddressFormActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Each get asks for the concrete class, so a matching definition must be registered under that
 * exact type. Any parameters passed at injection time are ignored.
 */
val AddressFormViewModelDefinition: Definition<RNAddressFormActivityViewModelImpl> = {
        RNAddressFormActivityViewModelImpl(
            app = androidApplication(),
            accountRepository = get<RNAccountSettingsRepository>(),
            coordinator = get<RNAccountSettingsCoordinatorImpl>(),
            settingRepository = get<SettingsConfigurationRepository>(),
            configRepository = get<SiteConfigurationRepository>(),
            dqeRepository = get<DQERepositoryImpl>()
        )
    }
