/*
 * Binds the price criteria screen to its layout and view model class; the shared criteria activity
 * does everything else.
 */
package fr.valnodor.aoc2.ui.productslist.filter.filterpricecriteria

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.productslist.filter.FilterCriteriaActivity

/** Lists the price ranges of the current result to filter by. */
class FilterPriceCriteriaActivity : FilterCriteriaActivity<FilterPriceCriteriaActivityViewModelImpl>() {
    override val layoutId = R.layout.activity_filter_price_criteria
    override val viewModelClass = FilterPriceCriteriaActivityViewModelImpl::class.java
}
