package fr.valnodor.aoc2.data.configuration.remote.siteconfig

/** The site preferences of the commerce API, read key by key. */
class SiteConfigResponse : HashMap<String, Any?>()
