/*
 * Builds the loyalty program view model for Koin from the application, its coordinator and the two
 * configuration repositories.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.loyaltyprogram.RNLoyaltyProgramCoordinatorImpl
import fr.valnodor.aoc2.ui.loyaltyprogram.main.RNLoyaltyProgramActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * The two configuration repositories are distinct types, so swapping them here would not compile.
 * Injection-time parameters are ignored.
 */
val LoyaltyProgramViewModelDefinition: Definition<RNLoyaltyProgramActivityViewModelImpl> = {
        RNLoyaltyProgramActivityViewModelImpl(
            androidApplication(),
            get<RNLoyaltyProgramCoordinatorImpl>(),
            get<SettingsConfigurationRepository>(),
            get<SiteConfigurationRepository>()
        )
    }
