/*
 * Shows a store's details screen. onCreate inflates the layout through view binding, gets the view
 * model from Koin and registers LiveData observers, each of which fills, shows or hides one
 * section: address, attention message, city, open/closed dot, current day, weekly hours,
 * exceptional days, services pager, favorite icon and the error overlay. Taps on the two
 * expandable rows only call the view model, so what is displayed changes only through the observed
 * LiveData. onCreate must set the binding and viewModel before setObservers and setListeners run,
 * because both read those fields. The services adapter is released in onStop only when the
 * activity is finishing.
 */
package fr.valnodor.aoc2.ui.store.details

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.stores.remote.CServiceDetail
import fr.valnodor.aoc2.data.stores.remote.StoreOpeningHoursDays
import fr.valnodor.aoc2.databinding.ActivityStoreDetailsBinding
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivity
import fr.valnodor.aoc2.ui.custom.services.thumbnailservice.ServiceThumbnailView
import fr.valnodor.aoc2.utils.StoreUtils
import fr.valnodor.aoc2.utils.visibleOrGone
import org.koin.android.compat.ViewModelCompat

/**
 * Store details screen
 */
open class StoreDetailsActivity : BaseBottomButtonActivity<StoreDetailsActivityViewModelImpl>() {

    /**
     * Assigned first in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityStoreDetailsBinding: ActivityStoreDetailsBinding
    /**
     * Found by id rather than through the binding; if the layout has no included_oops view it
     * stays null and the showOopsScreen observer has no effect.
     */
    protected var oopsContainer: ConstraintLayout? = null

    /**
     * Kept as a field so onStop can release it; populateServices replaces it whenever a non-empty
     * services list arrives.
     */
    private var adapter: ServiceThumbnailViewPager2Adapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityStoreDetailsBinding = ActivityStoreDetailsBinding.inflate(layoutInflater)
        val view = activityStoreDetailsBinding.root
        setContentView(view)

        oopsContainer = findViewById(R.id.included_oops)

        // bottomBtn is a base-class field; it is pointed at the included bottom button before the
        // view model is bound.
        bottomBtn = activityStoreDetailsBinding.includedBottomButton.btBottom
        viewModel = ViewModelCompat.getViewModel(this, StoreDetailsActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        // Exposes the view model to data binding expressions in the layout.
        activityStoreDetailsBinding.viewModel = viewModel

        setObservers()

        setListeners()

        // Runs last, after observers and listeners are registered.
        viewReady(params)
    }

    override fun setObservers() {
        super.setObservers()

        /*
            Address.
         */
        viewModel.storeAddress.observe(this, { storeAddress ->
            if (storeAddress != null) {
                // A non-null value sets the text and shows the view, and null hides it. The
                // attention message and city observers follow the same pattern.
                activityStoreDetailsBinding.tvAddress.text = storeAddress
                activityStoreDetailsBinding.tvAddress.visibility = View.VISIBLE
            } else {
                activityStoreDetailsBinding.tvAddress.visibility = View.GONE
            }
        })

        /*
            Message attention.
         */
        viewModel.attentionMessage.observe(this, { attentionMessage ->
            if (attentionMessage != null) {
                // fromHtml(String) without flags is deprecated from API 24. It is used here so
                // that the message's HTML markup is rendered as styled text.
                @Suppress("DEPRECATION")
                activityStoreDetailsBinding.tvAttentionMessage.text =
                    Html.fromHtml(attentionMessage)
                activityStoreDetailsBinding.tvAttentionMessage.visibility = View.VISIBLE
            } else {
                activityStoreDetailsBinding.tvAttentionMessage.visibility = View.GONE
            }
        })

        /*
            City.
         */
        viewModel.city.observe(this, { city ->
            if (city != null) {
                activityStoreDetailsBinding.tvCity.text = city
                activityStoreDetailsBinding.tvCity.visibility = View.VISIBLE
            } else {
                activityStoreDetailsBinding.tvCity.visibility = View.GONE
            }
        })

        // The indicator is made visible in both cases; only the drawable changes, green for open
        // and red for closed.
        viewModel.isStoreOpen.observe(this, { isStoreOpen ->
            if (isStoreOpen) {
                activityStoreDetailsBinding.openCloseIconIndicator.setImageResource(R.drawable.ic_green_circle)
            } else {
                activityStoreDetailsBinding.openCloseIconIndicator.setImageResource(R.drawable.ic_red_circle)
            }
            activityStoreDetailsBinding.openCloseIconIndicator.visibility = View.VISIBLE
        })

        /*
            Set current day opening hours status data.
         */
        viewModel.currentDayState.observe(this, { currentDayState ->
            if (currentDayState != null) {
                // populateOpeningHoursDaysViews also writes tvCurrentDay, so whichever of the two
                // observers fires last decides the text.
                activityStoreDetailsBinding.tvCurrentDay.text = currentDayState.toString(this)
                activityStoreDetailsBinding.llIndicatorDayLayout.visibility = View.VISIBLE
            } else {
                activityStoreDetailsBinding.llIndicatorDayLayout.visibility = View.GONE
            }
        })

        // Arrow rotation is relative. Each non-null value adds 180 degrees and each null subtracts
        // 180, so the arrow's direction depends on values alternating.
        viewModel.exceptionalOpeningAndClosingDays.observe(this, { exceptionalOpeningAndClosingDays ->
            if (exceptionalOpeningAndClosingDays != null) {
                displayExceptionalOpeningAndClosingDays(exceptionalOpeningAndClosingDays)
                activityStoreDetailsBinding.tvExceptionalOpeningsAndClosingDays.visibility = View.VISIBLE
                activityStoreDetailsBinding.expandExceptionalDaysBtn.animate().rotationBy(180f).start()
            } else {
                // Clears any composing span before the view is hidden.
                activityStoreDetailsBinding.tvExceptionalOpeningsAndClosingDays.clearComposingText()
                activityStoreDetailsBinding.tvExceptionalOpeningsAndClosingDays.visibility = View.GONE
                activityStoreDetailsBinding.expandExceptionalDaysBtn.animate().rotationBy(-180f).start()
            }
        })

        /*
            Set services data.
         */
        viewModel.storeWithServicesDetails.observe(this, { storeWithServicesDetails ->
            populateServices(storeWithServicesDetails.cServiceDetails)
        })

        /*
            Set working days opening hours status data
         */
        viewModel.openingHoursDays.observe(this, { openingHoursDays ->
            if (openingHoursDays != null) {
                // Rotates the working-days arrow by the same relative ±180 degrees as the
                // exceptional-days arrow.
                populateOpeningHoursDaysViews(openingHoursDays)
                activityStoreDetailsBinding.openingHoursDaysCl.visibility = View.VISIBLE
                activityStoreDetailsBinding.expandWorkingDaysBtn.animate().rotationBy(180f).start()
            } else {
                activityStoreDetailsBinding.openingHoursDaysCl.visibility = View.GONE
                activityStoreDetailsBinding.expandWorkingDaysBtn.animate().rotationBy(-180f).start()
            }
        })

        // When this is false, the exceptional-day row becomes INVISIBLE and keeps its space in the
        // layout, while the separator and label become GONE.
        viewModel.hasExceptionalOpeningAndClosingDays.observe(this, { hasExceptionalOpeningAndClosingDays ->
            if (hasExceptionalOpeningAndClosingDays) {
                findViewById<View>(R.id.v_third_separator).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_exceptional_day_layout).visibility = View.VISIBLE
                activityStoreDetailsBinding.tvExceptionalOpeningsAndClosingDays.visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.v_third_separator).visibility = View.GONE
                findViewById<View>(R.id.ll_exceptional_day_layout).visibility = View.INVISIBLE
                activityStoreDetailsBinding.tvExceptionalOpeningsAndClosingDays.visibility = View.GONE
            }
        })

        viewModel.isFavorite.observe(this, { isFavorite ->
            if (isFavorite) {
                activityStoreDetailsBinding.favoriteStoreIv.setImageResource(R.drawable.ic_action_favorite_filled)
            } else {
                activityStoreDetailsBinding.favoriteStoreIv.setImageResource(R.drawable.ic_action_favorite)
            }
        })

        // Only a true value acts; false never hides an overlay that is already shown.
        viewModel.showOopsScreen.observe(this, { showOopsScreen ->
            if (showOopsScreen) {
                oopsContainer?.visibleOrGone(true)
            }
        })
    }

    /**
     * Builds the label text through StoreUtils, using the activity as context, and writes it into
     * the exceptional-days text view.
     */
    private fun displayExceptionalOpeningAndClosingDays(exceptionalOpeningDays: StoreUtils.OverviewData) {
        val exceptionalOpeningDaysLabel = StoreUtils.getExceptionalOpeningAndClosingDaysToDisplay(
            this, exceptionalOpeningDays
        )
        activityStoreDetailsBinding.tvExceptionalOpeningsAndClosingDays.text = exceptionalOpeningDaysLabel
    }

    /**
     * Runs before super.onStop. The adapter is released only when the activity is finishing, so an
     * onStop from backgrounding keeps it.
     */
    override fun onStop() {
        if (isFinishing) {
            adapter?.release()
        }
        super.onStop()
    }

    private fun populateServices(services: List<CServiceDetail>?) {
        // A null or empty list changes nothing, so the pager container and any earlier adapter
        // stay as they were.
        if (!services.isNullOrEmpty()) {
            activityStoreDetailsBinding.pagerContainer.visibility = View.VISIBLE
            // The cast throws ClassCastException if the view model does not implement
            // ServiceThumbnailListener. syncIndicators runs after the adapter is attached so that
            // the dots match its pages.
            adapter = ServiceThumbnailViewPager2Adapter(viewModel as ServiceThumbnailView.ServiceThumbnailListener, services)
            activityStoreDetailsBinding.vpServicePager.adapter = adapter
            activityStoreDetailsBinding.dotIndicator.syncIndicators()
        }
    }

    /**
     * Fills up to seven fixed rows from indices 0 to 6. getOrNull gives null text for missing
     * entries: for a 5-item list, tvDays6, tvDays7, tvOpeningHours6 and tvOpeningHours7 get null.
     * Entries past index 6 are ignored.
     */
    private fun populateOpeningHoursDaysViews(storeOpeningHoursDaysList: List<StoreOpeningHoursDays>) {
        /*
            First day is shown in the indicator together with its opening hours
         */
        activityStoreDetailsBinding.tvCurrentDay.text = getString(R.string.store_details_day_opening_hour, storeOpeningHoursDaysList.getOrNull(0)?.dayName?.toString(this), storeOpeningHoursDaysList.getOrNull(0)?.dayOpeningHours?.toString(this))

        // Rows 2 to 7 take entries 1 to 6; entry 0 goes only into tvCurrentDay above.
        activityStoreDetailsBinding.tvDays2.text = storeOpeningHoursDaysList.getOrNull(1)?.dayName?.toString(this)
        activityStoreDetailsBinding.tvDays3.text = storeOpeningHoursDaysList.getOrNull(2)?.dayName?.toString(this)
        activityStoreDetailsBinding.tvDays4.text = storeOpeningHoursDaysList.getOrNull(3)?.dayName?.toString(this)
        activityStoreDetailsBinding.tvDays5.text = storeOpeningHoursDaysList.getOrNull(4)?.dayName?.toString(this)
        activityStoreDetailsBinding.tvDays6.text = storeOpeningHoursDaysList.getOrNull(5)?.dayName?.toString(this)
        activityStoreDetailsBinding.tvDays7.text = storeOpeningHoursDaysList.getOrNull(6)?.dayName?.toString(this)
        activityStoreDetailsBinding.tvOpeningHours2.text = storeOpeningHoursDaysList.getOrNull(1)?.dayOpeningHours?.toString(this)
        activityStoreDetailsBinding.tvOpeningHours3.text = storeOpeningHoursDaysList.getOrNull(2)?.dayOpeningHours?.toString(this)
        activityStoreDetailsBinding.tvOpeningHours4.text = storeOpeningHoursDaysList.getOrNull(3)?.dayOpeningHours?.toString(this)
        activityStoreDetailsBinding.tvOpeningHours5.text = storeOpeningHoursDaysList.getOrNull(4)?.dayOpeningHours?.toString(this)
        activityStoreDetailsBinding.tvOpeningHours6.text = storeOpeningHoursDaysList.getOrNull(5)?.dayOpeningHours?.toString(this)
        activityStoreDetailsBinding.tvOpeningHours7.text = storeOpeningHoursDaysList.getOrNull(6)?.dayOpeningHours?.toString(this)
    }

    /**
     * The base class calls this when the bottom button is tapped; the action is delegated to the
     * view model.
     */
    override fun onBottomButtonClicked() {
        viewModel.onBottomButtonClicked()
    }

    /**
     * Called from onCreate after viewModel is assigned, since both click handlers call into it.
     */
    private fun setListeners() {
        activityStoreDetailsBinding.llExceptionalDayLayout.setOnClickListener {
            viewModel.onExpandExceptionalDaysBtnClick()
        }
        activityStoreDetailsBinding.llIndicatorDayLayout.setOnClickListener {
            viewModel.onExpandOpeningHoursDaysBtnClick()
        }
    }
}
