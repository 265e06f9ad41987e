/*
 * Records cookie consent for three trackers, each kept both as live state and in shared
 * preferences. Consent comes from the accept-all and refuse-all buttons, which also inform
 * TCPrivacy, or as a map of values through consentUpdated. The manage-settings button sets
 * goToTagCommanderSettings, the activity observes it to open the privacy center, and
 * consentUpdated resets it before routing.
 */
package fr.valnodor.aoc2.ui.cookiebanner

import android.app.Application
import android.content.Context
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tagcommander.lib.privacy.TCPrivacy

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.IntUtils

import java.lang.ref.WeakReference

/**
 * view model class for cookie banner activity
 */

class CookieBannerActivityViewModelImpl(application: Application, coordinator: AppCoordinatorImpl) :
        BaseWithToolbarActivityViewModelImpl<AppCoordinatorImpl>(application,
                                                                 coordinator),
        View.OnClickListener {
    companion object {
        private val TAG = "CookieBannerActivityViewModelImpl"
    }

    /**
     * Parsed from the same params JSON as the activity's copy; consentUpdated uses it to pick
     * onboarding or going back.
     */
    private var fromSplash: Boolean? = null
    override fun onViewReady(context: Context?, dataJson: String?) {
        // Only a weak reference is kept, so the view model does not keep the context alive.
        weakContext = WeakReference(context)
        onViewReady(dataJson)
        val type = object : TypeToken<Map<String, Any>>() {}.type
        val paramsMap: Map<*, *> = Gson().fromJson(dataJson, type)
        fromSplash = paramsMap["fromSplash"] as Boolean?
        TCPrivacy.getInstance().statViewPrivacyPoliciesFromBanner()
    }

    /* notify that the consent changed */
    override fun consentUpdated(map:Map<String,String>) {
        // Get the properties to update
        map.forEach { (key, value) ->
            // get the value of the concerned properties
            value?.let {
                // Each value must be an integer string such as "1"; anything else makes toInt
                // throw a NumberFormatException.
                val intValue = it.toInt()
                val boolValue = with(IntUtils) { intValue.toBoolean() }
                /* update the concerned data */
                when (key) {
                    "PRIVACY_VEN_2" -> consentToBatchCookies(boolValue)
                    "PRIVACY_VEN_4" -> consentToAppsFlyerCookies(boolValue)
                    "PRIVACY_VEN_8" -> consentToFirebaseAnalyticsCookies(boolValue)
                    else -> {Aoc2Log.e(TAG, "unknown cookie type")}
                }
            }
        }

        // give back hand once the settings screen has been used
        if (goToTagCommanderSettings.value==true) {
            goToTagCommanderSettings.value=(false)
            if (fromSplash==true) {
                coordinator.gotoOnboarding(this)
            } else {
                onBackPressed()
            }
        }


    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.btn_cookie_accept_all -> acceptAllCookies(true)
            R.id.btn_cookie_refuse_all -> acceptAllCookies(false)
            R.id.btn_cookie_manage_settings -> onCookieManageSettingsBtnClicked()
        }
    }

    var goToTagCommanderSettings = MutableLiveData(false)

    private fun onCookieManageSettingsBtnClicked() {
        goToTagCommanderSettings.value=(true)
    }

    private fun consentToBatchCookies(consentValue: Boolean) {
        enableBatch.value = consentValue
        aoc2SharedPreferences.setBatchCookies(consentValue)
    }

    private fun consentToFirebaseAnalyticsCookies(consentValue: Boolean) {
        enableFirebaseAnalyticsDataCollection.value = consentValue
        aoc2SharedPreferences.setFirebaseAnalyticsCookies(consentValue)
    }

    private fun consentToAppsFlyerCookies(consentValue: Boolean) {
        enableAppsFlyer.value = consentValue
        aoc2SharedPreferences.setAppsFlyerCookies(consentValue)
    }

    private fun acceptAllCookies(consentValue: Boolean) {
        if (consentValue) {
            // TCPrivacy is told first; the three local flags and their preferences then take the
            // same value.
            TCPrivacy.getInstance().acceptAllConsent()
        } else {
            TCPrivacy.getInstance().refuseAllConsent()
        }
        consentToBatchCookies(consentValue)
        consentToFirebaseAnalyticsCookies(consentValue)
        consentToAppsFlyerCookies(consentValue)

        // set the acceptCookies preference
        aoc2SharedPreferences.setAcceptAllConsent(consentValue)
        redirectCookieBanner()
    }

    /**
     * Goes to onboarding when isFirstTime returns true, otherwise finishes the activity; the
     * activity's onRestart also calls this after the privacy center.
     */
    fun redirectCookieBanner() {
        if (aoc2SharedPreferences.isFirstTime()) {
            coordinator.gotoOnboarding(this)
        } else {
            finishActivity()
        }
    }
}
