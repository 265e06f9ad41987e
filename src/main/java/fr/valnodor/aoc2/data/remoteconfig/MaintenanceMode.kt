/*
 * Carries the access-restriction flag and maintenance message, the same two keys EnvironmentData
 * reads, both nullable.
 */
package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.SerializedName

data class MaintenanceMode(
    @SerializedName("isAccessRestricted")
    val isAccessRestricted: Boolean?,
    @SerializedName("maintenanceModeMessage")
    val maintenanceModeMessage: String?,
)
