/*
 * Registers three screen keys with their activity classes when it is built, then turns basket UI
 * events into pushNewActivity calls. Most calls pass a JSON payload built with Gson. The
 * legal-page handlers reuse the internal-browser key owned by RNProfileCoordinatorImpl, and the
 * GDPR handler uses an inherited key. Each key passed to pushNewActivity must be registered in
 * this class or its parent.
 */
package fr.valnodor.aoc2.ui.basket;

import android.app.Activity;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress;
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddressData;
import fr.valnodor.aoc2.data.basket.remote.CouponItem;
import fr.valnodor.aoc2.data.profile.InternalBrowserData;
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel;
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams;
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl;
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivity;
import fr.valnodor.aoc2.ui.basket.basketofferconditions.LegalConditionsModel;
import fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivity;
import fr.valnodor.aoc2.ui.basket.promocode.PromoCodeActivityData;
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivity;
import fr.valnodor.aoc2.ui.profile.RNProfileCoordinatorImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasketCoordinatorImpl extends AppCoordinatorImpl implements BasketCoordinator
{
    public static String MAIN_CHECKOUT_SCREEN = "checkout.steps";
    public static String BASKET_OFFER_CONDITIONS = "basket.offer.conditions";
    public static String BASKET_CODEPROMOS = "basket.codepromos";

    public BasketCoordinatorImpl()
    {
        super(null);
        state = "basket";
        // The second argument is a JSON string that gives a page ID and template; the other two
        // registrations pass none.
        register(MAIN_CHECKOUT_SCREEN, 
                 new ActivityParams(RNMainCheckoutActivity.class,
                                    "{\"pageID\": \"cart steps\", \"template\": \"checkout\" }"));
        register(BASKET_OFFER_CONDITIONS,
                 new ActivityParams(BasketOfferConditionsActivity.class));
        register(BASKET_CODEPROMOS,
                 new ActivityParams(BasketPromoCodeActivity.class));
    }

    @Override
    public void onEmptyBasketOrderClicked(BaseActivityViewModel baseViewModel,
                                          Activity activity)
    {
        gotoShop(baseViewModel, activity, "by_categories");
    }

    @Override
    public void onPromoConditionsClicked(final LegalConditionsModel legalConditionsModel)
    {
        // The model is wrapped under the key "legalConditions", giving a payload like
        // {"legalConditions": {...}} rather than the bare model.
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("legalConditions", legalConditionsModel);
        String json = gson.toJson(params);
        pushNewActivity(BASKET_OFFER_CONDITIONS, json);
    }

    @Override
    public void onFullBasketOrderClicked()
    {
        // Opens checkout with no payload, only the page data registered in the constructor.
        pushNewActivity(MAIN_CHECKOUT_SCREEN);
    }

    @Override
    public void goToLoyaltyProgramGdprScreen(final RNUserAddress rnUserAddress)
    {
        RNUserAddressData rnUserAddressData = new RNUserAddressData();
        // The scope is fixed to "basket"; when an address is given it is first turned into a JSON
        // string, so the final payload holds JSON inside a string field.
        rnUserAddressData.setScope("basket");

        if(rnUserAddress != null)
        {
            rnUserAddressData.setAddress(gson.toJson(rnUserAddress));
        }
        
        // Uses the inherited gson field, unlike the other handlers, which create a new Gson each
        // time.
        pushNewActivity(RN_ACCOUNT_GDPR_KEY_FOR_REQUEST, gson.toJson(rnUserAddressData));
    }

    @Override
    public void onMyAccountCgvClicked(final String url)
    {
        String title = "cgv";
        // Each legal-link handler builds the same kind of browser data and differs only in its
        // title and optional page JSON; the third argument is always null here.
        InternalBrowserData d = new InternalBrowserData(title, url, null);
        // Only the cgv and cgu handlers pass this extra page JSON; the gwp and shipping handlers
        // do not.
        pushNewActivity(RNProfileCoordinatorImpl.INTERNAL_BROWSER_KEY,
                        new Gson().toJson(d), "{\"pageID\": \"terms of sales\", \"template\": \"legal\" }");
    }

    @Override
    public void onMyAccountCguClicked(final String url)
    {
        String title = "cgu";
        InternalBrowserData d = new InternalBrowserData(title, url, null);
        pushNewActivity(RNProfileCoordinatorImpl.INTERNAL_BROWSER_KEY,
                        new Gson().toJson(d), "{\"pageID\": \"legal and conditions of use\", \"template\": \"legal\" }");
    }

    @Override
    public void onGwpLinkClicked(final String url)
    {
        String title = "gwp_link";
        InternalBrowserData d = new InternalBrowserData(title, url, null);
        pushNewActivity(RNProfileCoordinatorImpl.INTERNAL_BROWSER_KEY,
                        new Gson().toJson(d));
    }

    @Override
    public void onCodePromoClicked(final String localBasketId,
                                   List<CouponItem> selectedCoupons)
    {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        // The basket ID and selected coupons are wrapped under the key "promoCodeActivityData" for
        // the promo-code screen.
        params.put("promoCodeActivityData",
                   new PromoCodeActivityData(localBasketId, selectedCoupons));
        String json = gson.toJson(params);
        pushNewActivity(BASKET_CODEPROMOS, json);
    }

    @Override
    public void onShippingConditionClicked(final String url)
    {
        // The title is a fixed literal, unlike the short keys the other browser handlers use.
        String title = "titleFromHtmlPage";
        InternalBrowserData d = new InternalBrowserData(title, url, null);
        pushNewActivity(RNProfileCoordinatorImpl.INTERNAL_BROWSER_KEY,
                        new Gson().toJson(d));
    }
}
