/*
 * Base fragment view model plus one call that loads all brands.
 */
package fr.valnodor.aoc2.ui.shop.main.bybrands;

import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModel;

public interface ShopByBrandsFragmentViewModel extends BaseFragmentViewModel {
    void getAllBrands();
}
