/*
 * Parses the reviews initial data from the opening params and offers the master product id and the
 * product to the React Native form. On the submit action it flattens the form's JSON fields to
 * strings and sends them to the reviews repository with the stored passkey. Success passes the raw
 * answer to the form's callback, failure sends an INTERNAL error JSON, and the wait overlay covers
 * the call.
 */
package fr.valnodor.aoc2.ui.productdetails.productreviews;

import android.app.Application;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.productsdetails.ProductReviewsRepository;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.data.productsdetails.local.RNReviewsInitialData;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the React Native review form: it is opened with the reviews initial data (the master
 * product and its details), submits the form's fields for that product and closes on pop.
 */
public class RNProductWriteReviewActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNProductReviewsCoordinatorImpl>
        implements ProductReviewsRepository.ReviewsCallBack {

    private final ProductReviewsRepository productReviewsRepository;
    /**
     * Null until onViewReady; while it is null, submit is ignored and getRNData returns an empty
     * map.
     */
    private RNReviewsInitialData rnReviewsInitialData;

    public RNProductWriteReviewActivityViewModelImpl(Application app,
                                                     RNProductReviewsCoordinatorImpl coordinator,
                                                     SettingsConfigurationRepository settingsConfigurationRepository,
                                                     SiteConfigurationRepository siteConfigurationRepository,
                                                     ProductReviewsRepository productReviewsRepository) {
        super(app, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
        this.productReviewsRepository = productReviewsRepository;
    }

    @Override
    public void onViewReady(String paramsString) {
        super.onViewReady();
        rnReviewsInitialData = new Gson().fromJson(paramsString, RNReviewsInitialData.class);
        setRNViewBundle();
    }

    /** The form's fields (Rating, Title, ReviewText, UserNickname...) go to the reviews service; its answer, form errors included, goes back. */
    @Override
    public void performAction(String actionName, String params, Callback handler) {
        // The base sees every action first; submit is handled here only once the initial data
        // exists.
        super.performAction(actionName, params, handler);
        if (RNActionNames.REVIEWS_SUBMIT.getActionName().equals(actionName) && rnReviewsInitialData != null) {
            // each field as the form gives it: a rating of 4 is sent as "4"
            Map<String, Object> fields = new HashMap<>();
            // Params must be a JSON object, because any other JSON makes Gson throw here, before
            // the wait is shown; null params send an empty field map.
            if (params != null) for (Map.Entry<String, JsonElement> field : JsonParser.parseString(params).getAsJsonObject().entrySet()) {
                // A string keeps its text without quotes, while an array or object stays as its
                // JSON text: {"Tags":["a","b"]} sends ["a","b"]. A JSON null is not a primitive,
                // so it becomes the text null.
                fields.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString());
            }
            showWaitBlack(true);
            // The form's callback travels with the request and comes back to
            // onReceivedProductReviews, so the answer reaches the action that asked for it.
            productReviewsRepository.submitReview(this, rnReviewsInitialData.getProductMasterId(), fields,
                    aoc2SharedPreferences.getBazarVoiceDynamicPasskey(), handler);
        }
    }

    @Override
    public void onReceivedProductReviews(String productReviewsResponse, Callback bridgeCallback) {
        // The response string reaches the form as it is, with no parsing here.
        bridgeCallback.invoke(productReviewsResponse);
    }

    @Override
    public void onErrorProductReviews(Throwable throwable) {
        // The error path gets no callback of its own, so it answers through the base's
        // bridgeHandler, and only when that is set.
        if (bridgeHandler != null) bridgeHandler.invoke(new RnError(null, throwable.getMessage(), RnError.Type.INTERNAL).toJson());
    }

    @Override
    public void onAnyProductReviews() {
        // Hides the wait that the submit showed.
        showWaitBlack(false);
    }

    @Override
    public void pop() {
        coordinator.onReviewsFormEnded(this);
    }

    @Override
    protected String getRNScreenName() {
        return RNProductReviewsCoordinatorImpl.RN_PRODUCTS_WRITE_REVIEW_ACTIVITY_KEY;
    }

    @Override
    protected Object getRNData() {
        Map<String, Object> data = new HashMap<>();
        if (rnReviewsInitialData != null) {
            // Both values come from the opening params.
            data.put("productId", rnReviewsInitialData.getProductMasterId());
            data.put("product", rnReviewsInitialData.getProduct());
        }
        return data;
    }
}
