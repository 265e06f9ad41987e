/*
 * Receives taps on a product tile, and on a marketing banner with that banner's link.
 */
package fr.valnodor.aoc2.ui.productslist;

import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;

public interface OnProductClickListener {
    void onProductClicked(LocalProductMainDetails product);

    void onMarketingBannerClicked(String bannerLink);
}
