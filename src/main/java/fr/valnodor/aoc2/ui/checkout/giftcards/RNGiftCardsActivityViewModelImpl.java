/*
 * Backs the gift card list screen shown through the React Native bridge. A
 * DELETE_PAYMENT_INSTRUMENT action sends the instrument id to RNGiftCardsRepository with this
 * object as callback. The outcome goes back to the bridge through bridgeHandler, as the response
 * JSON or as an RnError. Pushing the form screen is handed to the coordinator with the raw
 * parameters.
 */
package fr.valnodor.aoc2.ui.checkout.giftcards;

import android.app.Application;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;

import java.util.Map;

public class RNGiftCardsActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl> implements RNGiftCardsActivityViewModel,
        RNGiftCardsRepository.GiftCardCallback {

    private static final String TAG = RNGiftCardsActivityViewModelImpl.class.getSimpleName();
    private final BasketViewModelImpl basketViewModel;
    private final RNGiftCardsRepository rnGiftCardsRepository;

    public RNGiftCardsActivityViewModelImpl(Application application,
                                            RNCheckoutCoordinatorImpl coordinator,
                                            BasketViewModelImpl basketViewModel,
                                            RNGiftCardsRepository rnGiftCardsRepository,
                                            SettingsConfigurationRepository settingsConfigurationRepository,
                                            SiteConfigurationRepository siteConfigurationRepository) {
        super(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
        this.basketViewModel = basketViewModel;
        this.rnGiftCardsRepository = rnGiftCardsRepository;

        Aoc2Log.d(TAG, "in RNGiftCardsActivityViewModelImpl");
    }

    @Override
    public void performAction(String actionName, String paramsAsJsonString, Callback handler) {
        // Kept for every action, so the latest caller receives the delete result.
        bridgeHandler = handler;
        if (actionName.equals(RNActionNames.DELETE_PAYMENT_INSTRUMENT.getActionName())) {
            // No basket id means no request and no reply to the handler; other action names are
            // ignored too.
            if (basketViewModel.getRemoteBasket().getBasketId() != null) {
                Gson gson = new Gson();
                Map<String, String> paramsMap = gson.fromJson(paramsAsJsonString, new TypeToken<Map<String, String>>() {
                }.getType());
                // The id comes from the paymentInstrumentId key; if that key is absent, null is
                // sent to the repository.
                String paymentInstrumentId = paramsMap.get("paymentInstrumentId");
                rnGiftCardsRepository.deleteGiftCard(this, basketViewModel.getRemoteBasket().getBasketId(), paymentInstrumentId);
            }
        }
    }

    @Override
    protected String getRNScreenName() {
        return "checkout.paymentMethods.giftCards";
    }

    @Override
    public void pop() {
        // Shares the exit path of the form screen through onGiftCardsEnded.
        coordinator.onGiftCardsEnded(this);
    }

    @Override
    public void push(String screenName, String paramsAsJsonString, Callback handler) {
        // The handler is not stored for a push, so bridgeHandler keeps the one from the last
        // action.
        if ("checkout.paymentMethods.giftCardForm".equals(screenName)) {
            coordinator.goToGiftCardForm(paramsAsJsonString);
        }
    }

    @Override
    public void onViewReady(final String initialProps) {
        setRNViewBundle();
    }

    @Override
    public void onDeletingGiftCardSuccessful(String jsonString) {
        // The string is already Gson JSON, built by the repository from the service response.
        bridgeHandler.invoke(jsonString);
    }

    /**
     * Failures are answered with an error so the view is not left waiting.
     */
    @Override
    public void onDeletingGiftCardFail(Throwable throwable) {
        Aoc2Log.d(TAG, "onDeletingGiftCardFail: " + throwable);
        // No HTTP code is passed, only the throwable's message, which may be null.
        bridgeHandler.invoke(new RnError(null, throwable.getMessage(), RnError.Type.INTERNAL).toJson());
    }

    /**
     * The repository also calls this after completion or failure; nothing is needed here.
     */
    @Override
    public void onAnyDeletedGiftCard() {
        //do nothing
    }
}
