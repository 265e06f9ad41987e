/*
 * Koin definition for the loyalty program web view view model. It reuses the profile coordinator
 * rather than a loyalty-specific one, alongside the two configuration repositories.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.loyaltyprogramWebView.RNLoyaltyProgramWebViewActivityViewModelImpl
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * The trailing comma after the last argument is legal Kotlin. Every get is resolved when this
 * lambda runs, not when it is declared.
 */
val LoyaltyProgramWebViewViewModelDefinition: Definition<RNLoyaltyProgramWebViewActivityViewModelImpl> = {
        RNLoyaltyProgramWebViewActivityViewModelImpl(
            app = androidApplication(),
            coordinator = get<RNProfileCoordinatorImpl>(),
            settingRepository = get<SettingsConfigurationRepository>(),
            configRepository = get<SiteConfigurationRepository>(),
        )
    }
