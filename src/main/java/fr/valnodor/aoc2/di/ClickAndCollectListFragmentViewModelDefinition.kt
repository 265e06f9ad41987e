/*
 * Koin definition building the click-and-collect list fragment view model from the stores
 * repository.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.ui.clickandcollect.main.list.ClickAndCollectListFragmentViewModelImpl
import org.koin.core.definition.Definition

/**
 * Needs a StoresRepository definition in the container.
 */
val ClickAndCollectListFragmentViewModelDefinition: Definition<ClickAndCollectListFragmentViewModelImpl> = {
    ClickAndCollectListFragmentViewModelImpl(get<StoresRepository>())
}
