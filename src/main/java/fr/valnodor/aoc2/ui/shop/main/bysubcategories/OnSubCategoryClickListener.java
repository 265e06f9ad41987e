/*
 * Receives taps from the sub-category list: a sub-category row hands over its model, and a banner
 * row hands over only its deep link string.
 */
package fr.valnodor.aoc2.ui.shop.main.bysubcategories;

import fr.valnodor.aoc2.data.subcategories.local.LocalSubCategory;

public interface OnSubCategoryClickListener {
    void onSubCategoryClicked(LocalSubCategory subCategory);

    void onSubCategoryBannedClicked(String bannerDeepLink);
}
