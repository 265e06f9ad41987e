/*
 * Maps Android layout resource ids to data-binding classes for 48 layouts, and translates between
 * layout tag strings, resource ids and binding-variable names. A resource id first goes through
 * INTERNAL_LAYOUT_ID_LOOKUP, which turns it into a small internal number from 1 to 48. That number
 * picks a switch case, and the case builds the matching binding class only if the view's tag is
 * the exact string expected for that layout. getLayoutId runs the other way, from such a tag
 * string back to a resource id, using a second table that holds the same strings. Every table is
 * static and filled once, so instances share all state and differ in nothing.
 */
package fr.valnodor.aoc2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.databinding.ActivityAdressMapBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityBasketBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityBasketCodepromosBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityBasketOfferConditionsBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityClickAndCollectBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityClickAndCollectSearchingBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityCollectionPointBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityCollectionPointSearchingBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityCookieBannerBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityFilterBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityFilterBrandCriteriaBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityFilterCategoryCriteriaBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityFilterPriceCriteriaBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityFilterSimpleCriteriaBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityHomeCardsBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityInspirationBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityKlarnaBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityLocationListSelectorBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityMyOffersBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityOnboardingBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityPreferredBrandBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityProductDetailsBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityProductSetBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityProductsListBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityPromoBannerDetailsBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityShareWishlistBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityShopBindingImpl;
import fr.valnodor.aoc2.databinding.ActivitySplashBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityStoreBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityStoreDetailsBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityStoreSearchingBindingImpl;
import fr.valnodor.aoc2.databinding.ActivitySubCategoriesBindingImpl;
import fr.valnodor.aoc2.databinding.ActivityWishlistProductsBindingImpl;
import fr.valnodor.aoc2.databinding.CustomBlackToolbarBlackBindingImpl;
import fr.valnodor.aoc2.databinding.CustomFilterCriteriaToolbarBindingImpl;
import fr.valnodor.aoc2.databinding.CustomFilterToolbarBindingImpl;
import fr.valnodor.aoc2.databinding.CustomPackstationPointItemViewBindingImpl;
import fr.valnodor.aoc2.databinding.CustomRelayPointItemViewBindingImpl;
import fr.valnodor.aoc2.databinding.CustomTextScheduleViewBindingImpl;
import fr.valnodor.aoc2.databinding.CustomTransparentToolbarBindingImpl;
import fr.valnodor.aoc2.databinding.CustomWhiteToolbarNoIconsBindingImpl;
import fr.valnodor.aoc2.databinding.CustomWhiteToolbarTextEndBindingImpl;
import fr.valnodor.aoc2.databinding.Dsp1ActivityBindingImpl;
import fr.valnodor.aoc2.databinding.FragmentBasketFilledBindingImpl;
import fr.valnodor.aoc2.databinding.FragmentCollectionPointListBindingImpl;
import fr.valnodor.aoc2.databinding.FragmentCollectionPointMapBindingImpl;
import fr.valnodor.aoc2.databinding.MainWhiteToolbarBindingImpl;
import fr.valnodor.aoc2.databinding.RnActivityPurchaseHistoryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every field is static final, so any number of instances behave the same and need no setup before
 * a call.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    
    /**
     * Internal numbers run from 1 to 48 with no gaps, and 0 is never used. getDataBinder reads 0
     * from INTERNAL_LAYOUT_ID_LOOKUP as "layout not found". Adding a layout takes four matching
     * steps: a new positive number here, a put in the static block, a switch case in
     * getDataBinder, and an entry in InnerLayoutIdLookup.
     */
    private static final int LAYOUT_ACTIVITYADRESSMAP = 1;

    private static final int LAYOUT_ACTIVITYBASKET = 2;

    private static final int LAYOUT_ACTIVITYBASKETCODEPROMOS = 3;

    private static final int LAYOUT_ACTIVITYBASKETOFFERCONDITIONS = 4;

    private static final int LAYOUT_ACTIVITYCLICKANDCOLLECT = 5;

    private static final int LAYOUT_ACTIVITYCLICKANDCOLLECTSEARCHING = 6;

    private static final int LAYOUT_ACTIVITYCOLLECTIONPOINT = 7;

    private static final int LAYOUT_ACTIVITYCOLLECTIONPOINTSEARCHING = 8;

    private static final int LAYOUT_ACTIVITYCOOKIEBANNER = 9;

    private static final int LAYOUT_ACTIVITYFILTER = 10;

    private static final int LAYOUT_ACTIVITYFILTERBRANDCRITERIA = 11;

    private static final int LAYOUT_ACTIVITYFILTERCATEGORYCRITERIA = 12;

    private static final int LAYOUT_ACTIVITYFILTERPRICECRITERIA = 13;

    private static final int LAYOUT_ACTIVITYFILTERSIMPLECRITERIA = 14;

    private static final int LAYOUT_ACTIVITYHOMECARDS = 15;

    private static final int LAYOUT_ACTIVITYINSPIRATION = 16;

    private static final int LAYOUT_ACTIVITYKLARNA = 17;

    private static final int LAYOUT_ACTIVITYLOCATIONLISTSELECTOR = 18;

    private static final int LAYOUT_ACTIVITYMYOFFERS = 19;

    private static final int LAYOUT_ACTIVITYONBOARDING = 20;

    private static final int LAYOUT_ACTIVITYPREFERREDBRAND = 21;

    private static final int LAYOUT_ACTIVITYPRODUCTDETAILS = 22;

    /**
     * 23 and 24 have names that differ by one letter. Only the distinct resource ids and the
     * distinct tag strings ("activity_product_set" versus "activity_products_list") keep the two
     * apart.
     */
    private static final int LAYOUT_ACTIVITYPRODUCTSET = 23;

    private static final int LAYOUT_ACTIVITYPRODUCTSLIST = 24;

    private static final int LAYOUT_ACTIVITYPROMOBANNERDETAILS = 25;

    private static final int LAYOUT_ACTIVITYSHAREWISHLIST = 26;

    private static final int LAYOUT_ACTIVITYSHOP = 27;

    private static final int LAYOUT_ACTIVITYSPLASH = 28;

    private static final int LAYOUT_ACTIVITYSTORE = 29;

    private static final int LAYOUT_ACTIVITYSTOREDETAILS = 30;

    private static final int LAYOUT_ACTIVITYSTORESEARCHING = 31;

    private static final int LAYOUT_ACTIVITYSUBCATEGORIES = 32;

    private static final int LAYOUT_ACTIVITYWISHLISTPRODUCTS = 33;

    private static final int LAYOUT_CUSTOMBLACKTOOLBARBLACK = 34;

    private static final int LAYOUT_CUSTOMFILTERCRITERIATOOLBAR = 35;

    private static final int LAYOUT_CUSTOMFILTERTOOLBAR = 36;

    private static final int LAYOUT_CUSTOMPACKSTATIONPOINTITEMVIEW = 37;

    private static final int LAYOUT_CUSTOMRELAYPOINTITEMVIEW = 38;

    private static final int LAYOUT_CUSTOMTEXTSCHEDULEVIEW = 39;

    private static final int LAYOUT_CUSTOMTRANSPARENTTOOLBAR = 40;

    private static final int LAYOUT_CUSTOMWHITETOOLBARNOICONS = 41;

    private static final int LAYOUT_CUSTOMWHITETOOLBARTEXTEND = 42;

    private static final int LAYOUT_DSP1ACTIVITY = 43;

    private static final int LAYOUT_FRAGMENTBASKETFILLED = 44;

    private static final int LAYOUT_FRAGMENTCOLLECTIONPOINTLIST = 45;

    private static final int LAYOUT_FRAGMENTCOLLECTIONPOINTMAP = 46;

    private static final int LAYOUT_MAINWHITETOOLBAR = 47;

    /**
     * The highest number, 48, equals the initial capacity given to both lookup tables. Both tables
     * grow if more entries are added, so the capacity is only a sizing hint.
     */
    private static final int LAYOUT_RNACTIVITYPURCHASEHISTORY = 48;

    /**
     * Keyed by R.layout resource id, valued by the internal numbers above. SparseIntArray stores
     * int keys without boxing, and get(key) returns 0 for a missing key. That is why the internal
     * numbers start at 1.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);

    static {
        // Each put pairs one R.layout id with its own constant. If two layouts shared a number,
        // both would land in the same switch case, and views of the second layout would always
        // fail that case's tag check and throw.
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_adress_map, LAYOUT_ACTIVITYADRESSMAP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_basket, LAYOUT_ACTIVITYBASKET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_basket_codepromos, LAYOUT_ACTIVITYBASKETCODEPROMOS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_basket_offer_conditions, LAYOUT_ACTIVITYBASKETOFFERCONDITIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_click_and_collect, LAYOUT_ACTIVITYCLICKANDCOLLECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_click_and_collect_searching, LAYOUT_ACTIVITYCLICKANDCOLLECTSEARCHING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_collection_point, LAYOUT_ACTIVITYCOLLECTIONPOINT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_collection_point_searching, LAYOUT_ACTIVITYCOLLECTIONPOINTSEARCHING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_cookie_banner, LAYOUT_ACTIVITYCOOKIEBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_filter, LAYOUT_ACTIVITYFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_filter_brand_criteria, LAYOUT_ACTIVITYFILTERBRANDCRITERIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_filter_category_criteria, LAYOUT_ACTIVITYFILTERCATEGORYCRITERIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_filter_price_criteria, LAYOUT_ACTIVITYFILTERPRICECRITERIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_filter_simple_criteria, LAYOUT_ACTIVITYFILTERSIMPLECRITERIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_home_cards, LAYOUT_ACTIVITYHOMECARDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_inspiration, LAYOUT_ACTIVITYINSPIRATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_klarna, LAYOUT_ACTIVITYKLARNA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_location_list_selector, LAYOUT_ACTIVITYLOCATIONLISTSELECTOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_my_offers, LAYOUT_ACTIVITYMYOFFERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_preferred_brand, LAYOUT_ACTIVITYPREFERREDBRAND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_product_details, LAYOUT_ACTIVITYPRODUCTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_product_set, LAYOUT_ACTIVITYPRODUCTSET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_products_list, LAYOUT_ACTIVITYPRODUCTSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_promo_banner_details, LAYOUT_ACTIVITYPROMOBANNERDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_share_wishlist, LAYOUT_ACTIVITYSHAREWISHLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_shop, LAYOUT_ACTIVITYSHOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_store, LAYOUT_ACTIVITYSTORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_store_details, LAYOUT_ACTIVITYSTOREDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_store_searching, LAYOUT_ACTIVITYSTORESEARCHING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_sub_categories, LAYOUT_ACTIVITYSUBCATEGORIES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.activity_wishlist_products, LAYOUT_ACTIVITYWISHLISTPRODUCTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.custom_black_toolbar_black, LAYOUT_CUSTOMBLACKTOOLBARBLACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.custom_filter_criteria_toolbar, LAYOUT_CUSTOMFILTERCRITERIATOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.custom_filter_toolbar, LAYOUT_CUSTOMFILTERTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.custom_packstation_point_item_view, LAYOUT_CUSTOMPACKSTATIONPOINTITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.custom_relay_point_item_view, LAYOUT_CUSTOMRELAYPOINTITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.custom_text_schedule_view, LAYOUT_CUSTOMTEXTSCHEDULEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.custom_transparent_toolbar, LAYOUT_CUSTOMTRANSPARENTTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.custom_white_toolbar_no_icons, LAYOUT_CUSTOMWHITETOOLBARNOICONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.custom_white_toolbar_text_end, LAYOUT_CUSTOMWHITETOOLBARTEXTEND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.dsp1_activity, LAYOUT_DSP1ACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.fragment_basket_filled, LAYOUT_FRAGMENTBASKETFILLED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.fragment_collection_point_list, LAYOUT_FRAGMENTCOLLECTIONPOINTLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.fragment_collection_point_map, LAYOUT_FRAGMENTCOLLECTIONPOINTMAP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.main_white_toolbar, LAYOUT_MAINWHITETOOLBAR);
        // Last of 48 puts. The static block runs once, when the class is initialized, so the table
        // is complete before any getDataBinder call can read it.
        INTERNAL_LAYOUT_ID_LOOKUP.put(fr.valnodor.aoc2.R.layout.rn_activity_purchase_history, LAYOUT_RNACTIVITYPURCHASEHISTORY);
    }

    /**
     * Builds the binding for one inflated root view. It returns null when layoutId is not one of
     * the 48 known layouts. It throws RuntimeException when the view has no tag, and
     * IllegalArgumentException when the tag names a different layout than layoutId. Otherwise it
     * returns a new instance of the binding class for that layout, built from the given component
     * and view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: layoutId = R.layout.activity_basket gives 2. A resource id that was never put
        // in the table gives 0.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A result of 0 means a miss, so control skips straight to return null without reading the
        // view's tag at all. A view from an unknown layout therefore never causes an exception
        // here.
        if(localizedLayoutId > 0) {
            // The tag is read only once the layout is known to belong to this mapper. It is the
            // layout identity the view carries, and it is compared against the layout the caller
            // claims.
            final Object tag = view.getTag();
            // A view without a tag cannot be matched to any layout. The method fails here instead
            // of building a binding on a view whose layout is unconfirmed.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case returns a binding or throws, and none breaks out. The table only holds the
            // values 1 to 48 and each has a case, so the final return null is reached only through
            // the miss at the check above.
            switch(localizedLayoutId) {
                // Example: layoutId = R.layout.activity_adress_map with a view tagged
                // "layout/activity_adress_map_0" returns a new ActivityAdressMapBindingImpl. The
                // same layoutId with a view tagged "layout/activity_basket_0" throws instead.
                case  LAYOUT_ACTIVITYADRESSMAP: {
                    // equals is called on the string literal, not on the tag. A tag of another
                    // type, such as an Integer, just compares false and reaches the
                    // IllegalArgumentException rather than causing a ClassCastException.
                    if ("layout/activity_adress_map_0".equals(tag)) {
                        return new ActivityAdressMapBindingImpl(component, view);
                    }
                    // The message carries the tag actually received. When a view is paired with
                    // the wrong layout id, the message shows which layout the view really came
                    // from.
                    throw new IllegalArgumentException("The tag for activity_adress_map is invalid. Received: " + tag);
                }
                // Same pattern as above: a match gives a new ActivityBasketBindingImpl, and any
                // other tag throws. The tag must equal the literal exactly, including the
                // "layout/" prefix and the "_0" suffix.
                case  LAYOUT_ACTIVITYBASKET: {
                    if ("layout/activity_basket_0".equals(tag)) {
                        return new ActivityBasketBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_basket is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYBASKETCODEPROMOS: {
                    if ("layout/activity_basket_codepromos_0".equals(tag)) {
                        return new ActivityBasketCodepromosBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_basket_codepromos is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYBASKETOFFERCONDITIONS: {
                    if ("layout/activity_basket_offer_conditions_0".equals(tag)) {
                        return new ActivityBasketOfferConditionsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_basket_offer_conditions is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCLICKANDCOLLECT: {
                    if ("layout/activity_click_and_collect_0".equals(tag)) {
                        return new ActivityClickAndCollectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_click_and_collect is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCLICKANDCOLLECTSEARCHING: {
                    if ("layout/activity_click_and_collect_searching_0".equals(tag)) {
                        return new ActivityClickAndCollectSearchingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_click_and_collect_searching is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCOLLECTIONPOINT: {
                    if ("layout/activity_collection_point_0".equals(tag)) {
                        return new ActivityCollectionPointBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_collection_point is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCOLLECTIONPOINTSEARCHING: {
                    if ("layout/activity_collection_point_searching_0".equals(tag)) {
                        return new ActivityCollectionPointSearchingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_collection_point_searching is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCOOKIEBANNER: {
                    if ("layout/activity_cookie_banner_0".equals(tag)) {
                        return new ActivityCookieBannerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cookie_banner is invalid. Received: " + tag);
                }
                // The filter layouts in this and the next four cases have tags that share the
                // prefix "layout/activity_filter". The exact comparison means
                // "layout/activity_filter_brand_criteria_0" never satisfies this case, even though
                // it starts with the same text.
                case  LAYOUT_ACTIVITYFILTER: {
                    if ("layout/activity_filter_0".equals(tag)) {
                        return new ActivityFilterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_filter is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFILTERBRANDCRITERIA: {
                    if ("layout/activity_filter_brand_criteria_0".equals(tag)) {
                        return new ActivityFilterBrandCriteriaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_filter_brand_criteria is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFILTERCATEGORYCRITERIA: {
                    if ("layout/activity_filter_category_criteria_0".equals(tag)) {
                        return new ActivityFilterCategoryCriteriaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_filter_category_criteria is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFILTERPRICECRITERIA: {
                    if ("layout/activity_filter_price_criteria_0".equals(tag)) {
                        return new ActivityFilterPriceCriteriaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_filter_price_criteria is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFILTERSIMPLECRITERIA: {
                    if ("layout/activity_filter_simple_criteria_0".equals(tag)) {
                        return new ActivityFilterSimpleCriteriaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_filter_simple_criteria is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHOMECARDS: {
                    if ("layout/activity_home_cards_0".equals(tag)) {
                        return new ActivityHomeCardsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home_cards is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYINSPIRATION: {
                    if ("layout/activity_inspiration_0".equals(tag)) {
                        return new ActivityInspirationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_inspiration is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYKLARNA: {
                    if ("layout/activity_klarna_0".equals(tag)) {
                        return new ActivityKlarnaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_klarna is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOCATIONLISTSELECTOR: {
                    if ("layout/activity_location_list_selector_0".equals(tag)) {
                        return new ActivityLocationListSelectorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_location_list_selector is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMYOFFERS: {
                    if ("layout/activity_my_offers_0".equals(tag)) {
                        return new ActivityMyOffersBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_offers is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYONBOARDING: {
                    if ("layout/activity_onboarding_0".equals(tag)) {
                        return new ActivityOnboardingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPREFERREDBRAND: {
                    if ("layout/activity_preferred_brand_0".equals(tag)) {
                        return new ActivityPreferredBrandBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_preferred_brand is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPRODUCTDETAILS: {
                    if ("layout/activity_product_details_0".equals(tag)) {
                        return new ActivityProductDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_product_details is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPRODUCTSET: {
                    if ("layout/activity_product_set_0".equals(tag)) {
                        return new ActivityProductSetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_product_set is invalid. Received: " + tag);
                }
                // Compare with the case for 23. A view tagged "layout/activity_product_set_0" sent
                // with R.layout.activity_products_list fails here and throws, rather than being
                // built as the wrong binding.
                case  LAYOUT_ACTIVITYPRODUCTSLIST: {
                    if ("layout/activity_products_list_0".equals(tag)) {
                        return new ActivityProductsListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_products_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPROMOBANNERDETAILS: {
                    if ("layout/activity_promo_banner_details_0".equals(tag)) {
                        return new ActivityPromoBannerDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_promo_banner_details is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSHAREWISHLIST: {
                    if ("layout/activity_share_wishlist_0".equals(tag)) {
                        return new ActivityShareWishlistBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_share_wishlist is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSHOP: {
                    if ("layout/activity_shop_0".equals(tag)) {
                        return new ActivityShopBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_shop is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSPLASH: {
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new ActivitySplashBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSTORE: {
                    if ("layout/activity_store_0".equals(tag)) {
                        return new ActivityStoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_store is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSTOREDETAILS: {
                    if ("layout/activity_store_details_0".equals(tag)) {
                        return new ActivityStoreDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_store_details is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSTORESEARCHING: {
                    if ("layout/activity_store_searching_0".equals(tag)) {
                        return new ActivityStoreSearchingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_store_searching is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSUBCATEGORIES: {
                    if ("layout/activity_sub_categories_0".equals(tag)) {
                        return new ActivitySubCategoriesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sub_categories is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWISHLISTPRODUCTS: {
                    if ("layout/activity_wishlist_products_0".equals(tag)) {
                        return new ActivityWishlistProductsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_wishlist_products is invalid. Received: " + tag);
                }
                // The toolbar and item-view layouts in the cases below use the same tag rule as
                // the activity layouts. Only the one literal per case is accepted.
                case  LAYOUT_CUSTOMBLACKTOOLBARBLACK: {
                    if ("layout/custom_black_toolbar_black_0".equals(tag)) {
                        return new CustomBlackToolbarBlackBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_black_toolbar_black is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMFILTERCRITERIATOOLBAR: {
                    if ("layout/custom_filter_criteria_toolbar_0".equals(tag)) {
                        return new CustomFilterCriteriaToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_filter_criteria_toolbar is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMFILTERTOOLBAR: {
                    if ("layout/custom_filter_toolbar_0".equals(tag)) {
                        return new CustomFilterToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_filter_toolbar is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMPACKSTATIONPOINTITEMVIEW: {
                    if ("layout/custom_packstation_point_item_view_0".equals(tag)) {
                        return new CustomPackstationPointItemViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_packstation_point_item_view is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMRELAYPOINTITEMVIEW: {
                    if ("layout/custom_relay_point_item_view_0".equals(tag)) {
                        return new CustomRelayPointItemViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_relay_point_item_view is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMTEXTSCHEDULEVIEW: {
                    if ("layout/custom_text_schedule_view_0".equals(tag)) {
                        return new CustomTextScheduleViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_text_schedule_view is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMTRANSPARENTTOOLBAR: {
                    if ("layout/custom_transparent_toolbar_0".equals(tag)) {
                        return new CustomTransparentToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_transparent_toolbar is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMWHITETOOLBARNOICONS: {
                    if ("layout/custom_white_toolbar_no_icons_0".equals(tag)) {
                        return new CustomWhiteToolbarNoIconsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_white_toolbar_no_icons is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMWHITETOOLBARTEXTEND: {
                    if ("layout/custom_white_toolbar_text_end_0".equals(tag)) {
                        return new CustomWhiteToolbarTextEndBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_white_toolbar_text_end is invalid. Received: " + tag);
                }
                // The tag literal and the binding class name here must stay in line with the
                // entries for the same layout in the static block and in InnerLayoutIdLookup.
                // Changing one alone makes this case throw for every view of the layout.
                case  LAYOUT_DSP1ACTIVITY: {
                    if ("layout/dsp1_activity_0".equals(tag)) {
                        return new Dsp1ActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dsp1_activity is invalid. Received: " + tag);
                }
                // Fragment layouts go through the same single-view path as activity layouts.
                // Nothing in this mapper treats them differently.
                case  LAYOUT_FRAGMENTBASKETFILLED: {
                    if ("layout/fragment_basket_filled_0".equals(tag)) {
                        return new FragmentBasketFilledBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_basket_filled is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCOLLECTIONPOINTLIST: {
                    if ("layout/fragment_collection_point_list_0".equals(tag)) {
                        return new FragmentCollectionPointListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_collection_point_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCOLLECTIONPOINTMAP: {
                    if ("layout/fragment_collection_point_map_0".equals(tag)) {
                        return new FragmentCollectionPointMapBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_collection_point_map is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINWHITETOOLBAR: {
                    if ("layout/main_white_toolbar_0".equals(tag)) {
                        return new MainWhiteToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_white_toolbar is invalid. Received: " + tag);
                }
                // Last case, internal number 48. A layout added after it needs its own case here,
                // or its lookup hit would fall out of the switch and return null.
                case  LAYOUT_RNACTIVITYPURCHASEHISTORY: {
                    if ("layout/rn_activity_purchase_history_0".equals(tag)) {
                        return new RnActivityPurchaseHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for rn_activity_purchase_history is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is unknown to this mapper.
        return null;
    }

    /**
     * Overload for a layout given as several root views. After its checks it returns null for
     * every input, and its only other outcome is an exception when the first view has no tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, which keeps views[0] below from
        // going out of bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        // The same lookup as the single-view overload. A miss gives 0 and skips the tag check
        // entirely.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read. The other views in the array are never looked at,
            // and a null first element would throw NullPointerException here.
            final Object tag = views[0].getTag();
            if(tag == null) {
                // A missing tag fails in the same way as in the single-view overload.
                throw new RuntimeException("view must have a tag");
            }
        }
        // No switch follows the tag check. A known layout whose first view carries a tag still
        // comes out as null here.
        return null;
    }

    /**
     * Maps a tag string back to its R.layout id, the reverse of the tag checks in getDataBinder.
     * It returns 0 when the tag is null or unknown.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the map is touched.
        if (tag == null) {
            return 0;
        }
        // Example: "layout/activity_shop_0" gives R.layout.activity_shop.
        // "layout/activity_shop_1", or "activity_shop_0" without the prefix, gives null from the
        // map and then 0. The first access to InnerLayoutIdLookup runs its static initializer, so
        // the map is built when first needed rather than when this class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing a null Integer would throw NullPointerException, so a miss is turned into 0
        // explicitly. 0 is the same "not found" value that SparseIntArray uses in getDataBinder.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Turns a binding-variable id into its name. Only ids 0 and 1 are registered. Any other id,
     * including a negative one, yields null, because SparseArray.get returns null for a missing
     * key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // The first call initializes InnerBrLookup, which fills sKeys with its two entries.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns a new list holding two newly built mappers on every call. Callers receive separate
     * list and mapper instances each time, not shared ones.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two adds below, so the list does not resize.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // The list order is fixed: this base-adapters mapper first, then the mapper from the
        // second package.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // Referenced by its full name because its simple name, DataBinderMapperImpl, is the same
        // as this class's name.
        result.add(new com.torrarel.paymentsdk.DataBinderMapperImpl());
        return result;
    }

    /**
     * Static nested holder, initialized only on first use of sKeys, in convertBrIdToString. The
     * table costs nothing until a variable name is asked for.
     */
    private static class InnerBrLookup {
        /**
         * Keyed by int variable id, with capacity 2 for the two names put below.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            // Id 0 is registered under the name "_all". convertBrIdToString(0) returns that
            // string.
            sKeys.put(0, "_all");
            // Id 1 is named "viewModel". No id above 1 is registered, so convertBrIdToString(2)
            // returns null.
            sKeys.put(1, "viewModel");
        }
    }

    /**
     * Static nested holder for the tag-to-resource-id map. It is initialized on the first
     * getLayoutId call with a non-null tag, not when the outer class loads.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Holds 48 entries, one per layout. These are the same layouts as
         * INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string instead of resource id.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(48);

        static {
            // Each key is the tag literal that the matching switch case in getDataBinder accepts.
            // A tag returned by getLayoutId's round trip therefore passes that case's check.
            // Example: the key "layout/activity_adress_map_0" maps to
            // R.layout.activity_adress_map, and that id maps to internal number 1, whose case
            // accepts this exact tag.
            sKeys.put("layout/activity_adress_map_0", fr.valnodor.aoc2.R.layout.activity_adress_map);
            sKeys.put("layout/activity_basket_0", fr.valnodor.aoc2.R.layout.activity_basket);
            sKeys.put("layout/activity_basket_codepromos_0", fr.valnodor.aoc2.R.layout.activity_basket_codepromos);
            sKeys.put("layout/activity_basket_offer_conditions_0", fr.valnodor.aoc2.R.layout.activity_basket_offer_conditions);
            sKeys.put("layout/activity_click_and_collect_0", fr.valnodor.aoc2.R.layout.activity_click_and_collect);
            sKeys.put("layout/activity_click_and_collect_searching_0", fr.valnodor.aoc2.R.layout.activity_click_and_collect_searching);
            sKeys.put("layout/activity_collection_point_0", fr.valnodor.aoc2.R.layout.activity_collection_point);
            sKeys.put("layout/activity_collection_point_searching_0", fr.valnodor.aoc2.R.layout.activity_collection_point_searching);
            sKeys.put("layout/activity_cookie_banner_0", fr.valnodor.aoc2.R.layout.activity_cookie_banner);
            sKeys.put("layout/activity_filter_0", fr.valnodor.aoc2.R.layout.activity_filter);
            sKeys.put("layout/activity_filter_brand_criteria_0", fr.valnodor.aoc2.R.layout.activity_filter_brand_criteria);
            sKeys.put("layout/activity_filter_category_criteria_0", fr.valnodor.aoc2.R.layout.activity_filter_category_criteria);
            sKeys.put("layout/activity_filter_price_criteria_0", fr.valnodor.aoc2.R.layout.activity_filter_price_criteria);
            sKeys.put("layout/activity_filter_simple_criteria_0", fr.valnodor.aoc2.R.layout.activity_filter_simple_criteria);
            sKeys.put("layout/activity_home_cards_0", fr.valnodor.aoc2.R.layout.activity_home_cards);
            sKeys.put("layout/activity_inspiration_0", fr.valnodor.aoc2.R.layout.activity_inspiration);
            sKeys.put("layout/activity_klarna_0", fr.valnodor.aoc2.R.layout.activity_klarna);
            sKeys.put("layout/activity_location_list_selector_0", fr.valnodor.aoc2.R.layout.activity_location_list_selector);
            sKeys.put("layout/activity_my_offers_0", fr.valnodor.aoc2.R.layout.activity_my_offers);
            sKeys.put("layout/activity_onboarding_0", fr.valnodor.aoc2.R.layout.activity_onboarding);
            sKeys.put("layout/activity_preferred_brand_0", fr.valnodor.aoc2.R.layout.activity_preferred_brand);
            sKeys.put("layout/activity_product_details_0", fr.valnodor.aoc2.R.layout.activity_product_details);
            sKeys.put("layout/activity_product_set_0", fr.valnodor.aoc2.R.layout.activity_product_set);
            sKeys.put("layout/activity_products_list_0", fr.valnodor.aoc2.R.layout.activity_products_list);
            sKeys.put("layout/activity_promo_banner_details_0", fr.valnodor.aoc2.R.layout.activity_promo_banner_details);
            sKeys.put("layout/activity_share_wishlist_0", fr.valnodor.aoc2.R.layout.activity_share_wishlist);
            sKeys.put("layout/activity_shop_0", fr.valnodor.aoc2.R.layout.activity_shop);
            sKeys.put("layout/activity_splash_0", fr.valnodor.aoc2.R.layout.activity_splash);
            sKeys.put("layout/activity_store_0", fr.valnodor.aoc2.R.layout.activity_store);
            sKeys.put("layout/activity_store_details_0", fr.valnodor.aoc2.R.layout.activity_store_details);
            sKeys.put("layout/activity_store_searching_0", fr.valnodor.aoc2.R.layout.activity_store_searching);
            sKeys.put("layout/activity_sub_categories_0", fr.valnodor.aoc2.R.layout.activity_sub_categories);
            sKeys.put("layout/activity_wishlist_products_0", fr.valnodor.aoc2.R.layout.activity_wishlist_products);
            sKeys.put("layout/custom_black_toolbar_black_0", fr.valnodor.aoc2.R.layout.custom_black_toolbar_black);
            sKeys.put("layout/custom_filter_criteria_toolbar_0", fr.valnodor.aoc2.R.layout.custom_filter_criteria_toolbar);
            sKeys.put("layout/custom_filter_toolbar_0", fr.valnodor.aoc2.R.layout.custom_filter_toolbar);
            sKeys.put("layout/custom_packstation_point_item_view_0", fr.valnodor.aoc2.R.layout.custom_packstation_point_item_view);
            sKeys.put("layout/custom_relay_point_item_view_0", fr.valnodor.aoc2.R.layout.custom_relay_point_item_view);
            sKeys.put("layout/custom_text_schedule_view_0", fr.valnodor.aoc2.R.layout.custom_text_schedule_view);
            sKeys.put("layout/custom_transparent_toolbar_0", fr.valnodor.aoc2.R.layout.custom_transparent_toolbar);
            sKeys.put("layout/custom_white_toolbar_no_icons_0", fr.valnodor.aoc2.R.layout.custom_white_toolbar_no_icons);
            sKeys.put("layout/custom_white_toolbar_text_end_0", fr.valnodor.aoc2.R.layout.custom_white_toolbar_text_end);
            sKeys.put("layout/dsp1_activity_0", fr.valnodor.aoc2.R.layout.dsp1_activity);
            sKeys.put("layout/fragment_basket_filled_0", fr.valnodor.aoc2.R.layout.fragment_basket_filled);
            sKeys.put("layout/fragment_collection_point_list_0", fr.valnodor.aoc2.R.layout.fragment_collection_point_list);
            sKeys.put("layout/fragment_collection_point_map_0", fr.valnodor.aoc2.R.layout.fragment_collection_point_map);
            sKeys.put("layout/main_white_toolbar_0", fr.valnodor.aoc2.R.layout.main_white_toolbar);
            // Last of 48 puts. A key repeated by mistake would silently replace the earlier
            // mapping, because HashMap.put overwrites, and the map would then hold fewer than 48
            // entries.
            sKeys.put("layout/rn_activity_purchase_history_0", fr.valnodor.aoc2.R.layout.rn_activity_purchase_history);
        }
    }
}
