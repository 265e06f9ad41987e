/*
 * Koin definition that builds the credit cards settings view model from the application and four
 * collaborators, resolved from the scope each time the lambda runs.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.ui.accountsettings.RNAccountSettingsCoordinatorImpl
import fr.valnodor.aoc2.ui.accountsettings.creditCardsSettings.RNCreditCardsSettingsActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Arguments are positional, so they must follow the constructor's parameter order.
 * androidApplication fails if Koin was started without an Android context.
 */
val CreditCardsSettingsViewModelDefinition: Definition<RNCreditCardsSettingsActivityViewModelImpl> = {
        RNCreditCardsSettingsActivityViewModelImpl(
            androidApplication(),
            get<RNPaymentMethodsRepository>(),
            get<RNAccountSettingsCoordinatorImpl>(),
            get<SettingsConfigurationRepository>(),
            get<SiteConfigurationRepository>()
        )
    }
