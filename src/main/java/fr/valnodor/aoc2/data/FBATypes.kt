/*
 * Lists the analytics back ends an event can target: Firebase or AppsFlyer.
 */
package fr.valnodor.aoc2.data

enum class FBATypes {
    // Firebase
    FIREBASE,
    // AppsFlyer
    APPSFLYER
}
