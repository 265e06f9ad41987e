/*
 * Declares the actions of the product details screen: adding to the basket, opening the reviews,
 * sharing, reading the current variant id and taking a chosen click-and-collect store.
 */
package fr.valnodor.aoc2.ui.productdetails;

import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CDeliveryAvailabilityData;

/** The product details screen. */
public interface ProductDetailsViewModel {
    void onAddProductToBasketClicked();

    void onReviewsRatingStarsClicked();

    String getCurrentVariantId();

    void onSelectStoreForClickAndCollectSuccess(CDeliveryAvailabilityData deliveryAvailabilityData);

    void onShareProductIconClicked();
}
