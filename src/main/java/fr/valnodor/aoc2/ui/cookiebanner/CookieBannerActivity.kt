/*
 * Shows the cookie consent banner and adapts it to how it was opened, using a fromSplash flag read
 * from the JSON params. The three buttons report straight to the view model. This activity only
 * observes goToTagCommanderSettings to launch the privacy center. The privacyCenterOpened flag
 * links that launch to onRestart, so coming back can still route when no consent update has done
 * so.
 */
package fr.valnodor.aoc2.ui.cookiebanner

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tagcommander.lib.privacy.TCPrivacyCenter

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityCookieBannerBinding
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity

import org.koin.android.compat.ViewModelCompat

/**
 * class for cookie banner activity
 */
class CookieBannerActivity:BaseWithToolbarActivity<CookieBannerActivityViewModelImpl>() {
    private lateinit var activityCookieBannerBinding: ActivityCookieBannerBinding
    /**
     * Null when params has no fromSplash key; every check compares with true, so null behaves like
     * false.
     */
    private var fromSplash: Boolean? = null
    /**
     * Set just before the privacy center starts and cleared on the next onRestart, so only the
     * restart after that launch can trigger routing.
     */
    private var privacyCenterOpened = false
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInAppMessagesLockedOnScreen = true

        // Fetched first because the coordinator binding, the data binding and the click listeners
        // all use it.
        viewModel = ViewModelCompat.getViewModel(this, CookieBannerActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)

        activityCookieBannerBinding = ActivityCookieBannerBinding.inflate(layoutInflater)

        setContentView(activityCookieBannerBinding.root)

        activityCookieBannerBinding.viewModel = viewModel
        setObservers()
        setListeners()
        setToolbar()
        viewReady(this, params)
        setupViews()
    }

    private fun setToolbar() {

        // The anonymous TypeToken subclass keeps the generic Map type for Gson; a JSON true or
        // false arrives as Boolean, so the cast below works.
        val type = object : TypeToken<Map<String, Any>>() {}.type
        val paramsMap: Map<*, *> = gson.fromJson(params, type)
        fromSplash = paramsMap["fromSplash"] as Boolean?
        if (fromSplash == true) {
            setToolbarTitleKey(R.string.COOKIE_BANNER_TITLE)
            toolbarShowStartIcon(false)
            toolbarShowEndIcon(false)
        } else {
            setToolbarTitleKey(R.string.my_account_set_cookies)
            setToolbarStartIcon(R.drawable.ic_left_arrow)
            toolbarShowStartIcon(true)
            toolbarShowEndIcon(true)
        }
    }

    override fun setObservers() {
        super.setObservers()
        val viewModelLocal = viewModel
        viewModelLocal.goToTagCommanderSettings.observe(this, {
            // Only true opens the privacy center; the false written back by consentUpdated does
            // nothing here.
            if (it) {
                val intent = Intent(this@CookieBannerActivity, TCPrivacyCenter::class.java)
                intent.putExtra("TC_Custom_Title",
                            resources.getString(R.string.COOKIE_SETTINGS_TITLE))
                viewModel.initTagCommander(this.application.applicationContext)
                // Flagged before startActivity so onRestart can tell the restart came from the
                // privacy center.
                privacyCenterOpened = true
                startActivity(intent)
            }
        })
    }

    /**
     * Returning from the privacy center restarts this activity, so routing is decided again here,
     * unless the consent update has already reset the flag and routed.
     */
    override fun onRestart() {
        super.onRestart()
        if (privacyCenterOpened) {
            privacyCenterOpened = false
            if (viewModel.goToTagCommanderSettings.value == true) {
                viewModel.redirectCookieBanner()
            }
        }
    }

    override fun onBackPressed() {
        // when opened from the splash screen, back asks the whole app to close
        if (fromSplash ==true) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("close_application"))
        } else {
            super.onBackPressed()
        }
    }

    private fun setListeners() {
        // The view model implements View.OnClickListener and tells the buttons apart by view id.
        activityCookieBannerBinding.btnCookieAcceptAll.setOnClickListener(viewModel)
        activityCookieBannerBinding.btnCookieManageSettings.setOnClickListener(viewModel)
        activityCookieBannerBinding.btnCookieRefuseAll.setOnClickListener(viewModel)
    }

    private fun setupViews() {
        val tv = findViewById<TextView>(R.id.tv_banner_description)
        tv.movementMethod = ScrollingMovementMethod()
        val htmlAsSpanned =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(getString(R.string.COOKIE_BANNER_DESCRIPTION_HTML),
                            Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(getString(R.string.COOKIE_BANNER_DESCRIPTION_HTML))
                }
        tv.text = htmlAsSpanned
    }
}
