/*
 * Koin definition building the collection point repository on top of the collection point service
 * call.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.collectionpoint.CollectionPointRepositoryImpl
import fr.valnodor.aoc2.data.network.collectionpoint.CollectionPointServiceCall
import org.koin.core.definition.Definition

/**
 * Needs the CollectionPointServiceCall definition registered alongside it.
 */
val CollectionPointRepositoryDefinition: Definition<CollectionPointRepositoryImpl> = {
    CollectionPointRepositoryImpl(
            get<CollectionPointServiceCall>()
    )
}
