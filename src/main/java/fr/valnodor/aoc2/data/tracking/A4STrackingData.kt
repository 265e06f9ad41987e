/*
 * Holds one tracking event as a mutable numeric code and a JSON value.
 */
package fr.valnodor.aoc2.data.tracking

import org.json.JSONObject

class A4STrackingData(var eventCode:Long, var eventValue:JSONObject) { }
