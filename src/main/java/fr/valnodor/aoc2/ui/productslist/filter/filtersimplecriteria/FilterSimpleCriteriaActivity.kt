/*
 * Binds the simple criteria screen to its layout and view model class; the shared criteria
 * activity does everything else.
 */
package fr.valnodor.aoc2.ui.productslist.filter.filtersimplecriteria

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.productslist.filter.FilterCriteriaActivity

/** Lists the values of one refinement of the current result to filter by. */
class FilterSimpleCriteriaActivity : FilterCriteriaActivity<FilterSimpleCriteriaActivityViewModelImpl>() {
    override val layoutId = R.layout.activity_filter_simple_criteria
    override val viewModelClass = FilterSimpleCriteriaActivityViewModelImpl::class.java
}
