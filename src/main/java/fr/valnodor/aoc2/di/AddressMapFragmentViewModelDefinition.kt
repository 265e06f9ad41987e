/*
 * Koin definition building the address map fragment view model, whose only dependency is the
 * stores repository.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.ui.addressmap.map.AddressMapFragmentViewModelImpl
import org.koin.core.definition.Definition

/**
 * Needs a StoresRepository definition in the container.
 */
val AddressMapFragmentViewModelDefinition: Definition<AddressMapFragmentViewModelImpl> = {
    AddressMapFragmentViewModelImpl(
            get<StoresRepository>()
    )
}
