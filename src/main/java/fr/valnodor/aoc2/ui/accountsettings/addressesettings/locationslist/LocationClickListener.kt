/*
 * Declares one callback that receives a location as a nullable string.
 */
package fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist

interface LocationClickListener {
    fun onLocationClicked(location: String?)
}
