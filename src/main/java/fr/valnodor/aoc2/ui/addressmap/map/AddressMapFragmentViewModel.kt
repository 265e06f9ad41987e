/*
 * Adds a text stream and a string-taking setIndex to the store fragment view model.
 */
package fr.valnodor.aoc2.ui.addressmap.map

import androidx.lifecycle.LiveData
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentViewModel

interface AddressMapFragmentViewModel : BaseStoreFragmentViewModel {
    val text: LiveData<String>
    fun setIndex(index: String)
}
