/*
 * Callbacks a store fragment uses to report marker and list events and to ask whether location
 * permission is granted.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main

import fr.valnodor.aoc2.data.stores.local.LocalStore

interface OnStoreClickAndCollectListener {

    fun onMarkerClosed()
    fun onMarkerClicked(store: LocalStore?)
    fun onListReady()
    fun isLocationPermissionGranted(): Boolean
}
