/*
 * Koin definition creating the click-and-collect coordinator.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.ui.clickandcollect.ClickAndCollectCoordinatorImpl
import org.koin.core.definition.Definition

/**
 * Takes no dependencies from the container.
 */
val ClickAndCollectCoordinatorDefinition: Definition<ClickAndCollectCoordinatorImpl> = {
    ClickAndCollectCoordinatorImpl()
}
