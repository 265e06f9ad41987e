/*
 * Builds the multiple products view model for Koin, combining the checkout coordinator, the
 * samples and basket repositories and both configuration repositories with the application.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.checkout.samples.RNMultipleProductsActivityModelImpl
import fr.valnodor.aoc2.ui.checkout.samples.RNSamplesRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * The six arguments are positional, so they must stay in the constructor's declared order. A
 * missing definition for any of them makes resolution fail.
 */
val MultipleProductsViewModelDefinition: Definition<RNMultipleProductsActivityModelImpl> = {
        RNMultipleProductsActivityModelImpl(
            androidApplication(),
            get<RNCheckoutCoordinatorImpl>(),
            get<RNSamplesRepository>(),
            get<BasketRepository>(),
            get<SettingsConfigurationRepository>(),
            get<SiteConfigurationRepository>()
        )
    }
