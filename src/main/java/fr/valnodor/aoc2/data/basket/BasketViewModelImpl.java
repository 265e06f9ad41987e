/*
 * Holds the shopping basket for every screen and turns each user action into a BasketRepository
 * call, run on the io scheduler with the answer applied on the main thread. Every answered basket
 * goes through updateRemoteBasket, which does four things: it restores missing shipping methods,
 * keeps the remote copy, hands it back to the repository and publishes the local form to LiveData
 * and the StateFlow. Baskets the repository got for other callers arrive on basketUpdates and take
 * the same path. Failures go through reportError, which fills the error LiveData. All
 * subscriptions sit in one CompositeDisposable that is cleared with the view model.
 */
package fr.valnodor.aoc2.data.basket;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.basket.local.BasketResponseState;
import fr.valnodor.aoc2.data.basket.local.LocalBasket;
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem;
import fr.valnodor.aoc2.data.basket.remote.ApplicableShippingMethods;
import fr.valnodor.aoc2.data.basket.remote.BasketItem;
import fr.valnodor.aoc2.data.basket.remote.CouponItem;
import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument;
import fr.valnodor.aoc2.data.basket.remote.PaRes;
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.basket.remote.Shipment;
import fr.valnodor.aoc2.data.error.HttpErrorFault;
import fr.valnodor.aoc2.data.myOffers.ICouponCodeCallBack;
import fr.valnodor.aoc2.data.myOffers.MyOffersRepository;
import fr.valnodor.aoc2.data.network.basket.ApplyNifCodeModel;
import fr.valnodor.aoc2.data.network.basket.ApplyNipCodeModel;
import fr.valnodor.aoc2.data.paymentmethods.RemotePaymentMethods;
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails;
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.CardinalManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.koin.java.KoinJavaComponent;

import retrofit2.HttpException;

/**
 * The basket shared by every screen: the remote basket as the platform last answered it, its local
 * form in LiveData and a StateFlow, and the operations that change it through BasketRepository.
 * Every answer is applied on the main thread.
 */
public class BasketViewModelImpl extends ViewModel implements BasketViewModel, BasketRepository.BasketOfferCallBack {

    private static final String TAG = BasketViewModelImpl.class.getSimpleName();
    /** The basket error that the product screens show as the quantity alert. */
    private static final String QUANTITY_ALERT_ERROR = "products_pdp_alert_quantity";
    /**
     * Fault type the platform gives for a quantity over the limit; reportError maps it to the
     * quantity alert key.
     */
    private static final String QUANTITY_LIMIT_EXCEPTION = "QuantityLimitExceededException";
    /**
     * Compared case-insensitively with the delivery type of the current shipment's applicable
     * method.
     */
    private static final String COLLECTION_POINT_DELIVERY_TYPE = "collection_point";
    /**
     * Payment method id whose presence among the applicable methods turns DSP2 on.
     */
    private static final String CREDIT_CARD_PAYMENT_METHOD = "CREDIT_CARD";

    /**
     * What a basket change was; operations that change the lines call for new recommendations.
     */
    public enum BasketOperationType {
        INIT(false),
        REFRESH(false),
        UPDATE(false),
        ADD(true),
        DELETE(true),
        QUANTITY(true),
        COUPON(false),
        /**
         * Used for the guest-to-customer merge after a login, which can bring new lines.
         */
        MERGE(true),
        REFRESH_ON_TORRAREL_PAYMENT_FAILURE(false);

        private final boolean requiresRecommendationUpdate;

        BasketOperationType(boolean requiresRecommendationUpdate) {
            this.requiresRecommendationUpdate = requiresRecommendationUpdate;
        }

        public boolean isRequiresRecommendationUpdate() {
            return requiresRecommendationUpdate;
        }
    }

    /**
     * Local form of the held basket. It is null until the first answer and keeps its last value
     * until another is published.
     */
    public final MutableLiveData<LocalBasket> basket = new MutableLiveData<>();
    /**
     * Error text of the last failed call, or the quantity alert key.
     */
    public final MutableLiveData<String> basketError = new MutableLiveData<>();
    /**
     * Set only when an HTTP error yields a fault with an inner fault.
     */
    public final MutableLiveData<HttpErrorFault> httpErrorFault = new MutableLiveData<>();
    /**
     * Economy text of the basket after a coupon is applied.
     */
    public final MutableLiveData<String> appliedPromotionMessage = new MutableLiveData<>();
    /**
     * Set to true by quantity, delete and engraving calls. reportError and onBasketOfferAny set it
     * back to false.
     */
    public final MutableLiveData<Boolean> showWait = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showKeyBoard = new MutableLiveData<>();
    /**
     * Goes LOADING, then SUCCESS or FAILED, then null, around each add.
     */
    public final MutableLiveData<BasketResponseState> basketResponseState = new MutableLiveData<>();
    /**
     * False while an add runs, and true again once it ends, whatever the outcome.
     */
    public final MutableLiveData<Boolean> expressCheckoutButtonState = new MutableLiveData<>();
    /**
     * Set to true when a delete leaves the basket with no lines.
     */
    public final MutableLiveData<Boolean> isBasketEmptyAfterDelete = new MutableLiveData<>();
    /**
     * HTTP status and error text of a failed coupon call.
     */
    private final MutableLiveData<RnError> basketPromoError = new MutableLiveData<>();
    /**
     * Analytics info of the last add, quantity change or delete. resetOnProductSynchronized sets
     * it back to null.
     */
    private final MutableLiveData<AnalyticsBasketEventsInfo> onProductSynchronized = new MutableLiveData<>();
    /**
     * Total quantity of all lines, as the remote basket gives it.
     */
    private final MutableLiveData<Integer> basketItemsQuantitiesTotal = new MutableLiveData<>();
    /**
     * The same local basket as the basket LiveData, for coroutine observers. It starts at null.
     */
    private final MutableStateFlow<LocalBasket> observableBasketFlow = StateFlowKt.MutableStateFlow(null);

    /** The PaRes of the basket's card enroll check, kept for the order placement that follows. */
    public PaRes lastRecordedBasketPaResBeforeConversion;

    private final Application application;
    private final BasketRepository basketRepository;
    private final Aoc2SharedPreferences aoc2SharedPreferences;
    /**
     * Holds the basketUpdates subscription and every subscription made by run.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The basket as last answered. It is null before the first read and after a logout.
     */
    private RemoteBasket remoteBasket;
    /**
     * Replaced by each answered basket, or set by updateBasketPaymentInstrumentsArray.
     */
    private List<OrderPaymentInstrument> orderPaymentInstruments;
    /**
     * Shipping methods from the last answer that had them; restoreShippingMethods copies them onto
     * answers that lack them.
     */
    private ApplicableShippingMethods[] lastRecordedApplicableShippingMethods;
    /**
     * Session id from the 3-D Secure setup, kept for the order placement.
     */
    private String lastCsCardinalId;
    /**
     * Set by the caller. When true, a shipment call with no explicit flag asks for go-and-collect
     * init.
     */
    private boolean clickAndCollectDeliveryConflict;

    /**
     * The basketUpdates subscription starts here and lasts until onCleared. Baskets the subject
     * emitted before construction are not replayed.
     */
    public BasketViewModelImpl(Application application, BasketRepository basketRepository, Aoc2SharedPreferences aoc2SharedPreferences) {
        this.application = application;
        this.basketRepository = basketRepository;
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        // Baskets that the repository got for other callers (samples, address sync, welcome gift).
        disposables.add(basketRepository.getBasketUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updatedBasket -> updateRemoteBasket(updatedBasket, BasketOperationType.UPDATE),
                        e -> Aoc2Log.e(TAG, "basket updates: " + e.getMessage())));
    }

    @Override
    protected void onCleared() {
        // Disposes the calls still running, so no answer reaches a cleared view model.
        disposables.clear();
        super.onCleared();
    }

    //============================================================
    // State
    //============================================================

    @Override
    public MutableLiveData<LocalBasket> getBasket() {
        return basket;
    }

    @Override
    public MutableLiveData<String> getBasketError() {
        return basketError;
    }

    @Override
    public MutableLiveData<RnError> getBasketPromoError() {
        return basketPromoError;
    }

    @Override
    public MutableLiveData<AnalyticsBasketEventsInfo> getOnProductSynchronized() {
        return onProductSynchronized;
    }

    @Override
    public void resetOnProductSynchronized() {
        // Null leaves observers with no pending event.
        onProductSynchronized.setValue(null);
    }

    @Override
    public MutableLiveData<Integer> getBasketItemsQuantitiesTotal() {
        return basketItemsQuantitiesTotal;
    }

    @Override
    public MutableStateFlow<LocalBasket> getObservableBasketFlow() {
        return observableBasketFlow;
    }

    @Override
    public RemoteBasket getRemoteBasket() {
        return remoteBasket;
    }

    @Override
    public LocalBasket getLocalBasket() {
        // Read from the LiveData, so it is the last published local form, which may lag behind a
        // value still being posted.
        return basket.getValue();
    }

    @Override
    public String getBasketId() {
        return remoteBasket != null ? remoteBasket.getBasketId() : null;
    }

    @Override
    public List<String> getRemoteBasketVariantIdsList() {
        // Product ids of the lines, in basket order. The list is empty, not null, when no basket
        // or lines are held.
        List<String> variantIds = new ArrayList<>();
        if (remoteBasket != null && remoteBasket.getProductItems() != null) {
            for (BasketItem item : remoteBasket.getProductItems()) {
                variantIds.add(item.getProductId());
            }
        }
        return variantIds;
    }

    @Override
    public List<OrderPaymentInstrument> getOrderPaymentInstruments() {
        return orderPaymentInstruments;
    }

    @Override
    public String getCouponCode() {
        // Only the first coupon's code is given when several are applied.
        if (remoteBasket != null && remoteBasket.getCoupon_items() != null && remoteBasket.getCoupon_items().length > 0) {
            return remoteBasket.getCoupon_items()[0].getCode();
        }
        return null;
    }

    @Override
    public String getShippingMethod() {
        // The current shipment is the first one, as getCurrentShipment picks it.
        Shipment shipment = getCurrentShipment();
        return shipment != null && shipment.getShipping_method() != null ? shipment.getShipping_method().getId() : null;
    }

    @Override
    public String getRemoteBasketCurrentShipmentId() {
        Shipment shipment = getCurrentShipment();
        return shipment != null ? shipment.getShipment_id() : null;
    }

    public boolean isBasketEmpty() {
        // No local basket yet counts as empty.
        return basket.getValue() == null || basket.getValue().isEmpty();
    }

    public boolean isCouponAppliedToBasket() {
        return remoteBasket != null && remoteBasket.getCoupon_items() != null && remoteBasket.getCoupon_items().length > 0;
    }

    /** The current shipment goes to a collection point when its method is of that delivery type. */
    @Override
    public boolean isDeliveryMethodACollectionPoint() {
        // The method is found by id among the last recorded applicable methods. An unknown id, or
        // no recorded methods, gives false.
        String shippingMethodId = getShippingMethod();
        if (shippingMethodId != null && lastRecordedApplicableShippingMethods != null) {
            for (ApplicableShippingMethods method : lastRecordedApplicableShippingMethods) {
                if (shippingMethodId.equals(method.getId())) {
                    return COLLECTION_POINT_DELIVERY_TYPE.equalsIgnoreCase(method.getCDeliveryType());
                }
            }
        }
        return false;
    }

    /** A collection point cannot take a split delivery: several shipments with a collection point conflict. */
    @Override
    public boolean isMultipleShippingCollectionPoint() {
        // For example, two shipments whose first one uses a collection-point method give true. A
        // single shipment gives false whatever its method.
        return remoteBasket != null && remoteBasket.getShipments() != null && remoteBasket.getShipments().length > 1
                && isDeliveryMethodACollectionPoint();
    }

    /** DSP2 (3-D Secure 2) applies to the basket's card when the card method is among the applicable ones. */
    public boolean isDsp2EnabledForCreditCard(RemotePaymentMethods applicablePaymentMethods) {
        // Only the method ids are checked. A null object or list gives false.
        if (applicablePaymentMethods != null && applicablePaymentMethods.getApplicablePaymentMethods() != null) {
            for (RemotePaymentMethods.PaymentMethod method : applicablePaymentMethods.getApplicablePaymentMethods()) {
                if (CREDIT_CARD_PAYMENT_METHOD.equals(method.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void saveLastCsCardinalId(String cardinalId) {
        lastCsCardinalId = cardinalId;
    }

    @Override
    public String fetchLastCsCardinalId() {
        return lastCsCardinalId;
    }

    @Override
    public void saveLastRecordedDSP2Pares(PaRes paRes) {
        lastRecordedBasketPaResBeforeConversion = paRes;
    }

    @Override
    public PaRes fetchLastRecordedDSP2Pares() {
        return lastRecordedBasketPaResBeforeConversion;
    }

    @Override
    public void setBasketClickAndCollectDeliveryConflict(boolean clickAndCollectDeliveryConflict) {
        this.clickAndCollectDeliveryConflict = clickAndCollectDeliveryConflict;
    }

    @Override
    public void updateBasketPaymentInstrumentsArray(List<OrderPaymentInstrument> orderPaymentInstruments) {
        // Also set on the held basket, so later readers of its instruments see them. With no
        // basket held, only the field changes.
        this.orderPaymentInstruments = orderPaymentInstruments;
        if (remoteBasket != null) {
            remoteBasket.setPaymentInstruments(orderPaymentInstruments);
        }
    }

    /** The answered basket (of a checkout step) gets the shipping methods last recorded and becomes the basket held. */
    @Override
    public RemoteBasket restoreBasketLastRecordedApplicableShippingMethods(RemoteBasket remoteBasket) {
        // Goes through updateRemoteBasket, which fills in the recorded methods when the answer
        // lacks them. The same object is returned, now carrying them.
        updateRemoteBasket(remoteBasket, BasketOperationType.UPDATE);
        return remoteBasket;
    }

    /**
     * An answer with methods updates the record, and one without gets the record. For example, a
     * patch answer that lacks methods keeps those read by the last shipment check.
     */
    private void restoreShippingMethods(RemoteBasket remoteBasket) {
        if (remoteBasket != null) {
            if (remoteBasket.getApplicableShippingMethods() != null) {
                lastRecordedApplicableShippingMethods = remoteBasket.getApplicableShippingMethods();
            } else {
                // Nothing is copied before any answer has carried methods.
                remoteBasket.setApplicableShippingMethods(lastRecordedApplicableShippingMethods);
            }
        }
    }

    @Override
    public void updateRemoteBasket(RemoteBasket basket) {
        updateRemoteBasket(basket, BasketOperationType.UPDATE);
    }

    /** Stores the answered basket and publishes its local form (on the main thread). */
    private LocalBasket updateRemoteBasket(RemoteBasket updatedBasket, BasketOperationType operationType) {
        // A null answer changes nothing and returns null.
        if (updatedBasket == null) {
            return null;
        }
        // Runs before the basket is stored, so the stored and published forms both carry methods.
        restoreShippingMethods(updatedBasket);
        remoteBasket = updatedBasket;
        // The repository's copy is replaced too, so its next calls use this basket's id.
        basketRepository.setCurrentRemoteBasket(updatedBasket);
        // Instruments always follow the answer, replacing any set locally.
        orderPaymentInstruments = updatedBasket.getPaymentInstruments();
        LocalBasket localBasket = basketRepository.toLocalBasket(updatedBasket);
        // Observers read the type to tell, for example, an ADD from a REFRESH, and whether
        // recommendations need updating.
        localBasket.setBasketOperationType(operationType);
        publish(basket, localBasket);
        publish(basketItemsQuantitiesTotal, updatedBasket.getBasketItemsQuantitiesTotal());
        // MutableStateFlow's value can be set from any thread, so it needs no main-thread check.
        observableBasketFlow.setValue(localBasket);
        return localBasket;
    }

    /** Some callers hand a basket on from a background thread (the ship-from-store patch): it reaches observers on the main one. */
    private static <T> void publish(MutableLiveData<T> data, T value) {
        // setValue is only allowed on the main thread. postValue queues the value for it, and when
        // several values are posted before delivery, only the last is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    //============================================================
    // Refresh
    //============================================================

    /** The first screen reads the basket once; later calls do nothing while a basket is held. */
    @Override
    public void checkInitFirst() {
        // A basket that basketUpdates published earlier also counts as held, so no read is made.
        if (remoteBasket == null) {
            refresh(BasketOperationType.INIT, null);
        }
    }

    @Override
    public void checkRefresh() {
        // Reports REFRESH and has no callback, so only the LiveData reflects the outcome.
        refresh(BasketOperationType.REFRESH, null);
    }

    @Override
    public void checkRefresh(BasketOperationType basketOperationType) {
        refresh(basketOperationType, null);
    }

    @Override
    public void checkRefresh(BasketRepository.BasketRefreshCallBack refreshCallBack) {
        refresh(BasketOperationType.REFRESH, refreshCallBack);
    }

    private void refresh(BasketOperationType operationType, BasketRepository.BasketRefreshCallBack callBack) {
        // The callback gets the same local basket that was just published.
        run(basketRepository.refreshBasket(), updatedBasket -> {
            LocalBasket localBasket = updateRemoteBasket(updatedBasket, operationType);
            if (callBack != null) {
                callBack.onBasketSynchronized(localBasket);
                callBack.onBasketAny();
            }
        }, e -> {
            // The error is published first. The callback then gets the fault when there is one,
            // else the message, followed by onBasketAny.
            HttpErrorFault fault = reportError(e);
            if (callBack != null) {
                if (fault != null) {
                    callBack.onBasketError(fault);
                } else {
                    callBack.onBasketError(e.getMessage());
                }
                callBack.onBasketAny();
            }
        });
    }

    /** After a login the lines added as a guest are merged into the customer's basket. */
    @Override
    public void mergeRemoteWithLocal() {
        // A failure only reaches the error LiveData, and the held basket stays as it was.
        run(basketRepository.mergeLocalIntoRemote(), updatedBasket -> updateRemoteBasket(updatedBasket, BasketOperationType.MERGE), this::reportError);
    }

    @Override
    public void refreshBasketAfterLogout() {
        // The previous customer's basket and payment state are dropped before the call. The
        // LiveData and StateFlow keep their last values until the new basket is published.
        remoteBasket = null;
        orderPaymentInstruments = null;
        lastCsCardinalId = null;
        lastRecordedBasketPaResBeforeConversion = null;
        // The guest's basket is published as INIT, like a first read.
        run(basketRepository.resetBasketAfterLogout(), updatedBasket -> updateRemoteBasket(updatedBasket, BasketOperationType.INIT), this::reportError);
    }

    //============================================================
    // Lines
    //============================================================

    @Override
    public void addProductToBasket(String skuId, LocalProductMainDetails productMainDetails, LocalProductSecondaryDetails productSecondaryDetails, String origin) {
        // Without engravings the line is added with one unit.
        addProductToBasket(skuId, null, productMainDetails, productSecondaryDetails, origin);
    }

    @Override
    public void addProductToBasket(String skuId, EngravingDetails engravingDetails, LocalProductMainDetails productMainDetails, LocalProductSecondaryDetails productSecondaryDetails, String origin) {
        // one engraved unit per engraving, as the basket's quantity choices never go below the engravings
        int quantity = engravingDetails != null && engravingDetails.getEngravingDetailsList() != null
                ? Math.max(1, engravingDetails.getEngravingDetailsList().size()) : 1;
        // For example, a list of three engravings adds quantity 3, and an empty list still gives
        // 1. skuId is kept for finding the added line for analytics.
        addProducts(Collections.singletonList(new ProductToAddToBasketData(skuId, quantity, engravingDetails)), skuId, origin);
    }

    @Override
    public void addMultipleProductsToBasket(List<ProductToAddToBasketData> productList) {
        // No sku or origin is given, so the analytics event carries no item.
        addProducts(productList, null, null);
    }

    private void addProducts(List<ProductToAddToBasketData> products, String skuId, String origin) {
        // The add state and the button state are set before the call so screens react at once;
        // both are set back on either outcome.
        basketResponseState.setValue(BasketResponseState.LOADING);
        expressCheckoutButtonState.setValue(false);
        run(basketRepository.addProducts(products), updatedBasket -> {
            // Published as ADD, which asks for new recommendations.
            LocalBasket localBasket = updateRemoteBasket(updatedBasket, BasketOperationType.ADD);
            endAdd(BasketResponseState.SUCCESS);
            expressCheckoutButtonState.setValue(true);
            // The event always reports quantity 1. Its item is looked up by sku in the new basket
            // and is null for multi-product adds.
            onProductSynchronized.setValue(eventsInfo(BasketOperationType.ADD,
                    skuId != null ? localBasket.getProductById(skuId) : null, 1, origin, null));
        }, e -> {
            endAdd(BasketResponseState.FAILED);
            expressCheckoutButtonState.setValue(true);
            // The error LiveData is filled after the add state has gone back to null.
            reportError(e);
        });
    }

    /** The outcome reaches the screens that watch the add; the state then goes back to none, so a screen opened later sees no add. */
    private void endAdd(BasketResponseState outcome) {
        basketResponseState.setValue(outcome);
        // setValue dispatches at once on the main thread, so active observers get the outcome
        // before the null.
        basketResponseState.setValue(null);
    }

    @Override
    public void updateItemQuantity(String itemId, int quantity) {
        // The line is read before the answer replaces the basket, so the event can report the
        // difference.
        LocalBasket before = basket.getValue();
        LocalBasketItem item = before != null ? before.getItemById(itemId) : null;
        showWait.setValue(true);
        run(basketRepository.updateItemQuantity(itemId, quantity), updatedBasket -> {
            showWait.setValue(false);
            updateRemoteBasket(updatedBasket, BasketOperationType.QUANTITY);
            // For example, going from 2 to 5 reports 3, and from 5 to 2 reports -3. A line not
            // found reports the new quantity as it is.
            onProductSynchronized.setValue(eventsInfo(BasketOperationType.QUANTITY, item,
                    item != null ? quantity - item.getQuantity() : quantity, null, null));
        }, e -> {
            showWait.setValue(false);
            reportError(e);
        });
    }

    /** The item id names the line to remove; the local item gives the analytics of the removal. */
    @Override
    public void deleteProductFromBasket(BasketRepository.BasketDeleteItemCallBack callBack, String variantId, LocalBasketItem localBasketItem, String origin) {
        showWait.setValue(true);
        // The id passed as variantId is what the repository sends as the basket item id.
        run(basketRepository.deleteItem(variantId), updatedBasket -> {
            showWait.setValue(false);
            LocalBasket localBasket = updateRemoteBasket(updatedBasket, BasketOperationType.DELETE);
            // The removed quantity is the whole line's. The origin goes in as the remove method,
            // and the origin field stays null.
            onProductSynchronized.setValue(eventsInfo(BasketOperationType.DELETE, localBasketItem,
                    localBasketItem != null ? localBasketItem.getQuantity() : 0, null, origin));
            // Checked on the published local form, so an emptied basket raises the flag once per
            // such delete.
            if (localBasket != null && localBasket.isEmpty()) {
                isBasketEmptyAfterDelete.setValue(true);
            }
            if (callBack != null) {
                callBack.onBasketDeletedItemSuccess();
                callBack.onBasketDeletedItemAny();
            }
        }, e -> {
            showWait.setValue(false);
            reportError(e);
            if (callBack != null) {
                callBack.onBasketDeletedItemFailed();
                callBack.onBasketDeletedItemAny();
            }
        });
    }

    /** Sets the engravings of the variant's line, with its new quantity. */
    @Override
    public void patchBasketItemsEngravings(String variantId, int quantity, String engravings) {
        // The wait state brackets the call and ends on success or error.
        showWait.setValue(true);
        run(basketRepository.updateItemEngravings(variantId, quantity, engravings), updatedBasket -> {
            showWait.setValue(false);
            // Published as QUANTITY since the engravings come with a new quantity.
            updateRemoteBasket(updatedBasket, BasketOperationType.QUANTITY);
        }, e -> {
            showWait.setValue(false);
            reportError(e);
        });
    }

    //============================================================
    // Coupons and loyalty
    //============================================================

    @Override
    public void applyCouponCodeToBasket(String couponCode) {
        // Success and error go through this view model's own offer callbacks, and onBasketOfferAny
        // then ends the wait state.
        run(basketRepository.addCoupon(couponCode),
                updatedBasket -> {
                    // updateRemoteBasket already publishes the basket. The success callback sets
                    // it again and adds the economy text.
                    onApplyCouponCodeToBasketSuccess(updateRemoteBasket(updatedBasket, BasketOperationType.COUPON));
                    onBasketOfferAny();
                },
                e -> {
                    onApplyCouponCodeToBasketError(e);
                    onBasketOfferAny();
                });
    }

    /** Replaces the applied coupon (all of them, unless several are allowed) with the given one. */
    public void replaceCouponCodeOfBasket(String couponCode, BasketRepository.BasketOfferCallBack callBack, boolean allowMultipleCoupons) {
        // Without a callback the view model handles the outcome itself.
        BasketRepository.BasketOfferCallBack offerCallBack = callBack != null ? callBack : this;
        run(basketRepository.replaceCoupon(couponCode, allowMultipleCoupons),
                updatedBasket -> {
                    offerCallBack.onApplyCouponCodeToBasketSuccess(updateRemoteBasket(updatedBasket, BasketOperationType.COUPON));
                    offerCallBack.onBasketOfferAny();
                },
                e -> {
                    // A failed delete and a failed add both land here, since the repository runs
                    // them as one chain.
                    offerCallBack.onChangeCouponCodeOfBasketError(e);
                    offerCallBack.onBasketOfferAny();
                });
    }

    /** Removes the coupons of the basket (the promo code field was cleared). */
    @Override
    public void deleteCouponCodeFromBasket() {
        // One call per coupon, all running side by side. Each answer is published as it arrives,
        // so the last to arrive becomes the held basket.
        if (remoteBasket != null && remoteBasket.getCoupon_items() != null) {
            for (CouponItem couponItem : remoteBasket.getCoupon_items()) {
                deleteCouponCodeById(couponItem.getCouponItemId(), this);
            }
        }
    }

    @Override
    public void deleteEnrolmentCouponCodeFromBasket(String code) {
        // Codes match case-insensitively, and every matching coupon line is deleted.
        if (code != null && remoteBasket != null && remoteBasket.getCoupon_items() != null) {
            for (CouponItem couponItem : remoteBasket.getCoupon_items()) {
                if (code.equalsIgnoreCase(couponItem.getCode())) {
                    deleteCouponCodeById(couponItem.getCouponItemId(), this);
                }
            }
        }
    }

    @Override
    public void deleteCouponCodeById(String code, BasketRepository.BasketOfferCallBack callBack) {
        // The parameter is the coupon line id that the repository sends for deletion.
        run(basketRepository.deleteCoupon(code),
                updatedBasket -> {
                    callBack.onDeleteCouponCodeSuccess(updatedBasket);
                    callBack.onBasketOfferAny();
                },
                e -> {
                    callBack.onDeleteCouponCodeFromBasketError(e);
                    callBack.onBasketOfferAny();
                });
    }

    @Override
    public void applyWelcomeGiftFromOffers(String offerNpss, String promotionNpss, String offerType, String couponCode, ICouponCodeCallBack callBack) {
        // The offers repository is got from Koin on each call, and the callback goes straight to
        // it; nothing is published here.
        MyOffersRepository myOffersRepository = KoinJavaComponent.<MyOffersRepository>inject(MyOffersRepository.class).getValue();
        myOffersRepository.applyWelcomeGiftFromOffers(offerNpss, promotionNpss, offerType, couponCode, callBack);
    }

    /** Records the loyalty enrolment choice of the customer, then reads the basket for its loyalty info. */
    @Override
    public void updateUserFidStatus(String customerId, boolean loyaltyWaiting) {
        // The customer id is passed as given, and the basket is not read first.
        run(basketRepository.updateUserLoyaltyWaiting(customerId, loyaltyWaiting),
                user -> {
                    onUpdateUserFidStatusSuccess(user);
                    onBasketOfferAny();
                },
                e -> {
                    onUpdateUserFidStatusError(e);
                    onBasketOfferAny();
                });
    }

    @Override
    public void onApplyCouponCodeToBasketSuccess(LocalBasket localBasket) {
        // A null local basket, as updateRemoteBasket gives for a null answer, changes nothing.
        if (localBasket != null) {
            basket.setValue(localBasket);
            observableBasketFlow.setValue(localBasket);
            // The text comes from the basket's economy info after the coupon.
            appliedPromotionMessage.setValue(localBasket.getOrderEconomyInfo());
        }
    }

    @Override
    public void onApplyCouponCodeToBasketError(Throwable throwable) {
        HttpErrorFault fault = reportError(throwable);
        // 500 stands for any failure that is not an HTTP error, such as an IOException; an HTTP
        // 400 keeps 400.
        int code = throwable instanceof HttpException ? ((HttpException) throwable).code() : 500;
        // Uses the platform's raw error text when the fault parses, else the throwable's message.
        basketPromoError.setValue(new RnError(code, fault != null ? fault.getRawErrorString() : throwable.getMessage(), RnError.Type.NATIVE));
    }

    @Override
    public void onChangeCouponCodeOfBasketError(Throwable e) {
        // A failed replacement is reported like a failed add.
        onApplyCouponCodeToBasketError(e);
    }

    @Override
    public void onDeleteCouponCodeSuccess(RemoteBasket remoteBasket) {
        // Coupon deletions reach the held basket only through this method, so a caller passing its
        // own callback decides whether the basket is published.
        updateRemoteBasket(remoteBasket, BasketOperationType.COUPON);
    }

    @Override
    public void onDeleteCouponCodeFromBasketError(Throwable e) {
        reportError(e);
    }

    @Override
    public void onUpdateUserFidStatusSuccess(User updatedUser) {
        // The answered user is not used; the basket is read again as a plain REFRESH.
        checkRefresh();
    }

    @Override
    public void onUpdateUserFidStatusError(Throwable ex) {
        reportError(ex);
    }

    @Override
    public void onBasketOfferAny() {
        // Ends every offer call, whether it succeeded or failed.
        showWait.setValue(false);
    }

    //============================================================
    // Checkout
    //============================================================

    /**
     * Sets the shipment for the order and lets the platform check the inventory; a collection
     * point with several shipments is reported as a conflict without any call.
     */
    @Override
    public void setBasketShipmentMethodAndCheckOMSInventory(BasketRepository.BasketShipmentMethodAndOmsInventoryCheckCallback callback, boolean ignoreAlternateAddress, Boolean forceGoAndCollectInit) {
        // Checked on the basket held now, before any call.
        if (isMultipleShippingCollectionPoint()) {
            callback.onBasketShipmentMethodCollectionPointsConflict();
            return;
        }
        // A click-and-collect store that lacks products starts the go-and-collect flow again.
        Boolean goAndCollectInit = forceGoAndCollectInit != null ? forceGoAndCollectInit : (clickAndCollectDeliveryConflict ? Boolean.TRUE : null);
        // An explicit flag wins. Otherwise a recorded conflict sends TRUE, and no conflict leaves
        // the key out; for example, null with a conflict gives TRUE.
        run(basketRepository.setShipmentAndCheckInventory(ignoreAlternateAddress, goAndCollectInit), updatedBasket -> {
            // Published before the session setup, so the held basket already has the checked
            // shipment and its methods.
            updateRemoteBasket(updatedBasket, BasketOperationType.UPDATE);
            // the 3-D Secure SDK's session, set up with the basket's JWT: its id is the reference of the card's payer
            // authentication (a basket with no session goes on: only a card needs one)
            Consumer<String> checked = sessionId -> {
                // The id is handed over before success is reported, so the caller has it when it
                // goes on.
                callback.onBasketShipmentMethodAndOmsInventorySaveCsCardinalId(sessionId);
                callback.onBasketShipmentMethodAndOmsInventoryCheckSuccess();
            };
            // A failed setup is logged and still reports success, with a null id.
            run(CardinalManager.setupWithJWT(updatedBasket.getCardinalJwt()), checked, e -> {
                Aoc2Log.w(TAG, "no 3-D Secure session: " + e.getMessage());
                checked.accept(null);
            });
        }, callback::onBasketShipmentMethodAndOmsInventoryCheckError);
    }

    @Override
    public void applyNipCode(BasketRepository.ApplyNipCodeCallback callback, ApplyNipCodeModel nipCodeModel) {
        // HTTP errors reach the callback as an RnError with status and platform text, and other
        // failures as raw throwables. Nothing is published on success.
        run(basketRepository.applyNipCode(nipCodeModel), callback::onApplyNipCodeSuccess, e -> {
            if (e instanceof HttpException) {
                callback.onApplyNipCodeError(rnError((HttpException) e));
            } else {
                callback.onApplyNipCodeFailed(e);
            }
        });
    }

    @Override
    public void applyNifCode(BasketRepository.ApplyNifCodeCallback callback, ApplyNifCodeModel userNifModel) {
        // Same split as for the NIP code; the answered basket goes to the callback without being
        // published.
        run(basketRepository.applyNifCode(userNifModel), callback::onApplyNifCodeSuccess, e -> {
            if (e instanceof HttpException) {
                callback.onApplyNifCodeError(rnError((HttpException) e));
            } else {
                callback.onApplyNifCodeFailed(e);
            }
        });
    }

    //============================================================
    // Helpers
    //============================================================

    private Shipment getCurrentShipment() {
        // Only the first shipment counts, and there is none when the array is null or empty.
        if (remoteBasket != null && remoteBasket.getShipments() != null && remoteBasket.getShipments().length > 0) {
            return remoteBasket.getShipments()[0];
        }
        return null;
    }

    private <T> void run(Observable<T> call, Consumer<T> onNext, Consumer<Throwable> onError) {
        // Every call runs on io, answers on main and is held for disposal in onCleared.
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    private AnalyticsBasketEventsInfo eventsInfo(BasketOperationType operationType, LocalBasketItem item, int quantity, String origin, String removeMethod) {
        // A fresh holder each time, so observers never see an earlier event changed afterwards.
        AnalyticsBasketEventsInfo info = new AnalyticsBasketEventsInfo();
        info.setOperationType(operationType);
        info.setLocalBasketItem(item);
        info.setQuantity(quantity);
        info.setOrigin(origin);
        info.setRemoveMethod(removeMethod);
        return info;
    }

    private RnError rnError(HttpException e) {
        // The fault is parsed with the application context; without one, the HTTP message is used.
        HttpErrorFault fault = HttpErrorFault.getHttpErrorFault(e, application);
        return new RnError(e.code(), fault != null ? fault.getRawErrorString() : e.message(), RnError.Type.NATIVE);
    }

    /**
     * Publishes a failed call: the platform fault (HTTP errors) and the basket error text, which is
     * the quantity alert for a quantity over the limit.
     */
    private HttpErrorFault reportError(Throwable e) {
        Aoc2Log.e(TAG, "basket call failed: " + e.getMessage());
        // Any failure ends the wait state.
        showWait.setValue(false);
        HttpErrorFault fault = null;
        if (e instanceof HttpException) {
            fault = HttpErrorFault.getHttpErrorFault((HttpException) e, application);
        }
        // A fault with no inner fault is handled as a plain error, with the throwable's message.
        if (fault != null && fault.getFault() != null) {
            httpErrorFault.setValue(fault);
            // For example, a fault of type QuantityLimitExceededException shows the quantity alert
            // key, while any other type shows the raw error text.
            basketError.setValue(QUANTITY_LIMIT_EXCEPTION.equals(fault.getFault().getType()) ? QUANTITY_ALERT_ERROR : fault.getRawErrorString());
        } else {
            basketError.setValue(e.getMessage());
        }
        // Returned so callers can hand the fault on, or fall back to the message when it is null.
        return fault;
    }
}
