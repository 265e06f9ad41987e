/*
 * Answers requests from the React Native payment screen. performAction parses the JSON params of a
 * named action and calls either the payment-methods repository or the basket view model, passing
 * this object as the callback. Each callback replies through the bridge handler stored by the
 * latest performAction, sending back JSON for the fetched methods, the updated basket or an
 * RnError. Successful add, remove and credit-memo calls merge the returned instruments into the
 * basket held by basketViewModel before replying. pop records analytics for the validated step and
 * then hands navigation to the coordinator.
 */
package fr.valnodor.aoc2.ui.checkout.paymentmethods;

import android.app.Application;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.basket.BasketRepository;
import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.network.basket.ApplyNifCodeModel;
import fr.valnodor.aoc2.data.network.basket.ApplyNipCodeModel;
import fr.valnodor.aoc2.data.paymentmethods.RemotePaymentMethods;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams;
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.FlexMicroFormManager;
import fr.valnodor.aoc2.utils.LocaleUtils;
import fr.valnodor.aoc2.utils.PaymentUtils;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsCheckOutInfoUtils;
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsStepsInfoUtils;
import fr.valnodor.aoc2.utils.tracking.treestructure.CheckoutScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

import java.util.List;
import java.util.Map;

public class RNPaymentMethodsActivityViewModelImpl
        extends RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>
        implements RNPaymentMethodsActivityViewModel,
        RNPaymentMethodsRepository.FetchPaymentMethodsCallback,
        RNPaymentMethodsRepository.AddPaymentInstrumentCallback,
        RNPaymentMethodsRepository.AddCreditMemoPaymentCallback,
        RNPaymentMethodsRepository.RemovePaymentInstrumentsCallback,
        BasketRepository.ApplyNifCodeCallback,
        BasketRepository.ApplyNipCodeCallback {

    private static final String TAG = "RNPaymentMethodsActivityViewModelImpl";

    /**
     * Receives this object as the callback for every fetch, add, credit-memo and remove request,
     * so replies arrive in the callback methods below.
     */
    RNPaymentMethodsRepository rnPaymentMethodsRepository;

    public RNPaymentMethodsActivityViewModelImpl(
            Application app,
            RNCheckoutCoordinatorImpl coordinator,
            RNPaymentMethodsRepository rnPaymentMethodsRepository,
            SettingsConfigurationRepository settingsConfigurationRepository,
            SiteConfigurationRepository siteConfigurationRepository
    )
    {
        super(app,coordinator,settingsConfigurationRepository,siteConfigurationRepository);
        this.rnPaymentMethodsRepository = rnPaymentMethodsRepository;
        Aoc2Log.d(TAG,"in RNMainPaymentMethodsActivityViewModelImpl");
    }

    /**
     * Every call overwrites bridgeHandler, so any callback that fires later answers through the
     * handler of the most recent action. An action name that matches no branch makes no request
     * and never invokes the handler.
     */
    @Override
    public void performAction(String actionName,String params, Callback bridgeHandlerCallback) {
        bridgeHandler = bridgeHandlerCallback;
        // The basket id is read before dispatch for every action, so a remote basket must already
        // be loaded when any action arrives, even one that does not use the id.
        String basketId =  basketViewModel.getRemoteBasket().getBasketId();

        Gson gson = new Gson();

        if (actionName.equals(RNActionNames.FETCH_PAYMENT_METHODS.getActionName())) {
            // The wait overlay shown here is hidden again in onAnyFetchPaymentMethods.
            showWaitBlack(true);
            rnPaymentMethodsRepository.fetchPaymentMethods(this,basketId);
        }
        else if(actionName.equals(RNActionNames.SET_PAYMENT_INSTRUMENT.getActionName())) {
            // params must be a JSON object with string values. payment_method_id and action are
            // required, and c_creditMemoID is optional; when it is present, an add becomes a
            // credit-memo call. If action or payment_method_id is missing, or action is neither
            // ADD nor REMOVE, nothing is sent and the bridge gets no answer.
            Map<String,String> jsonMap = gson.fromJson(params, new TypeToken<Map<String,String>>(){}.getType());
            String paymentMethodId = jsonMap.get("payment_method_id");
            String creditMemoId = jsonMap.get("c_creditMemoID");
            String action =  jsonMap.get("action");

            if(action != null && paymentMethodId != null) {
                if (action.equals(RNActionNames.ADD.getActionName())) {
                    addPaymentInstrument(creditMemoId,basketId,paymentMethodId);
                } else if (action.equals(RNActionNames.REMOVE.getActionName())) {
                    removePaymentInstrument(paymentMethodId, basketId);
                }
            }
        }
        else if(actionName.equals(RNActionNames.SET_NIF.getActionName()) || actionName.equals(RNActionNames.SET_QATAR_ID.getActionName())) {
            // NIF and Qatar ID share one model and are applied only when the app country is ES or
            // the site setting is on. The cast unboxes that setting, so it must hold a Boolean.
            // When neither condition holds, the bridge is not answered.
            if ((LocaleUtils.getAppConfigCountry().equals("ES")) || ((boolean)siteConfigRepository.getValue("c_enableElectronicInvoice"))) {
                ApplyNifCodeModel applyNifCodeModel = gson.fromJson(params, ApplyNifCodeModel.class);
                if (applyNifCodeModel != null) {
                    basketViewModel.applyNifCode(this,applyNifCodeModel);
                }
            }
        }
        else if(actionName.equals(RNActionNames.SET_NIP.getActionName())){
            // Unlike NIF, the NIP code is applied with no country or site-setting check.
            ApplyNipCodeModel applyNipCodeModel = gson.fromJson(params, ApplyNipCodeModel.class);
            if (applyNipCodeModel != null){
                basketViewModel.applyNipCode(this,applyNipCodeModel);
            }
        }
    }

    @Override
    public void onViewReady(String remoteBasket) {
        trackFbaTreeStructureInfo(new CheckoutScreenData(TreeStructure.Checkout,"card steps nav","cart steps payment","payment"));
        setRNViewBundle();
    }

    @Override
    public void pop() {
        // Locking on this makes concurrent pops run their tracking and coordinator hand-off one
        // after another. The coordinator call comes last, after all four analytics steps have read
        // the current basket.
        synchronized (this) {

            processFBAPaymentStepValidatedEvent();

            // The selected methods become part of the tracking label as "cart steps " followed by
            // the text PaymentUtils builds from the basket's instruments.
            String selectedPaymentsMethods =
                    PaymentUtils.getSelectedPaymentsMethods(basketViewModel.getOrderPaymentInstruments());
            CheckoutScreenData checkoutScreenDataForNativeNavigation =
                    new CheckoutScreenData(
                            TreeStructure.Checkout,
                            "card steps nav",
                            "cart steps "+selectedPaymentsMethods,
                            "payment mode"
                    );
            trackFbaTreeStructureInfo(checkoutScreenDataForNativeNavigation);

            TrackingParams params = new TrackingParams("payment mode",
                    "checkout");
            trackRealtimeNavigationEvent(params);
            processCheckOutProgressFBSEvent();
            coordinator.onPaymentMethodsEnded(this);
        }
    }

    private void processFBAPaymentStepValidatedEvent() {
        // The previous map is emptied before the field is replaced with a fresh map built from the
        // current basket.
        fbaEventsMap.clear();
        fbaEventsMap = AnalyticsStepsInfoUtils.getFbaPaymentStepValidatedInfoMap(basketViewModel.getRemoteBasket());
        fbaEvents.postValue(new FBAEvents(FBATypes.FIREBASE, "payment_step_validated", fbaEventsMap));
    }

    @Override
    public void onAnyFetchPaymentMethods() {
        showWaitBlack(false);
    }

    @Override
    public void onFetchingPaymentMethodsSuccessful(RemotePaymentMethods remotePaymentMethods) {

        Gson gson = new Gson();
        // The flex key is stored in the shared FlexMicroFormManager before the methods reach React
        // Native, so it is set by the time the screen receives the list.
        FlexMicroFormManager.INSTANCE.setFlexKey(remotePaymentMethods.getFlexKeyFromSFCC(remotePaymentMethods));
        bridgeHandler.invoke(gson.toJson(remotePaymentMethods));
    }

    /**
     * Any fetch failure becomes the same generic RnError: code 500, the "form-recovery-error"
     * wording and type NATIVE. The add, remove, credit-memo, NIF and NIP failures send this same
     * shape.
     */
    @Override
    public void onFetchingPaymentMethodsFailed(Throwable t) {
        Aoc2Log.e(TAG,t.getMessage());
        Gson gson = new Gson();
        bridgeHandler.invoke(gson.toJson(new RnError(
                500,
                settingsConfigurationRepository.getWordingConfigValue("form-recovery-error"),
                RnError.Type.NATIVE)));
    }

    @Override
    public void onAnyAddPaymentInstrument() {
    }

    @Override
    public void onAddPaymentInstrumentSuccessful(RemoteBasket remoteBasket) {
        processBasketAndSendToRNAfterSuccessfulResponse(remoteBasket);
    }

    @Override
    public void onAddPaymentInstrumentFailed(Throwable t) {
        Aoc2Log.e(TAG,t.getMessage());
        Gson gson = new Gson();
        bridgeHandler.invoke(gson.toJson(new RnError(
                500,
                settingsConfigurationRepository.getWordingConfigValue("form-recovery-error"),
                RnError.Type.NATIVE)));
    }

    @Override
    public void onAnyRemovePaymentsInstrument() {
    }

    @Override
    public void onRemovePaymentInstrumentsSuccessful(RemoteBasket remoteBasket) {
        processBasketAndSendToRNAfterSuccessfulResponse(remoteBasket);
    }

    @Override
    public void onRemovePaymentInstrumentsFailed(Throwable t) {
        Aoc2Log.e(TAG,t.getMessage());
        Gson gson = new Gson();
        bridgeHandler.invoke(gson.toJson(new RnError(
                500,
                settingsConfigurationRepository.getWordingConfigValue("form-recovery-error"),
                RnError.Type.NATIVE)));
    }

    @Override
    public void onAnyAddCreditMemoToPayment() {

    }

    @Override
    public void onAddCreditMemoToPaymentSuccessful(RemoteBasket remoteBasket) {
        processBasketAndSendToRNAfterSuccessfulResponse(remoteBasket);
    }

    @Override
    public void onAddCreditMemoToPaymentFailed(Throwable t) {
        Aoc2Log.e(TAG,t.getMessage());
        Gson gson = new Gson();
        bridgeHandler.invoke(gson.toJson(new RnError(
                500,
                settingsConfigurationRepository.getWordingConfigValue("form-recovery-error"),
                RnError.Type.NATIVE)));
    }

    /**
     * Chooses among three cases. A credit memo id takes priority whatever the method id.
     * CashOnDelivery, KLARNA-SSL and Multibanco clear every current instrument. Any other method
     * replaces only the primary instrument. For example, with a primary instrument "X" on the
     * basket and method "PayPal", clearPaymentInstrumentThenAddPrimary receives "X" and "PayPal".
     */
    private void addPaymentInstrument(String creditMemoId,String basketId,String paymentMethodId) {

         List<OrderPaymentInstrument> orderPaymentInstruments = basketViewModel.getOrderPaymentInstruments();
         List<String> instrumentIds = PaymentUtils.getAllPaymentInstrumentsIds(orderPaymentInstruments);
         if (creditMemoId != null) {
            rnPaymentMethodsRepository.addCreditMemoToPayment(this,basketId, paymentMethodId,creditMemoId);
         } else if (paymentMethodId != null &&
                 (paymentMethodId.equals("CashOnDelivery")
                 || paymentMethodId.equals("KLARNA-SSL")
                 || paymentMethodId.equals("Multibanco"))) {
             // These methods replace every instrument already on the basket
             if (CollectionUtils.isNotEmpty(instrumentIds)) {
                 // All current instrument ids are passed so they are cleared before the add. With
                 // no instruments on the basket, a plain add follows instead.
                 rnPaymentMethodsRepository.clearAllThenAddPaymentInstrument(this,basketId, instrumentIds, paymentMethodId);
             } else {
                 rnPaymentMethodsRepository.addPaymentInstrument(this,basketId,paymentMethodId);
             }
         } else {
             // When PaymentUtils finds no primary instrument, there is nothing to clear and the
             // method is simply added.
             OrderPaymentInstrument primaryInstrument = PaymentUtils.getPrimaryPaymentMethodFromPaymentInstruments(orderPaymentInstruments);
             if (primaryInstrument != null) {
                 String instrumentId = primaryInstrument.getPaymentInstrumentId();
                 rnPaymentMethodsRepository.clearPaymentInstrumentThenAddPrimary(this,basketId, instrumentId, paymentMethodId,
                         null,null,null, false);
             } else {
                 rnPaymentMethodsRepository.addPaymentInstrument(this,basketId, paymentMethodId,
                         null,null,null, false);
             }
         }
    }

    /**
     * Resolves the method id to the instrument id on the basket and asks the repository to delete
     * it. Any failure to resolve still answers the bridge with an error.
     */
    private void removePaymentInstrument(String paymentMethodId, String basketId) {

        String instrumentIdToRemove = null;
        List<OrderPaymentInstrument> orderPaymentInstruments = basketViewModel.getOrderPaymentInstruments();

        // Maps each supported method id to the matching instrument on the basket. If that
        // instrument is absent, the id stays null.
        switch (paymentMethodId) {
            case "CREDIT_MEMO":
                OrderPaymentInstrument creditMemoPaymentInstrument =
                        PaymentUtils.getCreditMemoFromPaymentInstruments(orderPaymentInstruments);
                instrumentIdToRemove = creditMemoPaymentInstrument != null ? creditMemoPaymentInstrument.getPaymentInstrumentId() : null;
                break;
            case "CashOnDelivery":
                OrderPaymentInstrument cod =
                        PaymentUtils.getCashOnDeliveryFromPaymentInstruments(orderPaymentInstruments);
                instrumentIdToRemove = cod != null ? cod.getPaymentInstrumentId() : null;
                break;
            case "PayPal":
                OrderPaymentInstrument paypal =
                        PaymentUtils.getPaypalFromPaymentInstruments(orderPaymentInstruments);
                instrumentIdToRemove = paypal != null ? paypal.getPaymentInstrumentId() : null;
                break;
            case "KLARNA-SSL":
                OrderPaymentInstrument klarna =
                        PaymentUtils.getKlarnaFromPaymentInstruments(orderPaymentInstruments);
                instrumentIdToRemove = klarna != null ? klarna.getPaymentInstrumentId() : null;
                break;
            case "FIT":
                OrderPaymentInstrument fit =
                        PaymentUtils.getFitFromPaymentInstruments(orderPaymentInstruments);
                instrumentIdToRemove = fit != null ? fit.getPaymentInstrumentId() : null;
                break;
            case "Multibanco":
                OrderPaymentInstrument multibanco =
                        PaymentUtils.getMultibancoFromPaymentInstruments(orderPaymentInstruments);
                instrumentIdToRemove = multibanco != null ? multibanco.getPaymentInstrumentId() : null;
                break;
            case "Sofort":
                OrderPaymentInstrument sofort =
                        PaymentUtils.getSofortFromPaymentInstruments(orderPaymentInstruments);
                instrumentIdToRemove = sofort != null ? sofort.getPaymentInstrumentId() : null;
                break;
            // An unsupported id is logged and leaves instrumentIdToRemove null, which leads to the
            // failure reply below.
            default:
                Aoc2Log.e(TAG,"Payment Method ID not found");
        }

        // A null id skips the network call and goes straight to onRemovePaymentInstrumentsFailed,
        // so React Native still receives the 500 error. For example, "Sofort" with no Sofort
        // instrument on the basket takes this path.
        if (instrumentIdToRemove != null)
            rnPaymentMethodsRepository.removePaymentInstrument(this, basketId,instrumentIdToRemove);
        else
            this.onRemovePaymentInstrumentsFailed(new Throwable("instrumentIdToRemove is null"));
    }

    @Override
    public void onApplyNifCodeSuccess(RemoteBasket remoteBasket) {
        // The stored basket is updated before the reply, so later actions read the basket with the
        // code applied. The bridge receives the server basket exactly as returned.
        basketViewModel.updateRemoteBasket(remoteBasket);
        Gson gson = new Gson();
        bridgeHandler.invoke(gson.toJson(remoteBasket));
    }

    @Override
    public void onApplyNifCodeFailed(Throwable t) {
        // Logged, then reported on the bridge as a NATIVE error.
        Aoc2Log.d(TAG,t.getMessage());
        Gson gson = new Gson();
        bridgeHandler.invoke(gson.toJson(new RnError(
                500,
                settingsConfigurationRepository.getWordingConfigValue("form-recovery-error"),
                RnError.Type.NATIVE)));
    }

    /**
     * A structured error from the basket layer is forwarded as its own JSON instead of being
     * replaced by the generic 500 error.
     */
    @Override
    public void onApplyNifCodeError(RnError error) {
        bridgeHandler.invoke(error.toJson());
    }

    @Override
    public void onApplyNipCodeSuccess(RemoteBasket remoteBasket) {
        basketViewModel.updateRemoteBasket(remoteBasket);
        Gson gson = new Gson();
        bridgeHandler.invoke(gson.toJson(remoteBasket));
    }

    @Override
    public void onApplyNipCodeFailed(Throwable t) {
        Aoc2Log.d(TAG,t.getMessage());
        Gson gson = new Gson();
        bridgeHandler.invoke(gson.toJson(new RnError(
                500,
                settingsConfigurationRepository.getWordingConfigValue("form-recovery-error"),
                RnError.Type.NATIVE)));
    }

    @Override
    public void onApplyNipCodeError(RnError error) {
        bridgeHandler.invoke(error.toJson());
    }

    /**
     * The response is first merged with the last recorded applicable shipping methods. Only its
     * payment instruments are then copied into the stored basket, and the bridge receives the
     * stored basket, not the raw response.
     */
    private void processBasketAndSendToRNAfterSuccessfulResponse(RemoteBasket remoteBasket) {
        Gson gson = new Gson();
        RemoteBasket storedBasket = basketViewModel.restoreBasketLastRecordedApplicableShippingMethods(remoteBasket);
        basketViewModel.updateBasketPaymentInstrumentsArray(storedBasket.getPaymentInstruments());
        bridgeHandler.invoke(gson.toJson(basketViewModel.getRemoteBasket()));
    }

    private void processCheckOutProgressFBSEvent() {
        fbaEventsMap.clear();
        // The map is rebuilt from the current basket with the fixed value 3 and then posted as a
        // "checkout_progress" event.
        fbaEventsMap =
                AnalyticsCheckOutInfoUtils.getCheckoutProgressFBSEventInfoMap(
                        basketViewModel.getRemoteBasket(),
                        3
                );
        fbaEvents.postValue(new FBAEvents(FBATypes.FIREBASE, "checkout_progress", fbaEventsMap));
    }

    @Override
    protected String getRNScreenName() {
        return "checkout.paymentMethods";
    }

}
