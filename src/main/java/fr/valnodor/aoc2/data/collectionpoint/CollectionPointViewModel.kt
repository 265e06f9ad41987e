/*
 * Three read-only LiveData streams for the pages: the points to show, a load-error flag and a
 * load-finished flag, which implementations fill.
 */
package fr.valnodor.aoc2.data.collectionpoint

import androidx.lifecycle.LiveData
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint

/** What the collection point list and map pages observe. */
interface CollectionPointViewModel {
    val observablePackStationPickupPoints: LiveData<List<LocalCollectionPoint>>
    val observableOnLoadCollectionPointsError: LiveData<Boolean>
    val observableOnLoadCollectionPointsFinished: LiveData<Boolean>
}
