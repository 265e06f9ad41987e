/*
 * Koin definition building the DHL points service call from the shared preferences wrapper and a
 * mock service configuration.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.data.network.collectionpoint.dhl.DhlPointsServiceCall
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Each run of this definition creates a new MockServiceConfig from the application and the
 * "dhl_point" name.
 */
val DhlPointsServiceCallDefinition: Definition<DhlPointsServiceCall> = {
    DhlPointsServiceCall(get<Aoc2SharedPreferences>(), MockServiceConfig(androidApplication(), "dhl_point"))
}
