/*
 * Koin definition that builds the address map activity view model from the Android application,
 * the app coordinator and the stores repository.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.ui.addressmap.AddressMapActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Resolution fails if Koin was started without an Android context or has no AppCoordinatorImpl or
 * StoresRepository registered.
 */
val AddressMapActivityViewModelDefinition: Definition<AddressMapActivityViewModelImpl> = {
    AddressMapActivityViewModelImpl(
            androidApplication(),
            get<AppCoordinatorImpl>(),
            get<StoresRepository>()
    )
}
