package fr.valnodor.aoc2.utils

import android.content.Context
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.collectionpoint.remote.RelayPointsResponse
import fr.valnodor.aoc2.data.collectionpoint.remote.centiro.OpenHour
import fr.valnodor.aoc2.data.collectionpoint.remote.centiro.OpeningTime

class CollectionPointUtils {

    companion object {
        /**
         * days of week numbered from 1
         */
        //HashMap with keys days of week values are string resource ids
        private val relayDaysEquivalenceMap = hashMapOf<String, Int>("1" to R.string.day_monday,
                "2" to R.string.day_tuesday,
                "3" to R.string.day_wednesday,
                "4" to R.string.day_thursday,
                "5" to R.string.day_friday,
                "6" to R.string.day_saturday,
                "7" to R.string.day_sunday
        )

        /**
         * days of week numbered from 0
         */
        //HashMap with keys days of week values are string resource ids
        private val daysEquivalenceStartFromZeroMap = hashMapOf<String, Int>("0" to R.string.day_monday,
                "1" to R.string.day_tuesday,
                "2" to R.string.day_wednesday,
                "3" to R.string.day_thursday,
                "4" to R.string.day_friday,
                "5" to R.string.day_saturday,
                "6" to R.string.day_sunday
        )

        /**
         * used to prepare the string to be displayed in relay point opening days
         */
        fun getRelayPointOpeningDaysAndHours(context: Context, pickupDayAndHourList: List<RelayPointsResponse.Pickup.PickupDayAndHour?>?): Map<String, String> {
            val registerMap: MutableMap<String, String> = mutableMapOf()

            //checking if day start from 0 or 1
            val daysEquivalenceMap = if (pickupDayAndHourList?.getOrNull(0)?.day == "0") {
                daysEquivalenceStartFromZeroMap
            } else {
                relayDaysEquivalenceMap
            }

            // The first entry's day decides both numbering schemes: "0" means Monday is 0,
            // anything else means Monday is 1. dayCount is the fallback key when an entry's day is
            // missing from the map. It counts up from that base once per entry, including null
            // entries and entries with null slots.
            var dayCount = if (pickupDayAndHourList?.getOrNull(0)?.day == "0") {
                0
            } else {
                1
            }

            pickupDayAndHourList?.forEach { pickupDayAndHour ->
                pickupDayAndHour?.slots?.let { slots: List<RelayPointsResponse.Pickup.PickupDayAndHour.Slot> ->

                    //check if empty if is not empty then get opening time and closing time
                    if (slots.isNotEmpty()) {

                        val openingAndClosingList = mutableListOf<String?>()

                        //get opening and closing and prepare a list to calculte pause time
                        slots.forEach {

                            openingAndClosingList.add(it.start)
                            openingAndClosingList.add(it.end)

                        }
                        //now calculating pause opening time and closing time
                        val openingClosingListWithPauseTime = openingAndClosingList.distinct().toMutableList()

                        //is it odd
                        if (openingClosingListWithPauseTime.size % 2 == 1) {
                            //remove middle item
                            openingClosingListWithPauseTime.removeAt(openingClosingListWithPauseTime.size / 2)
                        }

                        var openingAndClosingFinalString = ""

                        openingClosingListWithPauseTime.forEachIndexed { index, item ->

                            if (index % 2 == 0) {
                                openingAndClosingFinalString += "$item - "
                            } else {
                                // A slash separates ranges only when another time follows, so no
                                // separator trails at the end. For example,
                                // 09:00,12:00,14:00,19:00 gives "09:00 - 12:00 / 14:00 - 19:00".
                                openingAndClosingFinalString = when (openingClosingListWithPauseTime.getOrNull(index + 1) != null) {
                                    true -> openingAndClosingFinalString.plus("$item / ")
                                    false -> openingAndClosingFinalString.plus("$item")
                                }
                            }
                        }

                        //add opening and closing time with day from hashmap which contains days and string resource id
                        daysEquivalenceMap[pickupDayAndHour.day]?.let { id ->
                            val str = context.resources.getString(id)
                            // Keys are localised day names, so a repeated day overwrites the
                            // earlier entry.
                            registerMap[str] = formatTime(openingAndClosingFinalString)
                        } ?: daysEquivalenceMap[dayCount.toString()]?.let { id ->
                            val str = context.resources.getString(id)
                           registerMap[str] = formatTime(openingAndClosingFinalString)
                        }

                    } else {
                        //if day is close
                        daysEquivalenceMap[pickupDayAndHour.day]?.let { id ->
                            val str = context.resources.getString(id)
                            // An empty slot list marks the day as closed. A null slot list adds
                            // nothing for that day.
                            registerMap[str] = context.resources.getString(R.string.day_closed)
                        } ?: daysEquivalenceMap[dayCount.toString()]?.let { id ->
                            val str = context.resources.getString(id)
                            registerMap[str] = context.resources.getString(R.string.day_closed)
                        }
                    }
                }
                dayCount++
            }

            return registerMap

        }

        /**
         * Map list of centiro openingTime to list pickupDayAndHour
         */
        fun openingTimeToListPickupDayAndHourMapper(centiroOpeningTime: List<OpeningTime>): List<RelayPointsResponse.Pickup.PickupDayAndHour> {
            return centiroOpeningTime.map {
                RelayPointsResponse.Pickup.PickupDayAndHour(it.day.toString(), openHoursToSlotsMapper(it.openHours))
            }.toList()
        }


        /**
         * map list of open hours to List of slots
         */
        private fun openHoursToSlotsMapper(openHours: List<OpenHour>): List<RelayPointsResponse.Pickup.PickupDayAndHour.Slot> {
            return openHours.map {
                // The slot is built with closing time first and then opening time. The argument
                // order must match the Slot constructor.
                RelayPointsResponse.Pickup.PickupDayAndHour.Slot(it.closingTime, it.openingTime)
            }.toList()
        }

    }
}
