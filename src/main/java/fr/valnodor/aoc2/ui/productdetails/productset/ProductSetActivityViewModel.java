package fr.valnodor.aoc2.ui.productdetails.productset;

import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModel;
import fr.valnodor.aoc2.ui.custom.productset.CustomProductSetClickListener;

/** The product set screen: its looks, the chosen variant of each and the basket button. */
public interface ProductSetActivityViewModel extends BaseWithToolbarActivityViewModel, CustomProductSetClickListener {
    void onAddProductToBasketClicked();

    void onValidateNewProductSetLookVariantClicked();

    void onNotifyMeProductSetLookClicked();
}
