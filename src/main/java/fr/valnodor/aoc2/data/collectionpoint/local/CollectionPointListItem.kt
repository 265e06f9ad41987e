/*
 * Pairs a row kind with a nullable point; each kind carries a distinct int, from 0 for the title
 * up to 5.
 */
package fr.valnodor.aoc2.data.collectionpoint.local

/** A row of the collection point list: the title row or a point; value is the view type. */
data class CollectionPointListItem(
    val collectionPoint: LocalCollectionPoint?,
    val type: Type
) {
    enum class Type(val value: Int) {
        TITLE(0),
        RELAY_POINT(1),
        DHL_POINT(2),
        PACKSTATION_POINT(3),
        SAME_DAY_POINT(4),
        CENTIRO_POINT(5)
    }
}
