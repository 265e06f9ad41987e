/*
 * View model for the full-screen product image screen with a toolbar; it only passes the
 * application and shop coordinator to its base class.
 */
package fr.valnodor.aoc2.ui.productdetails;

import android.app.Application;

import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl;
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl;

public class ProductDetailsImageFullScreenActivityViewModelImpl extends BaseWithToolbarActivityViewModelImpl<ShopCoordinatorImpl> {

    public ProductDetailsImageFullScreenActivityViewModelImpl(Application app, ShopCoordinatorImpl coordinator) {
        super(app, coordinator);
    }
}
