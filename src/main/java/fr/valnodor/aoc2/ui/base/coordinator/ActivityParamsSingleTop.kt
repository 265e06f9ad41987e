package fr.valnodor.aoc2.ui.base.coordinator

import android.content.Intent

/** A top-level screen: pushing it again brings back its running instance instead of stacking a new one. */
class ActivityParamsSingleTop @JvmOverloads constructor(
    activity: Class<*>,
    needsNetwork: Boolean? = null,
    trackingParams: String? = null
) : ActivityParams(
    activity,
    needsNetwork ?: true,
    trackingParams,
    -1,
    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
)
