/*
 * The cookie is one random UUID drawn when the instance is made and never changes; only callers
 * set the launch flag.
 */
package fr.valnodor.aoc2.data.realtime

import java.util.UUID

/**
 * Realtime tracking state of the running app: the visitor cookie sent with every hit and whether
 * the app-launch ("new session") hit has been sent.
 */
class RealtimeViewModel {
    private val realtimeTrackingCook: String = UUID.randomUUID().toString()

    var isAppLaunchNSConsumed: Boolean = false

    fun getRealtimeTrackingCook(): String = realtimeTrackingCook
}
