/*
 * Koin definition that builds the order details activity view model from the Android application,
 * the purchase history coordinator, two configuration repositories and the purchase history and
 * order tracking repositories.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.purchaseHistory.OrderTrackingRepository
import fr.valnodor.aoc2.data.purchaseHistory.PurchaseHistoryRepository
import fr.valnodor.aoc2.ui.purchaseHistory.RNPurchaseHistoryCoordinatorImpl
import fr.valnodor.aoc2.ui.purchaseHistory.orderDetails.RNOrderDetailsActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * The arguments are positional and must follow the constructor order, and resolution fails if any
 * of the five types or the Android context is missing.
 */
val RNOrderDetailsActivityViewModelDefinition: Definition<RNOrderDetailsActivityViewModelImpl> = {
    RNOrderDetailsActivityViewModelImpl(
        androidApplication(),
        get<RNPurchaseHistoryCoordinatorImpl>(),
        get<SettingsConfigurationRepository>(),
        get<SiteConfigurationRepository>(),
        get<PurchaseHistoryRepository>(),
        get<OrderTrackingRepository>()
    )
}
