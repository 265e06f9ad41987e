/*
 * Binds the brand criteria layout to its view model; the list, the toolbar and the apply button
 * all come from FilterCriteriaActivity.
 */
package fr.valnodor.aoc2.ui.productslist.filter.filterbrandcriteria

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.productslist.filter.FilterCriteriaActivity

/** Lists the brands of the current result to filter by. */
class FilterBrandCriteriaActivity : FilterCriteriaActivity<FilterBrandCriteriaActivityViewModelImpl>() {
    override val layoutId = R.layout.activity_filter_brand_criteria
    override val viewModelClass = FilterBrandCriteriaActivityViewModelImpl::class.java
}
