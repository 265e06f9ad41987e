/*
 * Hosts the booking screen in the web-view base activity. onCreate gets the view model through
 * Koin, binds it to the coordinator and sets observers. It then sets the toolbar text and calls
 * onViewReady with params last.
 */
package fr.valnodor.aoc2.ui.booking

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import fr.valnodor.aoc2.ui.base.activity.BaseWebViewActivity
import org.koin.android.compat.ViewModelCompat

class BookingActivity : BaseWebViewActivity<BookingActivityViewModelImpl>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelCompat.getViewModel(this, BookingActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        setObservers()
        // The toolbar text comes from the wording config key book-service-short; when no wording
        // config is stored, null is passed.
        setToolbarText(aoc2SharedPreferences.getWordingConfig()?.getValue("book-service-short"))
        viewModel.onViewReady(params)
    }


    /**
     * The delegate is created on first request and cached in appCompatDelegate, so every later
     * call returns that same instance.
     */
    override fun getDelegate(): AppCompatDelegate {
            if (appCompatDelegate == null) {
                appCompatDelegate = AppCompatDelegate.create(this, this)
            }
            return appCompatDelegate!!
    }

}
