/*
 * Defines the shop flow's navigation contract on top of AppCoordinator, with one method per
 * destination or user action. These cover product detail screens, the review, checkout and
 * engraving screens that take a params string, brand and category selection, search suggestions
 * and free search, banners and product-list filter criteria. The interface holds no state;
 * implementations decide how each call navigates. Most parameters are marked non-null, but brand
 * and price filter selection accept null and category filter deselection takes no argument.
 */
package fr.valnodor.aoc2.ui.shop.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.valnodor.aoc2.data.brands.local.LocalBrand;
import fr.valnodor.aoc2.data.categories.local.LocalCategory;
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails;
import fr.valnodor.aoc2.data.productsdetails.local.LocalPromotionBanner;
import fr.valnodor.aoc2.data.productsdetails.local.OtherInformationSection;
import fr.valnodor.aoc2.data.productsdetails.local.RNReviewsInitialData;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalBrandSuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalCategorySuggestion;
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinator;

public interface ShopCoordinator extends AppCoordinator {
    void goToSimpleTextActivity(OtherInformationSection otherInformationSection);
    /**
     * The RN-prefixed screens take a single params string rather than typed objects, so callers
     * build that string themselves.
     */
    void goToRNWriteReviewScreen(@NonNull String params);
    void goToRNReviewsScreen(@NonNull String params);
    void goToRNMainCheckoutScreen(@NonNull String params);
    void goToRNEngravingOptionsScreen(@NonNull String params);
    void onProductDetailsImageClicked(@NonNull String defaultImageUrl);
    void onCategorySuggestionSelected(@NonNull LocalCategorySuggestion categorySuggestion);
    void onRelevantResearchSuggestionClicked(@NonNull String relevantResearch);
    /**
     * Overloaded: one form takes a brand from a list, the other a brand suggestion from search;
     * the argument's static type picks the method.
     */
    void onBrandSelected(@NonNull LocalBrand brand);
    void onBrandSelected(@NonNull LocalBrandSuggestion brandSuggestion);
    void openInternalBrowserWithParams(@NonNull String url);
    void onProductFreeSearch(@NonNull String query);
    /**
     * Review and engraving clicks pass typed data, while the goTo variants above take a ready
     * params string.
     */
    void onWriteReviewClicked(@NonNull RNReviewsInitialData reviewsData);
    void onReviewsClicked(@NonNull RNReviewsInitialData reviewsData);
    void onProductEngravingOptionsClicked(@NonNull LocalFullProductDetails product);
    void onCategorySelected(@NonNull LocalCategory category);
    void onFilterCriteriaSelected(@NonNull String filterCriteria, @NonNull String filterOptionId);
    void onFilterCategoryCriteriaSelected(@NonNull String filterCriteria, @NonNull String filterOptionId);
    /**
     * Unlike the other filter calls, this one receives the calling view model instead of a key or
     * id.
     */
    void onApplyCriteriaFilterClicked(@NonNull BaseActivityViewModel activity);
    void onChooseDeliveryStoreClicked(@NonNull String params);
    void onMarketingBannerWithUrlClicked(@NonNull String medium);
    void onFilterCategoryCriteriaDeselected();
    void onApplyCategoryFilterClicked(@NonNull String typeKey);
    /**
     * A null brand id or price range is allowed here.
     */
    void onFilterBrandCriteriaSelected(@Nullable String brandId);
    void onPromoBannerClicked(@NonNull LocalPromotionBanner promotionBanner);
    void onFilterPriceCriteriaSelected(@Nullable String priceRange);
    void onFilterButtonClicked(@NonNull String typeKey, @NonNull String triggerKey);
}
