/*
 * Describes one environment entry in remote config as Gson reads it: an access-restriction flag, a
 * maintenance message and four host or locale strings.
 */
package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.SerializedName

data class EnvironmentData(
    @SerializedName("isAccessRestricted")
    val isAccessRestricted: Boolean? = false,
    @SerializedName("maintenanceModeMessage")
    val maintenanceModeMessage: String? = null,
    @SerializedName("APG_HOST")
    var apigeeHost: String,
    @SerializedName("SANDBOX_COUNTRY_CODE")
    var sandboxCountryCode: String,
    @SerializedName("SERVICE_HOST_PATTERN")
    var serviceHostPattern: String,
    @SerializedName("SFCC_LOCALE")
    var sfccLocale: String,
)
