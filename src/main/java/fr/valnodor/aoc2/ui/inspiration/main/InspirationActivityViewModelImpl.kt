/*
 * Builds the inspiration screen's startup payload, serialising InternalBrowserData with Gson and
 * choosing its URL from shared preferences.
 */
package fr.valnodor.aoc2.ui.inspiration.main

import android.app.Application

import com.google.gson.Gson

import fr.valnodor.aoc2.data.profile.InternalBrowserData
import fr.valnodor.aoc2.ui.base.activity.BaseWebViewActivityViewModelImpl
import fr.valnodor.aoc2.ui.inspiration.InspirationCoordinatorImpl

class InspirationActivityViewModelImpl(
    application: Application,
    coordinator: InspirationCoordinatorImpl
) : 
    BaseWebViewActivityViewModelImpl<InspirationCoordinatorImpl>(application, coordinator),
    InspirationActivityViewModel {

    companion object {
        private const val TAG = "InspirationActivityViewModelImpl"
    }

    /**
     * In web view mode the URL comes from the local config key INSPIRATION_SMILE_URL, and a null
     * config or value returns null. Otherwise an empty URL is serialised, so a JSON string is
     * always returned.
     */
    fun getInspirationData(): String? {
        val gson = Gson()
        return if (aoc2SharedPreferences.shouldDisplayInspirationAsWebView) {
            aoc2SharedPreferences.localConfig?.getValue("INSPIRATION_SMILE_URL")
                ?.let { gson.toJson(InternalBrowserData("inspiration", it)) }
        } else {
            gson.toJson(InternalBrowserData("inspiration", ""))
        }
    }
}
