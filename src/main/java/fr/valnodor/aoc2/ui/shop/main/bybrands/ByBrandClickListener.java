/*
 * Receives brand row taps, and banner taps with the banner's deep link.
 */
package fr.valnodor.aoc2.ui.shop.main.bybrands;

import fr.valnodor.aoc2.data.brands.local.LocalBrand;

public interface ByBrandClickListener {
    void onBrandClicked(LocalBrand brand);

    void onBrandBannerClicked(String bannerDeepLink);
}
