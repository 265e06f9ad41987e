/*
 * Provides the map fragment's view model, taking all of its behavior from the base implementation.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main.map

import fr.valnodor.aoc2.ui.collectionpoint.main.base.BaseCollectionPointFragmentViewModelImpl

class CollectionPointMapFragmentViewModelImpl: BaseCollectionPointFragmentViewModelImpl(), CollectionPointMapFragmentViewModel {
}
