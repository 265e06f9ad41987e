/*
 * Holds one row of the location list: type picks the row kind from the constants below, and data
 * holds its text.
 */
package fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist

class LocationItem (val type :Int, val data :String) {
    companion object {
        const val SECTION_LETTER = 1
        const val LOCATION_NAME = 2
        const val TITLE_SECTION = 3
    }
}
