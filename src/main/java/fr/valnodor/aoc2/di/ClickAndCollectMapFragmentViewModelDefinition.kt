/*
 * Koin definition building the click-and-collect map fragment view model from the stores
 * repository.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.ui.clickandcollect.main.map.ClickAndCollectMapFragmentViewModelImpl
import org.koin.core.definition.Definition

/**
 * Needs a StoresRepository definition in the container.
 */
val ClickAndCollectMapFragmentViewModelDefinition: Definition<ClickAndCollectMapFragmentViewModelImpl> = {
    ClickAndCollectMapFragmentViewModelImpl(get<StoresRepository>())
}
