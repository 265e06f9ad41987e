/*
 * Describes one analytics event: its target SDK, main name and mutable parameter map.
 */
package fr.valnodor.aoc2.data

class FBAEvents(val from: FBATypes, val mainEventName: String, var fbaEventsMap: Map<String, Any?>)
