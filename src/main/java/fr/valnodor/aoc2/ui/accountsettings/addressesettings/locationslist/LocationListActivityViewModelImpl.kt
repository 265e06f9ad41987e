/*
 * Turns JSON passed to onViewReady into rows for a location list. The JSON is read as a map from
 * string to LocationParams. The names in the "locations" entry become LocationItem rows, with a
 * letter header before each new initial. The entry's locationType is posted once through a
 * SingleLiveEvent.
 */
package fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.valnodor.aoc2.data.accountsettings.addressesettings.local.LocationParams
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.utils.SingleLiveEvent
import java.util.Locale

class LocationListActivityViewModelImpl(
    application: Application,
    coordinator: AppCoordinatorImpl
) :
    BaseBottomButtonActivityViewModelImpl<AppCoordinatorImpl>(application, coordinator) {

    companion object {
        private const val TAG = "LocationListActivityViewModelImpl"
    }

    var locationList: MutableList<LocationItem> = ArrayList()
    var locationType: SingleLiveEvent<LocationParams.LocationType> = SingleLiveEvent()

    /**
     * If dataJson is null or has no "locations" key, no rows are added and no type is posted.
     */
    override fun onViewReady(context: Context?, dataJson: String?) {
        super.onViewReady(context)
        dataJson?.let {
            val gson = Gson()
            val mapType: TypeToken<Map<String, LocationParams>> = object : TypeToken<Map<String, LocationParams>>() {}
            val map = gson.fromJson<Map<String, LocationParams>>(dataJson, mapType.type)
            val locationObj = map["locations"]
            locationObj?.let { locationParams ->
                fillLocationsList(locationParams.locations)
                locationType.postValue(locationParams.locationType)
            }
        }
    }

    /**
     * Headers depend on the names being grouped by initial. For example, ["Lyon", "lille", "Nice"]
     * gives L, Lyon, lille, N, Nice, because the comparison is on the upper-cased first letter.
     * Unsorted input would repeat a letter. An empty name throws at [0].
     */
    private fun fillLocationsList(locations: List<String>) {
        // A sentinel value, so a first name that starts with '*' gets no header.
        var lastChar: Char = '*'
        locations.forEach {
            if (it.uppercase(Locale.US)[0] != lastChar) {
                lastChar = it.uppercase(Locale.US)[0]
                locationList.add(LocationItem(LocationItem.SECTION_LETTER, lastChar.toString()))
            }
            locationList.add(LocationItem(LocationItem.LOCATION_NAME, it))
        }
    }
}
