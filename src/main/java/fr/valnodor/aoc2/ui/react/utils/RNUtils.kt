/*
 * Loads per-screen string lists from four JSON files through FileReaderUtils and Gson, and answers
 * lookups by screen name. Each public getter reads and parses its file again on every call. It
 * stores the result in the matching lateinit field before reading from it, so no field is read
 * before it is assigned. Three files parse to a map from screen name to a string list. The site
 * config parses into SiteConfigFileModel, where each screen's key list is resolved through a
 * second key-to-value map.
 */
package fr.valnodor.aoc2.ui.react.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.FileReaderUtils

object RNUtils {

    private lateinit var wordingsByScreenName: Map<String, List<String>>
    private lateinit var localConfigByScreenName: Map<String, List<String>>
    private lateinit var appConfigByScreenName: Map<String, List<String>>
    private lateinit var siteConfigByScreenName: SiteConfigFileModel

    private const val WORDING_FILE_NAME = "rn_wordings"
    private const val LOCAL_CONFIG_FILE_NAME = "rn_local_config"
    private const val APP_CONFIG_FILE_NAME = "rn_app_config"
    private const val SITE_CONFIG_FILE_NAME = "rn_site_config"

    @JvmStatic
    fun getWordingsByScreenName(
        context: Context,
        rnScreenName: String
    ): List<String>? {
        // The file is parsed on every call. Returns null when the screen name has no entry.
        wordingsByScreenName = getRNScreenParamsByName(context, WORDING_FILE_NAME)
        return wordingsByScreenName[rnScreenName]
    }

    @JvmStatic
    fun getLocalConfigByScreenName(context: Context, rnScreenName: String): List<String>? {
        localConfigByScreenName = getRNScreenParamsByName(context, LOCAL_CONFIG_FILE_NAME)
        return localConfigByScreenName[rnScreenName]
    }

    @JvmStatic
    fun getAppConfigByScreenName(context: Context, rnScreenName: String): List<String>? {
        appConfigByScreenName = getRNScreenParamsByName(context, APP_CONFIG_FILE_NAME)
        return appConfigByScreenName[rnScreenName]
    }

    @JvmStatic
    fun getSiteConfigByScreenName(
        context: Context,
        rnScreenName: String?
    ): Map<String?, String?> {
        siteConfigByScreenName = getRNMappedScreenSiteConfigFileModelParamsByName(context)
        val siteConfigMap: MutableMap<String?, String?> = HashMap()
        // An unknown screen or an absent map gives a null list, so the result stays empty.
        // Example: "home" to ["a","b"] with the mapper holding only "a" to "x" yields
        // {"a":"x","b":null}.
        val keysList = siteConfigByScreenName.rnKeysScreenMap?.get(rnScreenName)
        if (!CollectionUtils.isEmpty(keysList)) {
            val keyMapper = siteConfigByScreenName.wsRnKeyMapper
            if (keysList != null) {
                for (key in keysList) {
                    // Keys missing from the mapper, or a null mapper, still get an entry, with a
                    // null value.
                    siteConfigMap[key] = keyMapper?.get(key)
                }
            }
        }
        return siteConfigMap
    }

    private fun getRNScreenParamsByName(
        context: Context,
        fileName: String
    ): Map<String, List<String>> {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds lists of strings
        // rather than a raw Map.
        val rnScreensMapType = object : TypeToken<Map<String, List<String>>>() {}.type
        val rnScreens = FileReaderUtils.getJsonStringFromRaw(context, fileName)
        val hashMap: Map<String, List<String>> =
            Gson().fromJson(rnScreens, rnScreensMapType)
        return hashMap
    }

    private fun getRNMappedScreenSiteConfigFileModelParamsByName(
        context: Context
    ): SiteConfigFileModel {
        val siteConfigFromJson =
            FileReaderUtils.getJsonStringFromRaw(context, SITE_CONFIG_FILE_NAME)
        // Gson fills fields by their JSON names. Absent sections stay null.
        return Gson().fromJson(siteConfigFromJson, SiteConfigFileModel::class.java)
    }
}
