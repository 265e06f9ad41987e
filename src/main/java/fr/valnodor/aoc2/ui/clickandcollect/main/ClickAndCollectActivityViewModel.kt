/*
 * Declares the callbacks through which the click and collect screen reports its setup, location
 * permission and position, and store-marker events to its view model. onViewReady also receives a
 * PlacesClient and a params string.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main

import android.content.Context
import android.location.Location
import com.google.android.libraries.places.api.net.PlacesClient
import fr.valnodor.aoc2.data.stores.local.LocalStore

interface ClickAndCollectActivityViewModel {

    fun onViewReady(context: Context, placesClient: PlacesClient, params: String)

    fun onPermissionChecked()

    fun onMapOrListViewReady()

    fun onMarkerClicked(store: LocalStore)

    fun onMarkerClosed()

    fun onMoreClicked()

    fun onNoUserLocation()

    fun onClickAndCollectLocationChanged(location: Location)
}
