/*
 * Supplies Koin with the gift wrap view model, wiring in the application, the checkout
 * coordinator, the gift wrap repository and the two configuration repositories.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl
import fr.valnodor.aoc2.ui.checkout.giftwrap.RNGiftWrapViewActivityModelImpl
import fr.valnodor.aoc2.ui.checkout.giftwrap.RNGiftWrapsRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Named arguments let the constructor reorder its parameters without this call changing. Each get
 * needs a definition for that concrete type.
 */
val GiftWrapViewModelDefinition: Definition<RNGiftWrapViewActivityModelImpl> = {
        RNGiftWrapViewActivityModelImpl(
            app = androidApplication(),
            checkoutCoordinator = get<RNCheckoutCoordinatorImpl>(),
            repository = get<RNGiftWrapsRepository>(),
            settingRepository = get<SettingsConfigurationRepository>(),
            configRepository = get<SiteConfigurationRepository>()
        )
    }
