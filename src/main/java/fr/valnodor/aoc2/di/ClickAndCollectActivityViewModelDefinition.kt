/*
 * Koin definition that assembles the click-and-collect activity view model from the application,
 * its coordinator, the stores and customer repositories and the basket view model.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.customers.CustomerRepositoryImpl
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.ui.clickandcollect.ClickAndCollectCoordinatorImpl
import fr.valnodor.aoc2.ui.clickandcollect.main.ClickAndCollectActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Arguments are positional, so their order must match the constructor, and the concrete
 * CustomerRepositoryImpl and BasketViewModelImpl types must be registered as such.
 */
val ClickAndCollectActivityViewModelDefinition: Definition<ClickAndCollectActivityViewModelImpl> = {
    ClickAndCollectActivityViewModelImpl(androidApplication(), get<ClickAndCollectCoordinatorImpl>(), get<StoresRepository>(), get<CustomerRepositoryImpl>(), get<BasketViewModelImpl>())
}
