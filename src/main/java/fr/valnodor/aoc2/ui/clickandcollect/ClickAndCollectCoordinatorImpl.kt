/*
 * Coordinator for the click and collect flow; it adds nothing to AppCoordinatorImpl.
 */
package fr.valnodor.aoc2.ui.clickandcollect

import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl

class ClickAndCollectCoordinatorImpl : AppCoordinatorImpl(), ClickAndCollectCoordinator
