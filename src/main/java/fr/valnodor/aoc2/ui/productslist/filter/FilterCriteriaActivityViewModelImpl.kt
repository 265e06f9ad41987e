/*
 * Holds a criteria screen's working copy of one refinement's values, read from the shared
 * FilterViewModelImpl in onViewReady. Taps and the clear action replace values with edited copies
 * and leave the shared filters untouched. Only the bottom button writes the ticked values back
 * through applyCriteria and tells the coordinator the criteria were applied. Subclasses choose the
 * attribute and whether only one value may be ticked.
 */
package fr.valnodor.aoc2.ui.productslist.filter

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl

/**
 * A criteria screen of the filters: the values of one refinement of the current result, which the
 * user ticks (one at a time when [singleChoice]); the toolbar's end text clears them and the
 * bottom button applies them to the shared filter state and closes the screen.
 */
abstract class FilterCriteriaActivityViewModelImpl(
    application: Application,
    coordinator: ShopCoordinatorImpl,
    protected val filterViewModel: FilterViewModelImpl,
    private val singleChoice: Boolean
) : BaseBottomButtonActivityViewModelImpl<ShopCoordinatorImpl>(application, coordinator) {

    val criteriaTitle = MutableLiveData<String?>()
    val values = MutableLiveData<List<LocalRefinementValue>>(emptyList())

    protected var attributeId: String? = null

    /** The refinement attribute the screen shows when its parameters name none. */
    protected abstract fun defaultAttributeId(): String?

    override fun onViewReady(jsonParams: String?) {
        // The params are a JSON object; with no params, the title stays null and the attribute
        // comes only from the subclass default.
        val params = jsonParams?.let { Gson().fromJson(it, Map::class.java) }
        criteriaTitle.value = params?.get("criteriaTitle") as? String
        // The subclass default wins; the criteriaId param is read only when defaultAttributeId
        // returns null.
        attributeId = defaultAttributeId() ?: params?.get("criteriaId") as? String
        values.value = filterViewModel.getCriteriaRefinements(attributeId).localRefinementValueList
        bottomButtonText.value = R.string.validate_button_text
    }

    /**
     * With singleChoice, tapping B in [A ticked, B] gives [A off, B on], and tapping A again
     * instead unticks it and leaves none ticked. Without singleChoice, only the tapped value
     * flips.
     */
    fun onValueClicked(position: Int) {
        val current = values.value ?: return
        values.value = current.mapIndexed { index, value ->
            when {
                index == position -> value.copy(isSelected = !value.isSelected)
                singleChoice -> value.copy(isSelected = false)
                else -> value
            }
        }
    }

    override fun onEndTextClicked() {
        // Clears the ticks on screen only; nothing reaches the shared filters until the bottom
        // button.
        values.value = values.value?.map { it.copy(isSelected = false) }
    }

    override fun onBottomButtonClicked() {
        // Only ticked values are passed, so the list is empty when none is ticked.
        filterViewModel.applyCriteria(attributeId, values.value.orEmpty().filter { it.isSelected })
        coordinator.onApplyCriteriaFilterClicked(this)
    }
}
