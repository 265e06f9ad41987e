package fr.valnodor.aoc2.ui.productslist.filter;

import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModel;

/** The filter screen: the refinements of a products list and the button that applies them. */
public interface FilterActivityViewModel extends BaseBottomButtonActivityViewModel {
}
