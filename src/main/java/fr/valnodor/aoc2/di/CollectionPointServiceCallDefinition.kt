/*
 * Koin definition building the collection point service call from the shared preferences wrapper
 * and a mock service configuration.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.collectionpoint.CollectionPointServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Each run of this definition creates a new MockServiceConfig from the application and the
 * "collection_point" name.
 */
val CollectionPointServiceCallDefinition: Definition<CollectionPointServiceCall> = {
    CollectionPointServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidApplication(), "collection_point"))
}
