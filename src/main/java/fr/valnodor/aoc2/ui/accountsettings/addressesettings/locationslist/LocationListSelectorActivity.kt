/*
 * Shows a scrollable list of locations, with a letter scroller tied to it, so the user can pick an
 * area or a city, and returns that choice to the calling activity. onCreate sets up the binding
 * and the Koin-provided view model before anything observes it. Each time the view model emits a
 * location type, the observer sets the toolbar title and rebuilds the adapter from the view
 * model's current location list. A click on a row puts the chosen name in the result intent, under
 * a key chosen by that type, and finishes the activity.
 */
package fr.valnodor.aoc2.ui.accountsettings.addressesettings.locationslist

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.accountsettings.addressesettings.local.LocationParams
import fr.valnodor.aoc2.databinding.ActivityLocationListSelectorBinding
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivity
import fr.valnodor.aoc2.ui.custom.letterscroller.LetterScroller

import org.koin.android.compat.ViewModelCompat

class LocationListSelectorActivity :
    BaseBottomButtonActivity<LocationListActivityViewModelImpl>(),
    LocationClickListener {

    private lateinit var activityLocationListSelectorBinding: ActivityLocationListSelectorBinding
    private lateinit var rvLocationList: RecyclerView
    private lateinit var lsLocationListLetterScroller: LetterScroller
    private lateinit var locationType : LocationParams.LocationType
    private lateinit var adapter : LocationListAdapter

    /**
     * The view model must be assigned and bound before setupViews and setObservers run, because
     * the observer casts and reads it; onViewReady comes last so anything it publishes already has
     * an observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityLocationListSelectorBinding = ActivityLocationListSelectorBinding.inflate(layoutInflater)
        setContentView(activityLocationListSelectorBinding.root)
        viewModel = ViewModelCompat.getViewModel(this, LocationListActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        activityLocationListSelectorBinding.viewModel = viewModel
        setupViews()
        setObservers()
        viewModel.onViewReady(this, params)
    }


    private fun setupViews() {
        toolbarShowEndIcon(false)
        rvLocationList = activityLocationListSelectorBinding.rvLocationsList
        lsLocationListLetterScroller = activityLocationListSelectorBinding.lsLocationLetterScroller

    }


    override fun setObservers() {
        super.setObservers()

        (viewModel as LocationListActivityViewModelImpl).locationType.observe(this, Observer {
            // Stored in a field because onLocationClicked reads it later; until the first emission
            // the lateinit field is unset, so a click before then would throw.
            locationType = it
            // For any type other than AREA or CITY the toolbar title is left as it was.
            when (locationType) {
                LocationParams.LocationType.AREA -> setToolbarTitleString(resources.getString(R.string.select_area_address_title))
                LocationParams.LocationType.CITY -> setToolbarTitleString(resources.getString(R.string.select_city_address_title))
                else -> {}
            }

            // The list is read straight from the view model when the type arrives rather than
            // carried by this LiveData, so it uses whatever list the view model holds at that
            // moment.
            setupAdapter((viewModel as LocationListActivityViewModelImpl).locationList)

        })

    }

    /**
     * Builds a new adapter with this activity as click listener and attaches the letter scroller
     * only after the adapter and layout manager are set; this runs on every location type
     * emission.
     */
    private fun setupAdapter(locations: List<LocationItem>) {
        adapter = LocationListAdapter(locations, this)
        rvLocationList.adapter = adapter
        rvLocationList.layoutManager = LinearLayoutManager(this)
        rvLocationList.addItemDecoration(LocationsDividerDecoration(this))
        lsLocationListLetterScroller.setRecyclerView(rvLocationList)

    }

    /**
     * Back handling is left entirely to the view model; super is not called, so the activity does
     * not close here by itself.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    companion object {

        private const val TAG = "LocationListSelectorActivity"
    }

    /**
     * For AREA the name goes under addressArea with code 588, and for CITY under addressCity with
     * code 587. The number is passed to setResult as the result code. Any other type keeps the
     * initial key and -1.
     */
    override fun onLocationClicked(location: String?) {
        val intent = Intent()
        var s = ""
        var requestCode = -1

        when(locationType) {
            LocationParams.LocationType.AREA -> {
                s = "addressArea"
                requestCode = 588
            }
            LocationParams.LocationType.CITY -> {
                s = "addressCity"
                requestCode = 587
            }
            else -> {}
        }
        intent.putExtra(s, location)
        setResult(requestCode, intent)
        finish()
    }


}
