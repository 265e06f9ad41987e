/*
 * Contract shared by the screens that have a search bar. The view observes its LiveData fields to
 * start a search or a scan, to hide the scan icon and for the typed text. It also holds the scan
 * row used in the suggestions and a plain history flag.
 */
package fr.valnodor.aoc2.ui.shop.main.search

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.ui.base.activity.BaseBottomNavigationActivityViewModel

/** A bottom-navigation screen with the search bar and its suggestions panel. */
interface SearchableActivityViewModel : BaseBottomNavigationActivityViewModel {
    var startSearch: MutableLiveData<Boolean>
    var hideScanIcon: MutableLiveData<Boolean>
    var searchText: MutableLiveData<String>
    var startScan: MutableLiveData<Boolean>
    val scanItem: SuggestionsSearchListItem
    var isHistoryDisplayed: Boolean

    fun initSuggestionsWithScanAndHistory()

    /**
     * The activity may be null.
     */
    fun onBackButtonClicked(activity: Activity?)
}
