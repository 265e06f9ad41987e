/*
 * Converts a Woosmap locality into the geocoding response shape that the store code reads,
 * producing either one result holding the locality's coordinates or an empty response.
 */
@file:JvmName("StoreServiceCallKt")

package fr.valnodor.aoc2.data.network.store

import fr.valnodor.aoc2.data.stores.remote.Geometry
import fr.valnodor.aoc2.data.stores.remote.Location
import fr.valnodor.aoc2.data.stores.remote.LocationResponse
import fr.valnodor.aoc2.data.stores.remote.Result
import fr.valnodor.aoc2.data.woosmap.locality.Locality

internal fun Locality.mapLocalityToLocationResponse(): LocationResponse {
    // The return inside let exits the function whenever location is non-null. The elvis branch
    // runs only when location is null.
    location?.let {
        return LocationResponse(
            results = listOf(
                Result(
                    geometry = Geometry(
                        location = Location(it.lat, it.lng)
                    )
                )
            )
        )
    } ?: return LocationResponse()
}
