/*
 * One getter, returning a coordinate string rather than a LatLng.
 */
package fr.valnodor.aoc2.ui.addressmap

/** The address map page: gives the position of the marker the user placed, as "latitude,longitude". */
interface OnSelectedAddressChangedListener {
    fun getSelectedMarkerPosition(): String
}
