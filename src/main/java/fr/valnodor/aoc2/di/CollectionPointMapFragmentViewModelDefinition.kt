/*
 * Koin definition creating the collection point map fragment view model.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.collectionpoint.main.map.CollectionPointMapFragmentViewModelImpl
import org.koin.core.definition.Definition

/**
 * Takes no dependencies from the container.
 */
val CollectionPointMapFragmentViewModelDefinition: Definition<CollectionPointMapFragmentViewModelImpl> = {
    CollectionPointMapFragmentViewModelImpl()
}
