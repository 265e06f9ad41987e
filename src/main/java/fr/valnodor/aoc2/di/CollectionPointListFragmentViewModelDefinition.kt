/*
 * Koin definition creating the collection point list fragment view model.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.collectionpoint.main.list.CollectionPointListFragmentViewModelImpl
import org.koin.core.definition.Definition

/**
 * Takes no dependencies from the container.
 */
val CollectionPointListFragmentViewModelDefinition: Definition<CollectionPointListFragmentViewModelImpl> = {
    CollectionPointListFragmentViewModelImpl()
}
