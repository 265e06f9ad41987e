/*
 * Fetches Firebase Remote Config and parses its JSON entries with Gson into maintenance,
 * migration, host, service and origin data. From these it picks the network settings for the
 * current market and environment. fetchRemoteConfig drives the flow: after a successful fetch it
 * checks global maintenance, then forced migration, then resolves the environment. It then hands
 * off to setNetworkEnvironment, which fills the lateinit connection fields before tag commander
 * ids are read and onRemoteConfigFetched is sent. The later getters read the state that flow
 * leaves behind and fall back to null or a default until it has run.
 */
package fr.valnodor.aoc2.data.network.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.remoteconfig.CountryTagCommanderIds
import fr.valnodor.aoc2.data.remoteconfig.EnvironmentData
import fr.valnodor.aoc2.data.remoteconfig.EnvironmentMapper
import fr.valnodor.aoc2.data.remoteconfig.HostData
import fr.valnodor.aoc2.data.remoteconfig.MaintenanceMode
import fr.valnodor.aoc2.data.remoteconfig.OneAppForceMigrationData
import fr.valnodor.aoc2.data.remoteconfig.ServiceData
import fr.valnodor.aoc2.data.remoteconfig.ServiceMapper
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.utils.Aoc2Log

class RemoteConfigSingleton private constructor() {

    /**
     * These lateinit fields are assigned only in setNetworkEnvironment, so reading them before an
     * environment has been resolved throws UninitializedPropertyAccessException. environmentName
     * holds the chosen apigeeHost and is used as the key into apiGatewayHosts.
     */
    lateinit var environmentName: String
    lateinit var serviceHostPattern: String
    lateinit var baseUrl: String
    lateinit var apiKey: String
    lateinit var sandboxCountryCode: String
    lateinit var sfccLocale: String

    var maintenanceMode : MaintenanceMode? = null
    var oneAppForceMigration : OneAppForceMigrationData? = null
    /**
     * The three private maps are parsed only on the branch where neither maintenance nor forced
     * migration stops the flow, which is why the getters below check isInitialized.
     */
    private lateinit var apiGatewayHosts: Map<String, HostData>
    private lateinit var apiGatewayServices: Map<String, ServiceMapper>
    private lateinit var apiSfccOrigins: Map<String, EnvironmentMapper>
    var tagCommanderIds: CountryTagCommanderIds? = null
    /**
     * Stays "ES" until a successful fetch overwrites it with MarketConfig.getMarket().
     */
    var market: String = "ES"
    var shouldUpdateHubOnLogin: Boolean = false

    /**
     * Fetches the remote config and checks if maintenance mode is enabled
     *
     * @param remoteConfigCallback the result callback
     * @param marketConfig the marketconfig used to find the environment to use
     * @param shouldGetOneAppForceMigration flag to enforce migration
     */
    fun fetchRemoteConfig(
        remoteConfigCallback: RemoteConfigCallback,
        marketConfig : MarketConfig,
        shouldGetOneAppForceMigration : Boolean
    ) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // A minimum fetch interval of zero lets every call reach the server instead of reusing
        // values cached within an interval.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0L)
            .build()

        remoteConfig.setConfigSettingsAsync(configSettings)
        // Supplies values from the XML resource for keys the server does not define.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task: Task<Boolean> ->
                if (task.isSuccessful) {
                    val gson = Gson()

                    market = MarketConfig.getMarket()

                    // Gson returns null for an empty string, so an empty maintenanceMode entry
                    // leaves the field null and the restriction check below false.
                    maintenanceMode = gson.fromJson(
                        remoteConfig.getString("maintenanceMode"),
                        MaintenanceMode::class.java)

                    oneAppForceMigration = gson.fromJson(remoteConfig.getString("oneApp_force_migration_android"),OneAppForceMigrationData::class.java)

                    shouldUpdateHubOnLogin = remoteConfig.getBoolean("updatehubonlogin")

                    val shouldRecordOneAppForceMigration = shouldGetOneAppForceMigration

                    // Global maintenance wins over migration. If access is restricted and
                    // migration is also enabled, only onMaintenanceModeOn fires. Migration is
                    // reported only when it is enabled and the caller passed true.
                    if(maintenanceMode?.isAccessRestricted == true){
                        remoteConfigCallback.onMaintenanceModeOn(maintenanceMode?.maintenanceModeMessage)
                    }else if(oneAppForceMigration?.enabled ==true && shouldRecordOneAppForceMigration ){
                        remoteConfigCallback.onForceOneAppMigrationEnabled(oneAppForceMigration)
                    }else{

                        // The anonymous TypeToken subclasses keep the generic Map types, so Gson
                        // builds values of the given data classes rather than plain maps.
                        val hostsType = object : TypeToken<Map<String, HostData>>() {}.type
                        val servicesType = object : TypeToken<Map<String, ServiceMapper>>() {}.type
                        val originsType = object : TypeToken<Map<String, EnvironmentMapper>>() {}.type

                        apiGatewayHosts =
                            gson.fromJson(remoteConfig.getString("api_gateway_hosts"), hostsType)
                        apiGatewayServices =
                            gson.fromJson(
                                remoteConfig.getString("api_gateway_services"),
                                servicesType
                            )
                        apiSfccOrigins =
                            gson.fromJson(remoteConfig.getString("originSFCC_V2"), originsType)

                        // When originSFCC_V2 has no entry for the current market, the environment
                        // is reported as not found.
                        val marketEnvironments = apiSfccOrigins[MarketConfig.getMarket()]
                        // A market entry that lacks the rnEnvironmentName key also yields null and
                        // ends in onFailedLocatingEnvironment.
                        val environmentData =
                            marketEnvironments?.environmentsMap?.get(marketConfig.rnEnvironmentName)

                        if (environmentData != null) {
                            // The lambda runs only if the environment itself is not restricted, so
                            // onRemoteConfigFetched is sent only after the connection fields are
                            // set.
                            setNetworkEnvironment(environmentData, remoteConfigCallback) {

                                // inject tag commander ids
                                val tcIdsJSON = remoteConfig.getString("tagCommanderIds")
                                // An empty entry skips parsing and leaves any earlier
                                // tagCommanderIds value in place.
                                if (tcIdsJSON.isNotEmpty()) {
                                    val type = object : TypeToken<Map<String, CountryTagCommanderIds>>() {}.type
                                    val tagCommanderIdsMap =
                                        gson.fromJson<Map<String, CountryTagCommanderIds>>(
                                            tcIdsJSON,
                                            type
                                        )
                                    // The key here is getActiveMarket, not the getMarket value
                                    // used to choose the environment.
                                    tagCommanderIds = tagCommanderIdsMap[MarketConfig.getActiveMarket()]
                                }

                                remoteConfigCallback.onRemoteConfigFetched()
                            }
                        } else {
                            remoteConfigCallback.onFailedLocatingEnvironment(marketConfig.rnEnvironmentName)
                        }
                    }
                }

            }
            .addOnFailureListener { e: Exception ->
                remoteConfigCallback.onRemoteConfigFailed(e)
                // The callback is invoked before logging, so the caller is told of the failure
                // even if logging does nothing.
                Aoc2Log.e(TAG, "Firebase Remote Config onFailureListener$e")
            }
    }

    /**
     * Sets the network environment
     *
     * @param environmentData the environment data, such as host or locale
     * @param proceed the proceed callback used to continue the flow when access
     * is not restricted
     */
    private fun setNetworkEnvironment(
        environmentData: EnvironmentData,
        remoteConfigCallback: RemoteConfigCallback, proceed: () -> Unit
    ) {

        // This is a per-environment restriction, checked after the global one. When it is set,
        // proceed is skipped and no connection fields change.
        if (environmentData.isAccessRestricted == true) {
            remoteConfigCallback.onMaintenanceModeOn(environmentData.maintenanceModeMessage)
        } else {

            environmentName = environmentData.apigeeHost
            serviceHostPattern = environmentData.serviceHostPattern
            sandboxCountryCode = environmentData.sandboxCountryCode
            sfccLocale = environmentData.sfccLocale

            // getValue throws NoSuchElementException if apigeeHost has no entry in
            // api_gateway_hosts, and in that case baseUrl and apiKey stay unassigned.
            baseUrl = apiGatewayHosts.getValue(environmentName).url
            apiKey = apiGatewayHosts.getValue(environmentName).apiKey

            proceed()
        }
    }

    /**
     * Gets the services mapped for the current service host pattern
     *
     * @return the service mapping
     */
    val environmentServices: Map<String, ServiceData>?
        get() {
            // This returns null if no fetch has reached map parsing yet, or if serviceHostPattern
            // has no entry in api_gateway_services.
            if (::apiGatewayServices.isInitialized) {
                val environmentServices = apiGatewayServices[serviceHostPattern]
                if (environmentServices != null) {
                    return environmentServices.services
                }
            }
            return null
        }

    /**
     * Gets the base url given an api gateway host
     *
     * @param host the host to map
     * @return the base url
     */
    fun getDynamicBaseUrl(host: String): String? {
        // Any host can be looked up, not just the active one. The result is null before the hosts
        // map is parsed or when the host is absent.
        if (::apiGatewayHosts.isInitialized) {
            val hostData = apiGatewayHosts[host]
            if (hostData != null) return hostData.url
        }
        return null
    }

    /**
     * Gets api key given an api gateway host
     *
     * @param host the host to map
     * @return the api key
     */
    fun getDynamicApiKey(host: String): String? {
        // This is the same lookup as getDynamicBaseUrl but returns the key. For example, a host
        // missing from the map gives null.
        if (::apiGatewayHosts.isInitialized) {
            val hostData = apiGatewayHosts[host]
            if (hostData != null) return hostData.apiKey
        }
        return null
    }

    /**
     * Before an environment is resolved, the answer comes from DEFAULT_ENV. With DEFAULT_ENV left
     * at "prod", this reports true until a fetch sets environmentName.
     */
    val isProductionEnvironment: Boolean
        get() = if (::environmentName.isInitialized) {
            environmentName == "prod"
        } else {
            DEFAULT_ENV == "prod"
        }

    companion object {
        private const val TAG = "RemoteConfigSingleton"
        /**
         * DEFAULT_ENV is mutable, so callers can change the fallback that isProductionEnvironment
         * uses.
         */
        var DEFAULT_ENV = "prod"
        var DEFAULT_URL = "https://api.shop.example"

        @Volatile
        private var instance: RemoteConfigSingleton? = null

        /**
         * Gets instance of RemoteConfigSingleton (singleton)
         */
        fun getInstance(): RemoteConfigSingleton {
            // Returns the stored instance, or creates one on first use and stores it for later
            // calls.
            return instance ?: instance ?: RemoteConfigSingleton().also {
                instance = it
            }
        }
    }

}
