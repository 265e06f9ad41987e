/*
 * Declares the map fragment's view model contract, adding nothing to the base one.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main.map

import fr.valnodor.aoc2.ui.collectionpoint.main.base.BaseCollectionPointFragmentViewModel

interface CollectionPointMapFragmentViewModel: BaseCollectionPointFragmentViewModel {
}
