/*
 * Each service call subclasses this builder, may choose a service name, and calls build with path
 * segments and query values. serviceBaseUrl resolves the service through RemoteConfigSingleton,
 * and build appends segments and non-null parameters with OkHttp's HttpUrl builder.
 */
package fr.valnodor.aoc2.data.network.remoteconfig

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Builds absolute URLs from the remote configuration: the service named by getServiceName() gives
 * the host (api_gateway_hosts) and its path; legacy (commerce API) URLs add the site segments
 * s/Valnodor_{sandbox country code}.
 */
abstract class UrlBuilder(aoc2SharedPreferences: Aoc2SharedPreferences) {

    open fun getServiceName(): String = "CommerceCloud"

    fun build(
        pathList: List<String>? = null,
        queryMap: Map<String, Any?>? = null,
        legacyParameters: Boolean = true
    ): String {
        val config = RemoteConfigSingleton.getInstance()
        val url = serviceBaseUrl(getServiceName()).toHttpUrl().newBuilder()
        if (legacyParameters) {
            // If the sandboxCountryCode getter throws, the code falls back to market. For example,
            // a market of FR gives s/Valnodor_FR.
            url.addPathSegment("s").addPathSegment("Valnodor_" + runCatching { config.sandboxCountryCode }.getOrDefault(config.market))
        }
        pathList?.forEach { url.addPathSegment(it) }
        // Null values are skipped and the rest go through toString, so an Int offset of 20 becomes
        // "20".
        queryMap?.forEach { (key, value) -> if (value != null) url.addQueryParameter(key, value.toString()) }
        return url.build().toString()
    }

    fun build(pathList: List<String>?, queryParameters: Map<String, Any?>): String =
        build(pathList, queryParameters, true)

    fun getApiKey(legacyParameters: Boolean): String? {
        val config = RemoteConfigSingleton.getInstance()
        val host = config.environmentServices?.get(getServiceName())?.host
        // The dynamic key is looked up only for non-legacy calls of a configured service.
        // Otherwise, or when that key is null, apiKey is used, and the result is null if reading
        // apiKey throws.
        val key = if (legacyParameters || host == null) null else config.getDynamicApiKey(host)
        return key ?: runCatching { config.apiKey }.getOrNull()
    }

    companion object {
        /** Host URL of the service followed by its path, with no trailing slash. */
        @JvmStatic
        fun serviceBaseUrl(serviceName: String?): String {
            val config = RemoteConfigSingleton.getInstance()
            val service = serviceName?.let { config.environmentServices?.get(it) }
            val hostUrl = service?.host?.let { config.getDynamicBaseUrl(it) }
                ?: runCatching { config.baseUrl }.getOrDefault(RemoteConfigSingleton.DEFAULT_URL)
            val path = service?.path?.trim('/').orEmpty()
            // For example, a host URL ending in "/" with path "/v2/" joins as host + "/v2", with
            // no double slash. Without a service entry, baseUrl (or DEFAULT_URL) is used with no
            // path.
            return hostUrl.trimEnd('/') + if (path.isEmpty()) "" else "/$path"
        }
    }
}
