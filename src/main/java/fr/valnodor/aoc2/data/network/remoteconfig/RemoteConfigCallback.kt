/*
 * Receives the outcomes of a remote config fetch: success, failure, maintenance mode, forced
 * migration, or an environment that could not be located.
 */
package fr.valnodor.aoc2.data.network.remoteconfig

import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData

interface RemoteConfigCallback {
    fun onRemoteConfigFetched()
    fun onRemoteConfigFailed(e: Exception)

    fun onMaintenanceModeOn(maintenanceModeMessage: String?)
    fun onForceOneAppMigrationEnabled(displayData: OneAppForceMigrationData?)
    fun onFailedLocatingEnvironment(environmentName: String)
}
