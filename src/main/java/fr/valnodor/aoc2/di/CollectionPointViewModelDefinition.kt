/*
 * Koin definition assembling the collection point view model from the collection point repository,
 * shared preferences, basket view model and stores repository.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.collectionpoint.CollectionPointRepositoryImpl
import fr.valnodor.aoc2.data.collectionpoint.CollectionPointViewModelImpl
import fr.valnodor.aoc2.data.stores.StoresRepository
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.core.definition.Definition

/**
 * The four arguments are positional, and the concrete Impl types must be registered under those
 * exact types.
 */
val CollectionPointViewModelDefinition: Definition<CollectionPointViewModelImpl> = {
    CollectionPointViewModelImpl(get<CollectionPointRepositoryImpl>(), get<Aoc2SharedPreferences>(), get<BasketViewModelImpl>(), get<StoresRepository>())
}
