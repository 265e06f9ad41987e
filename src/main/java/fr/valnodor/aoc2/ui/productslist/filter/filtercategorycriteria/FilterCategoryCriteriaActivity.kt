/*
 * Binds the category criteria layout to its view model; the list, the toolbar and the apply button
 * all come from FilterCriteriaActivity.
 */
package fr.valnodor.aoc2.ui.productslist.filter.filtercategorycriteria

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.productslist.filter.FilterCriteriaActivity

/** Lists the categories of the current result to filter by. */
class FilterCategoryCriteriaActivity : FilterCriteriaActivity<FilterCategoryCriteriaActivityViewModelImpl>() {
    override val layoutId = R.layout.activity_filter_category_criteria
    override val viewModelClass = FilterCategoryCriteriaActivityViewModelImpl::class.java
}
