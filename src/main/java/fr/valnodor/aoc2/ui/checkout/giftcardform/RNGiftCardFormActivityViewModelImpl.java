/*
 * Backs the gift card form screen shown through the React Native bridge. A SET_PAYMENT_INSTRUMENT
 * action sends the card number, pin and payment method to RNGiftCardsRepository with this object
 * as callback, and the result comes back as basket JSON or an RnError through bridgeHandler. A
 * push to the scan screen posts launchScanScreen, which the activity turns into a camera
 * permission request. Then onCameraPermissionGranted opens the scanner, and onScanResultReceived
 * passes its text to the same handler.
 */
package fr.valnodor.aoc2.ui.checkout.giftcardform;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.error.HttpErrorFault;
import fr.valnodor.aoc2.data.network.ErrorBodyReader;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl;
import fr.valnodor.aoc2.ui.checkout.giftcards.RNGiftCardsRepository;
import fr.valnodor.aoc2.utils.Aoc2Log;

import java.util.Map;

import retrofit2.HttpException;

public class RNGiftCardFormActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl> implements RNGiftCardFormActivityViewModel,
        RNGiftCardsRepository.GiftCardFormCallback {

    private static final String TAG = RNGiftCardFormActivityViewModelImpl.class.getSimpleName();
    private final BasketViewModelImpl basketViewModel;
    private final RNGiftCardsRepository rnGiftCardFormRepository;
    /**
     * Observed by the form activity; postValue lets it be set from any thread.
     */
    public MutableLiveData<Boolean> launchScanScreen = new MutableLiveData<>();

    public RNGiftCardFormActivityViewModelImpl(Application application,
                                               RNCheckoutCoordinatorImpl coordinator,
                                               BasketViewModelImpl basketViewModel,
                                               RNGiftCardsRepository rnGiftCardFormRepository,
                                               SettingsConfigurationRepository settingsConfigurationRepository,
                                               SiteConfigurationRepository siteConfigurationRepository) {
        super(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
        this.basketViewModel = basketViewModel;
        this.rnGiftCardFormRepository = rnGiftCardFormRepository;

        Aoc2Log.d(TAG, "in RNGiftCardFormActivityViewModelImpl");
    }

    @Override
    public void performAction(String actionName, String paramsAsJsonString, Callback handler) {
        // Stored before the action check, so any call replaces the handler that later replies go
        // to.
        bridgeHandler = handler;
        if (actionName.equals(RNActionNames.SET_PAYMENT_INSTRUMENT.getActionName())) {
            // Without a basket id no request is made and the handler is never called.
            if (basketViewModel.getRemoteBasket().getBasketId() != null) {
                Gson gson = new Gson();
                Map<String, String> paramsMap = gson.fromJson(paramsAsJsonString, new TypeToken<Map<String, String>>() {
                }.getType());
                // Keys are read as the view sends them; a missing key yields null, which is passed
                // on as is.
                String paymentMethodId = paramsMap.get("payment_method_id");
                String giftCertificateCode = paramsMap.get("gift_certificate_code");
                String giftCardPinNo = paramsMap.get("c_giftCardPinNo");
                rnGiftCardFormRepository.addGiftCard(this, basketViewModel.getRemoteBasket().getBasketId(), paymentMethodId, giftCertificateCode, giftCardPinNo);
            }
        }
    }

    @Override
    protected String getRNScreenName() {
        return "checkout.paymentMethods.giftCardForm";
    }

    @Override
    public void pop() {
        // Ends the form the same way as the gift card list screen, through onGiftCardsEnded.
        coordinator.onGiftCardsEnded(this);
    }

    @Override
    public void push(String screenName, String paramsAsJsonString, Callback handler) {
        // Other screen names are ignored; the handler kept here later receives the scan result.
        if (screenName.equals("checkout.paymentMethods.scan")) {
            bridgeHandler = handler;
            launchScanScreen.postValue(true);
        }
    }

    @Override
    public void onViewReady(final String initialProps) {
        setRNViewBundle();
    }

    @Override
    public void onAddingGiftCardSuccessful(RemoteBasket remoteBasket) {
        Gson gson = new Gson();
        // The returned basket goes to restoreBasketLastRecordedApplicableShippingMethods, and the
        // reply is the JSON of basketViewModel.getRemoteBasket() rather than of the argument.
        basketViewModel.restoreBasketLastRecordedApplicableShippingMethods(remoteBasket);
        bridgeHandler.invoke(gson.toJson(basketViewModel.getRemoteBasket()));
    }

    @Override
    public void onAddingGiftCardFail(Throwable throwable) {
        Aoc2Log.e(TAG, throwable.toString());
        // The repository only reports HttpException here, so the cast holds; the message comes
        // from the fault in the error body and the code from the HTTP status.
        HttpException httpException = (HttpException) throwable;
        HttpErrorFault errorFault = ErrorBodyReader.getErrorFault(httpException);
        RnError rnError = new RnError(httpException.code(), errorFault.getFault().getArguments().getStatusMessage(), RnError.Type.INTERNAL);
        bridgeHandler.invoke(rnError.toJson());
    }

    @Override
    public void onAnyAddedGiftCard() {
        //do nothing
    }

    @Override
    public void onScanResultReceived(String result) {
        bridgeHandler.invoke(result);
    }

    @Override
    public void onCameraPermissionGranted() {
        coordinator.startGiftCardScannerActivity();
    }
}
