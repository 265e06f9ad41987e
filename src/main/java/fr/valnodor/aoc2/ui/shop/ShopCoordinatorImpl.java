/*
 * Turns shop-side user actions into screen navigation. Each handler packs its inputs into a
 * payload, usually JSON made by the inherited gson instance, and passes it to the inherited
 * pushNewActivity under a string screen key. Some calls add a third JSON string giving a pageID
 * and template. Category, subcategory, brand, suggestion and free-text handlers all wrap a
 * ProductParentInfo in a ProductListInfo tagged with the Shop affinity and open the products list;
 * they differ only in which ProductParentInfo slots they fill. Filter handlers send small maps of
 * ids and titles, while review, engraving and checkout handlers forward JSON strings they receive.
 */
package fr.valnodor.aoc2.ui.shop;

import android.app.Activity;

import com.google.gson.GsonBuilder;

import fr.valnodor.aoc2.data.brands.local.LocalBrand;
import fr.valnodor.aoc2.data.categories.local.LocalCategory;
import fr.valnodor.aoc2.data.model.categories.BaseCategory;
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails;
import fr.valnodor.aoc2.data.productsdetails.local.LocalPromotionBanner;
import fr.valnodor.aoc2.data.productsdetails.local.OtherInformationSection;
import fr.valnodor.aoc2.data.productsdetails.local.RNReviewsInitialData;
import fr.valnodor.aoc2.data.productslist.local.ProductListInfo;
import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo;
import fr.valnodor.aoc2.data.profile.InternalBrowserData;
import fr.valnodor.aoc2.data.subcategories.local.LocalSubCategory;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalBrandSuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalCategorySuggestion;
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl;
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivity;
import fr.valnodor.aoc2.ui.productslist.ActivityAffinity;
import fr.valnodor.aoc2.ui.shop.main.ShopCoordinator;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.SerializationSecondaryExclusionStrategy;
import fr.valnodor.aoc2.utils.tracking.treestructure.CategoryEnvTemplate;

import java.util.HashMap;
import java.util.Map;

public class ShopCoordinatorImpl extends RNBaseCoordinatorImpl implements ShopCoordinator {

    /**
     * Log tag used by onNewState; it is a fixed literal rather than derived from this class's
     * name.
     */
    private static final String TAG = "BaseCoordinatorImpl";

    public ShopCoordinatorImpl() {
        // Sets the inherited state to shop and registers the main checkout key with
        // RNMainCheckoutActivity and a fixed cart-steps page descriptor, so the key pushed by
        // goToRNMainCheckoutScreen has an entry in this coordinator.
        state = "shop";
        register(BasketCoordinatorImpl.MAIN_CHECKOUT_SCREEN, new ActivityParams(RNMainCheckoutActivity.class, "{\"pageID\": \"cart steps\", \"template\": \"checkout\" }"));
    }

    @Override
    public void onNewState(String newState, String oldState) {
        Aoc2Log.d(TAG, "Going from state " + oldState + " to " + newState);
    }

    @Override
    public void onCategorySelected(LocalCategory category) {
        // For a top-level category, the id and name fill the first two slots, the name also fills
        // the top-category slot, and the template is TopCategory. A category named "Wines" gives
        // pageID "home Wines".
        ProductParentInfo productParentInfo = new ProductParentInfo(category.getId(), category.getName(), null, null, null, category.getName(), null, CategoryEnvTemplate.TopCategory);
        ProductListInfo productListInfo = new ProductListInfo(productParentInfo, ActivityAffinity.Shop);
        pushNewActivity("productsListActivity", gson.toJson(productListInfo), "{\"pageID\": \"home " + category.getName() + "\", \"template\": \"top category\" }");
    }

    public void onCategoryForLandingPageSelected(LocalCategory category) {
        // Categories with a landing page open the internal browser on the category's web view link
        // instead of a product list, and that same link becomes the pageID.
        final InternalBrowserData internalBrowserData = new InternalBrowserData("howtovideo", category.getCategoryWebViewLink(), null);
        pushNewActivity("shop.internalBrowser", gson.toJson(internalBrowserData), "{\"pageID\": \"" + category.getCategoryWebViewLink() + "\", \"template\": \"top category\" }");
    }

    public void onCategoryWithSubCategoriesSelected(LocalCategory category) {
        // Categories that own subcategories open the subcategory screen with the category wrapped
        // in a BaseCategory, not a product list.
        BaseCategory baseCategory = new BaseCategory();
        baseCategory.setCategory(category);
        pushNewActivity("shopSubCategoriesActivity", gson.toJson(baseCategory), "{\"pageID\": \"home " + category.getName() + "\", \"template\": \"category\" }");
    }

    public void onSubCategorySelected(LocalSubCategory subCategory, CategoryEnvTemplate categoryEnvTemplate) {
        // Unlike a top category, a subcategory fills the top-category and parent-category slots
        // from its own getters and takes its template from the caller.
        ProductParentInfo productParentInfo = new ProductParentInfo(subCategory.getId(), subCategory.getName(), null, null, null, subCategory.getTopCategory(), subCategory.getParentCategoryName(), categoryEnvTemplate);
        ProductListInfo productListInfo = new ProductListInfo(productParentInfo, ActivityAffinity.Shop);
        pushNewActivity("productsListActivity", gson.toJson(productListInfo), "{\"pageID\": \"home " + subCategory.getName() + "\", \"template\": \"sub category\" }");
    }

    @Override
    public void onBrandSelected(LocalBrand brand) {
        // Brand entries set only the name and the brand id, which goes in the third slot, leaving
        // the category id empty; both overloads share goToBrandActivity.
        goToBrandActivity(new ProductParentInfo(null, brand.getName(), brand.getId(), null, null, null, null, null));
    }

    @Override
    public void onBrandSelected(LocalBrandSuggestion brandSuggestion) {
        goToBrandActivity(new ProductParentInfo(null, brandSuggestion.getName(), brandSuggestion.getId(), null, null, null, null, null));
    }

    @Override
    public void onCategorySuggestionSelected(LocalCategorySuggestion categorySuggestion) {
        // Category suggestions set only id and name, with no top category or template, unlike
        // onCategorySelected.
        ProductParentInfo productParentInfo = new ProductParentInfo(categorySuggestion.getId(), categorySuggestion.getName(), null, null, null, null, null, null);
        ProductListInfo productListInfo = new ProductListInfo(productParentInfo, ActivityAffinity.Shop);
        pushNewActivity("productsListActivity", gson.toJson(productListInfo), "{\"pageID\": \"home " + categorySuggestion.getName() + "\", \"template\": \"category\" }");
    }

    @Override
    public void onRelevantResearchSuggestionClicked(String relevantResearchSuggestion) {
        goToProductListRelatedToQueryTerm(relevantResearchSuggestion);
    }

    @Override
    public void onProductFreeSearch(String queryTerm) {
        goToProductListRelatedToQueryTerm(queryTerm);
    }

    @Override
    public void onFilterButtonClicked(String categoryId, String queryTerm) {
        // The filter screen receives a JSON object holding the category id, e.g.
        // {"categoryId":"42"}.
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("categoryId", categoryId);
        pushNewActivity("filterActivity", gson.toJson(filterMap));
    }

    @Override
    public void onFilterBrandCriteriaSelected(String criteriaTitle) {
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("criteriaTitle", criteriaTitle);
        pushNewActivity("filterBrandCriteriaActivity", gson.toJson(filterMap));
    }

    @Override
    public void onFilterPriceCriteriaSelected(String criteriaTitle) {
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("criteriaTitle", criteriaTitle);
        pushNewActivity("filterPriceCriteriaActivity", gson.toJson(filterMap));
    }

    @Override
    public void onApplyCriteriaFilterClicked(BaseActivityViewModel baseActivityViewModel) {
        // Applying a criteria filter only closes the current screen; nothing new is pushed.
        finishCurrentActivity(baseActivityViewModel);
    }

    @Override
    public void onFilterCriteriaSelected(String criteriaTitle, String criteriaId) {
        // Notes criteria carry both the title and the id, while the brand and price criteria
        // handlers above send the title alone.
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("criteriaTitle", criteriaTitle);
        filterMap.put("criteriaId", criteriaId);
        pushNewActivity("filterNotesCriteriaActivity", gson.toJson(filterMap));
    }

    @Override
    public void onFilterCategoryCriteriaSelected(String criteriaTitle, String criteriaId) {
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("criteriaTitle", criteriaTitle);
        filterMap.put("criteriaId", criteriaId);
        pushNewActivity("filterCategoryCriteriaActivity", gson.toJson(filterMap));
    }

    @Override
    public void onApplyCategoryFilterClicked(String categoryId) {
        // Sends the same payload shape to the same screen key as onFilterButtonClicked.
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("categoryId", categoryId);
        pushNewActivity("filterActivity", gson.toJson(filterMap));
    }

    @Override
    public void onFilterCategoryCriteriaDeselected() {
        // Reopens the filter screen with a null payload, so no category id is passed on.
        pushNewActivity("filterActivity", null);
    }

    @Override
    public void onChooseDeliveryStoreClicked(String variantId) {
        Map<String, Object> storeMap = new HashMap<>();
        storeMap.put("variantId", variantId);
        // Marks the store choice as not started from checkout, alongside the variant the store is
        // chosen for.
        storeMap.put("isLaunchedFromCheckout", false);
        pushNewActivity("clickAndCollectActivity", gson.toJson(storeMap));
    }

    @Override
    public void goToSimpleTextActivity(OtherInformationSection otherInformationSection) {
        // The section object itself is serialized as the payload.
        pushNewActivity("ProductDetailsSimpleTextActivity", gson.toJson(otherInformationSection));
    }

    @Override
    public void goToRNReviewsScreen(String rnRemoteProductMainDetails) {
        // This handler and the two that follow expect already-serialized JSON and forward it
        // unchanged.
        pushNewActivity("RNProductReviewsActivity", rnRemoteProductMainDetails);
    }

    @Override
    public void goToRNEngravingOptionsScreen(String rnRemoteProductMainDetails) {
        pushNewActivity("RNProductEngravingOptionsActivity", rnRemoteProductMainDetails);
    }

    @Override
    public void goToRNWriteReviewScreen(String rnReviewsInitialDataJson) {
        pushNewActivity("RNProductWriteReviewActivity", rnReviewsInitialDataJson);
    }

    @Override
    public void goToRNMainCheckoutScreen(String rnMainCheckoutInitialDataJson) {
        // Uses the key registered in the constructor, so the checkout screen gets the cart-steps
        // page descriptor set there.
        pushNewActivity(BasketCoordinatorImpl.MAIN_CHECKOUT_SCREEN, rnMainCheckoutInitialDataJson);
    }

    @Override
    public void onMarketingBannerWithUrlClicked(String bannerLink) {
        final InternalBrowserData internalBrowserData = new InternalBrowserData(null, bannerLink, null);
        pushNewActivity("shop.internalBrowser", gson.toJson(internalBrowserData));
    }

    @Override
    public void onPromoBannerClicked(LocalPromotionBanner promotionBanner) {
        final String promotionBannerJsonString = gson.toJson(promotionBanner);
        // The banner is serialized whole and pushed under the inherited PROMO_BANNER_DETAILS_KEY.
        pushNewActivity(PROMO_BANNER_DETAILS_KEY, promotionBannerJsonString);
    }

    @Override
    public void onProductDetailsImageClicked(String imageUrl) {
        // The image URL itself is the payload, not a JSON object.
        pushNewActivity("productDetailsImageFullScreenActivity", imageUrl);
    }

    @Override
    public void gotoShop(BaseActivityViewModel baseActivityViewModel, Activity currentActivity, final String preselectType) {
    }

    @Override
    public void openInternalBrowserWithParams(String params) {
        // The caller supplies the full params string, which is pushed under the inherited
        // INTERNAL_BROWSER_KEY.
        pushNewActivity(INTERNAL_BROWSER_KEY, params);
    }

    @Override
    public void onReviewsClicked(RNReviewsInitialData rnReviewsInitialData) {
        // Serializes the review data here and reuses goToRNReviewsScreen, so both entry points
        // push the same key.
        goToRNReviewsScreen(gson.toJson(rnReviewsInitialData));
    }

    @Override
    public void onProductEngravingOptionsClicked(LocalFullProductDetails localFullProductDetails) {
        // Builds its own Gson with SerializationSecondaryExclusionStrategy instead of the shared
        // instance, so the fields that strategy excludes are left out of the engraving screen's
        // payload.
        final String localFullProductDetailsJson = new GsonBuilder()
                .addSerializationExclusionStrategy(new SerializationSecondaryExclusionStrategy())
                .create()
                .toJson(localFullProductDetails);

        pushNewActivity("RNProductEngravingOptionsActivity", localFullProductDetailsJson);
    }

    @Override
    public void onWriteReviewClicked(RNReviewsInitialData rnReviewsInitialData) {
        goToRNWriteReviewScreen(gson.toJson(rnReviewsInitialData));
    }

    /**
     * Shared by both brand overloads; the pageID is built from the info's parent name, with the
     * brands template.
     */
    private void goToBrandActivity(ProductParentInfo productParentInfo) {
        ProductListInfo productListInfo = new ProductListInfo(productParentInfo, ActivityAffinity.Shop);
        pushNewActivity("productsListActivity", gson.toJson(productListInfo), "{\"pageID\": \"home " + productParentInfo.getParentName() + "\", \"template\": \"brands\" }");
    }

    private void goToProductListRelatedToQueryTerm(String queryTermProduct) {
        // Free text and relevant-search suggestions fill only the fourth slot, the query term, so
        // the list depends on the search term alone, and no page descriptor is sent.
        ProductParentInfo productParentInfo = new ProductParentInfo(null, null, null, queryTermProduct, null, null, null, null);
        ProductListInfo productListInfo = new ProductListInfo(productParentInfo, ActivityAffinity.Shop);
        pushNewActivity("productsListActivity", gson.toJson(productListInfo));
    }
}
