/*
 * Parses the screen's JSON params into InternalBrowserData once the view is ready and posts the
 * URL for BaseWebViewActivity to load. The wait overlay stays on until the activity reports
 * onPageLoaded. Null params or an empty URL post nothing and do not show the overlay.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.app.Activity
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import fr.valnodor.aoc2.data.profile.InternalBrowserData
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl

/** Reads the page to show from the screen's params (InternalBrowserData as JSON) and posts its URL. */
open class BaseWebViewActivityViewModelImpl<C : AppCoordinatorImpl>(application: Application, coordinator: C) :
    BaseBottomNavigationActivityViewModelImpl<C>(application, coordinator) {

    val url = MutableLiveData<String>()

    override fun onViewReady(dataJson: String?) {
        super.onViewReady(dataJson)
        // Malformed JSON makes Gson throw here; only null params are skipped.
        val data = dataJson?.let { Gson().fromJson(it, InternalBrowserData::class.java) }
        data?.url?.takeIf { it.isNotEmpty() }?.let {
            showWaitWhite(true)
            url.value = it
        }
    }

    /** A page opened from another screen: back goes back to it, not to the home tab as a top-level screen's back does. */
    override fun onBackPressed(activity: Activity?) {
        onBackPressed()
    }

    fun onPageLoaded() {
        showWaitWhite(false)
    }
}
