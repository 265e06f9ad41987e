/*
 * Base class for collection point pages that share one collection point view model, which is set
 * from outside. Once that model is set, loaded points go to populateCollectionPoints, error values
 * toggle the oops container, and load completion hides the black wait overlay. Subclasses override
 * the empty hooks and assign the two optional containers. When a container is null, the matching
 * show method does nothing.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main.base

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.collectionpoint.CollectionPointViewModel
import fr.valnodor.aoc2.data.collectionpoint.CollectionPointViewModelImpl
import fr.valnodor.aoc2.data.collectionpoint.local.LocalCollectionPoint
import fr.valnodor.aoc2.ui.base.fragment.BaseFragment
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.visibleOrGone

open class BaseCollectionPointFragment<VM : BaseCollectionPointFragmentViewModelImpl> : BaseFragment<VM>() {

    protected lateinit var collectionPointViewModel: CollectionPointViewModel

    protected var oopsContainer: ConstraintLayout? = null
    protected var searchCollectionPointContainer: ConstraintLayout? = null

    override fun setObservers() {
        super.setObservers()

        // Observers are only registered once the shared collection point view model has been set
        if (::collectionPointViewModel.isInitialized) {

            // Observers are tied to viewLifecycleOwner, so they stop delivering once the
            // fragment's view is destroyed.
            collectionPointViewModel.observablePackStationPickupPoints.observe(viewLifecycleOwner, Observer { collectionPoints ->

                populateCollectionPoints(collectionPoints)
            })

            collectionPointViewModel.observableOnLoadCollectionPointsError.observe(viewLifecycleOwner, Observer {

                // The error value doubles as the visibility flag: true shows the oops container
                // and false hides it.
                showOopsMessage(it)
            })

            collectionPointViewModel.observableOnLoadCollectionPointsFinished.observe(
                viewLifecycleOwner, Observer {

                    showWaitBlack(false)
                }
            )
        }
    }

    /**
     * The overlay is looked up in the current view on each call. Asking to show it when it is
     * missing logs an error, while hiding it when it is missing only logs at debug level.
     */
    fun showWaitBlack(showWait: Boolean) {
        val ll = view?.findViewById<LinearLayout>(R.id.ll_black_progress_bar_container)

        if (showWait && ll == null) {
            Aoc2Log.e(tag, "layout in " + this.javaClass + " is missing \"include @layout/ll_black_progress_bar_container\"")
        } else if (ll != null) {
            ll.visibleOrGone(showWait)
            Aoc2Log.d(tag, "showWaitBlack ll != null" + showWait)
        } else {
            Aoc2Log.d(tag, "showWaitBlack elsefalse")
        }
    }

    /**
     * This must run before setObservers; otherwise the isInitialized check skips every observer
     * and the fragment never reacts to loads.
     */
    fun setCollectionPointViewModel(collectionPointViewModel: CollectionPointViewModelImpl) {
        this.collectionPointViewModel = collectionPointViewModel
    }

    open fun populateCollectionPoints(collectionPoints: List<LocalCollectionPoint>) {}

    open fun onSelectedCollectionPointChanged(collectionPointName: String?) {}

    open fun onPermissionChecked() {}

    fun showSearchMessage(show: Boolean) {
        searchCollectionPointContainer?.apply { visibleOrGone(show) }
    }

    fun showOopsMessage(show: Boolean) {

        oopsContainer?.apply { visibleOrGone(show) }
    }
}
