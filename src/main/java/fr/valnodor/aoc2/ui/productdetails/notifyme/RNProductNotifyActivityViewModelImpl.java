/*
 * Keeps the notify-me data parsed from the opening params and serves it to the React Native
 * screen. It answers the form's notify action by calling the notify-me service for that product
 * id. The bridge callback is invoked once per action: with an empty JSON object on success, or
 * with an error JSON on failure. The wait overlay covers the call, and closing the screen is left
 * to the coordinator.
 */
package fr.valnodor.aoc2.ui.productdetails.notifyme;

import android.app.Application;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;

import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.network.products.ProductNotifyMeServiceCall;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.data.productsdetails.local.RNNotifyMeData;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bridges the React Native back-in-stock alert form: it is opened with the user's email and the
 * product id; the form sends the email it holds, which registers the alert, and closes on pop.
 */
public class RNProductNotifyActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNNotifyMeCoordinatorImpl> {

    private final ProductNotifyMeServiceCall productNotifyMeServiceCall;
    /**
     * Null until onViewReady parses the params; while it is null, the notify action is ignored.
     */
    private RNNotifyMeData rnNotifyMeData;

    public RNProductNotifyActivityViewModelImpl(Application app,
                                                RNNotifyMeCoordinatorImpl coordinator,
                                                SettingsConfigurationRepository settingsConfigurationRepository,
                                                SiteConfigurationRepository siteConfigurationRepository,
                                                ProductNotifyMeServiceCall productNotifyMeServiceCall) {
        super(app, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
        this.productNotifyMeServiceCall = productNotifyMeServiceCall;
    }

    @Override
    public void onViewReady(String paramsString) {
        // Calls the base's parameterless onViewReady; the params string is kept here only in
        // parsed form.
        super.onViewReady();
        // The parse comes before setRNViewBundle, so getRNData already returns this data when the
        // bundle is set.
        rnNotifyMeData = new Gson().fromJson(paramsString, RNNotifyMeData.class);
        setRNViewBundle();
    }

    /** The form's email (else the user's) and the screen's product: the answer is empty, or the error. */
    @Override
    public void performAction(String actionName, String params, Callback handler) {
        // The base handles every action first; only the notify action is then handled here.
        super.performAction(actionName, params, handler);
        if (RNActionNames.NOTIFY_ME.getActionName().equals(actionName) && rnNotifyMeData != null) {
            RNNotifyMeData form = params != null ? new Gson().fromJson(params, RNNotifyMeData.class) : null;
            // The form's email wins when present: with null params, or params that hold no email,
            // the opening email is used.
            String email = form != null && form.getEmail() != null ? form.getEmail() : rnNotifyMeData.getEmail();
            showWaitBlack(true);
            productNotifyMeServiceCall.submitNotifyMeOnProductAvailability(rnNotifyMeData.getProductId(), email)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        showWaitBlack(false);
                        // The form gets an empty JSON object as its success answer.
                        handler.invoke("{}");
                    }, e -> {
                        showWaitBlack(false);
                        // The failure is answered as an INTERNAL RnError built from the exception
                        // message.
                        handler.invoke(new RnError(null, e.getMessage(), RnError.Type.INTERNAL).toJson());
                    });
        }
    }

    @Override
    public void pop() {
        // The coordinator, not this view model, closes the screen.
        coordinator.onNotifyMeEnded(this);
    }

    @Override
    protected String getRNScreenName() {
        return "shop.notifyMe";
    }

    @Override
    protected Object getRNData() {
        return rnNotifyMeData;
    }
}
