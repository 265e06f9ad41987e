/*
 * Adds list page members to the base store fragment view model: a ready hook that does nothing by
 * default and a Boolean LiveData.
 */
package fr.valnodor.aoc2.ui.clickandcollect.main.list

import android.content.Context
import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentViewModel

interface ClickAndCollectListFragmentViewModel : BaseStoreFragmentViewModel {
    fun viewReady(context: Context) {}
    fun hasMoreForClickAndCollect(): MutableLiveData<Boolean>
}
