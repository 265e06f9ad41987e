/*
 * Parses an address received as JSON. On the DE market only, it records the address for the
 * customer through the tracking repository, and only when the street, city, postal code and
 * country code are all filled.
 */
package fr.valnodor.aoc2.utils

import com.google.gson.Gson
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress
import fr.valnodor.aoc2.data.tracking.UserDataTrackingRepository
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

object AddressUtils {
    @JvmStatic
    fun createAddress(customerId:String, params:String,
                      userDataTrackingRepository: UserDataTrackingRepository,
                      aoc2SharedPreferences: Aoc2SharedPreferences){
        val rnAddress = Gson().fromJson(params, RNUserAddress::class.java)
        // The takeIf gate turns the whole block into a no-op on other markets or for an incomplete
        // address.
        rnAddress.takeIf{MarketConfig.isDEMarket() && checkAddressContentNotEmpty(rnAddress)}?.let{
            rnAddress.apply {
                // The stored default contact address id is written onto the parsed address before
                // it is handed to the repository.
                setAddressId(aoc2SharedPreferences.defaultContactAddressId)
                userDataTrackingRepository.addUserAddress(customerId, this)
            }
        }
    }
    @JvmStatic
    fun checkAddressContentNotEmpty(rnUserAddress: RNUserAddress): Boolean {
        return StringUtils.isFilled(rnUserAddress.getAddress1()) &&
                StringUtils.isFilled(rnUserAddress.getCity()) &&
                StringUtils.isFilled(rnUserAddress.getPostalCode()) &&
                StringUtils.isFilled(rnUserAddress.getCountryCode())
    }
}
