/*
 * Pairs an event name, copied from functionName, with a payload that may be null.
 */
package fr.valnodor.aoc2.data.myOffers.remote

/** An event sent to React Native: its name and payload. */
class RNEventEmitterData(functionName: String, val data: Any?) {
    val name: String = functionName
}
