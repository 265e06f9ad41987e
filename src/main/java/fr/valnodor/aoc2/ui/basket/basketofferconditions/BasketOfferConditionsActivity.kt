/*
 * Shows a promotion's legal conditions as HTML under a toolbar that has only a back-arrow start
 * icon. onCreate inflates the view binding, gets the view model through Koin and binds the
 * coordinator to it. It then attaches the observers and only after that passes the launch params
 * to onViewReady. The view model parses those params and publishes the title and the conditions
 * text, which this activity renders into the conditions TextView.
 */
package fr.valnodor.aoc2.ui.basket.basketofferconditions

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.core.text.HtmlCompat

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.databinding.ActivityBasketOfferConditionsBinding
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl

import org.koin.android.compat.ViewModelCompat

class BasketOfferConditionsActivity :
    BaseWithToolbarActivity<BasketOfferConditionsActivityViewModelImpl>() {

    /**
     * [ViewBinding] to work with this activity
     */
    private lateinit var activityBasketOfferConditionsBinding: ActivityBasketOfferConditionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before setContentView, and its viewModel variable is filled in
        // below once the view model is resolved.
        activityBasketOfferConditionsBinding = ActivityBasketOfferConditionsBinding.inflate(layoutInflater)
        setContentView(activityBasketOfferConditionsBinding.root)

        setToolbarStartIcon(R.drawable.ic_left_arrow)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)

        // Init view model
        viewModel = ViewModelCompat.getViewModel(this, BasketOfferConditionsActivityViewModelImpl::class.java)

        bindCoordinator(viewModel)
        activityBasketOfferConditionsBinding.viewModel = viewModel as BasketOfferConditionsActivityViewModelImpl
        // Observers are attached before onViewReady(params), so the conditions published there
        // reach displayConditions.
        setObservers()
        (viewModel as BasketOfferConditionsActivityViewModelImpl).onViewReady(params)
    }


    override fun setObservers() {
        super.setObservers()

        (viewModel as BasketOfferConditionsActivityViewModelImpl).conditions.observe(this) { conditions ->
            displayConditions(conditions)
        }
    }

    /**
     * A null string leaves the TextView unchanged, so it keeps whatever text the layout gives it.
     */
    private fun displayConditions(conditions: String?) {
        if (conditions != null) {
            // From API 24 the framework parser is used in compact mode; older devices go through
            // HtmlCompat in legacy mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.tv_conditions).text =
                    Html.fromHtml(conditions, Html.FROM_HTML_MODE_COMPACT)
            } else {
                findViewById<TextView>(R.id.tv_conditions).text =
                    HtmlCompat.fromHtml(conditions, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }
}
