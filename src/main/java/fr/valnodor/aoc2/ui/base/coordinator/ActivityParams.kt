/*
 * Describes how a registered screen is started. The secondary constructors default the rest:
 * network needed, no tracking, no request code and default flags. params and uid change on every
 * push, so one registered instance carries only the latest push's values.
 */
package fr.valnodor.aoc2.ui.base.coordinator

/**
 * How a registered screen is started: its activity, whether it needs the network, its tracking
 * params, the request code (-1 for none) and the intent flags (0 for the defaults). params and uid
 * are set on each push.
 */
open class ActivityParams(
    val activity: Class<*>,
    private val networkNeeded: Boolean,
    var trackingParams: String?,
    val forRequestCode: Int,
    var flags: Int
) {
    var params: String? = null

    @JvmField
    var uid: Int = 0

    constructor(activity: Class<*>) : this(activity, true, null, -1, 0)
    constructor(activity: Class<*>, needsNetwork: Boolean) : this(activity, needsNetwork, null, -1, 0)
    constructor(activity: Class<*>, trackingParams: String?) : this(activity, true, trackingParams, -1, 0)
    constructor(activity: Class<*>, forRequestCode: Int) : this(activity, true, null, forRequestCode, 0)
    constructor(activity: Class<*>, forRequestCode: Int, trackingParams: String?) :
            this(activity, true, trackingParams, forRequestCode, 0)

    fun needsNetwork(): Boolean = networkNeeded
}
