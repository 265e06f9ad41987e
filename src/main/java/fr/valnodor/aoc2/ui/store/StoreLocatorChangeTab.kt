package fr.valnodor.aoc2.ui.store

import fr.valnodor.aoc2.ui.base.coordinator.BaseAction

/** Asks the store locator screen to show the tab at tabIndex (map, list, services). */
class StoreLocatorChangeTab(val tabIndex: Int) : BaseAction()
