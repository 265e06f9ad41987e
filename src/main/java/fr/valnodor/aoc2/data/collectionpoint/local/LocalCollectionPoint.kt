package fr.valnodor.aoc2.data.collectionpoint.local

import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.LatLng
import fr.valnodor.aoc2.data.collectionpoint.remote.RelayPointsResponse

/**
 * A collection point as the list and the map show it; letter is its marker label.
 */
data class LocalCollectionPoint(
    var id: String?,
    var type: CollectionPointListItem.Type,
    var letter: String?,
    var name: String?,
    var address1: String?,
    var address2: String?,
    var distance: String?,
    var latitude: Double?,
    var longitude: Double?,
    var openingDaysAndHours: List<RelayPointsResponse.Pickup.PickupDayAndHour?>?,
    var relayPointAttributes: RelayPointAttributes? = null,
    var selected: Boolean = false
) {
    /** Where the map puts its marker; null while a coordinate is missing. */
    val location: LatLng?
        get() = if (latitude != null && longitude != null) LatLng(latitude!!, longitude!!) else null

    /** Marker pins of a relay point network. */
    data class RelayPointAttributes(
        @DrawableRes val pinSelected: Int,
        @DrawableRes val pinUnselected: Int
    )
}
