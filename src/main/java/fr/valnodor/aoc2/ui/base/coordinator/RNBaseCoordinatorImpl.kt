/*
 * Forwards React Native route names unchanged to the shared activity push.
 */
package fr.valnodor.aoc2.ui.base.coordinator

open class RNBaseCoordinatorImpl : AppCoordinatorImpl() {

    open fun pushReactNativeRoute(routeName: String, params: String?) {
        pushNewActivity(routeName, params)
    }
}
