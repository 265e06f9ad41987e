/*
 * Koin definition building the collection point activity view model from the Android application
 * and the app coordinator.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.collectionpoint.main.CollectionPointActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Requires Koin to have an Android context and an AppCoordinatorImpl definition.
 */
val CollectionPointActivityViewModelDefinition: Definition<CollectionPointActivityViewModelImpl> = {
    CollectionPointActivityViewModelImpl(
            androidApplication(),
            get<AppCoordinatorImpl>()
    )
}
