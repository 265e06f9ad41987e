/*
 * Contract of a basket state holder. It exposes the basket, its errors, promo errors, item total
 * and product-sync events as MutableLiveData or a MutableStateFlow, next to plain accessors for
 * the local and remote basket. It also takes basket commands: add, delete, quantity, coupons and
 * codes, shipping, engraving and payment instruments. Some commands take BasketRepository callback
 * types, and others return nothing. Several signatures name BasketViewModelImpl and
 * BasketRepository types, so this interface cannot be compiled without those classes.
 */
package fr.valnodor.aoc2.data.basket;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.basket.local.LocalBasket;
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem;
import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument;
import fr.valnodor.aoc2.data.basket.remote.PaRes;
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.myOffers.ICouponCodeCallBack;
import fr.valnodor.aoc2.data.network.basket.ApplyNifCodeModel;
import fr.valnodor.aoc2.data.network.basket.ApplyNipCodeModel;
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails;
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface BasketViewModel {

    /**
     * Mutable types are returned, so any caller can post values as well as observe them; an active
     * LiveData observer receives the latest value when it starts observing.
     */
    MutableLiveData<String> getBasketError();

    MutableLiveData<RnError> getBasketPromoError();

    MutableLiveData<AnalyticsBasketEventsInfo> getOnProductSynchronized();

    void resetOnProductSynchronized();

    void updateUserFidStatus(String userFidStatus, boolean forceRefresh);

    void deleteProductFromBasket(BasketRepository.BasketDeleteItemCallBack callBack, String variantId, LocalBasketItem localBasketItem, String origin);

    void deleteCouponCodeFromBasket();

    void deleteEnrolmentCouponCodeFromBasket(String code);

    void deleteCouponCodeById(String code, BasketRepository.BasketOfferCallBack callBack);

    /**
     * Takes a RemoteBasket and hands back a RemoteBasket, so the caller receives the result as a
     * return value.
     */
    RemoteBasket restoreBasketLastRecordedApplicableShippingMethods(RemoteBasket remoteBasket);

    MutableLiveData<LocalBasket> getBasket();

    void updateRemoteBasket(RemoteBasket basket);

    String getBasketId();

    String getRemoteBasketCurrentShipmentId();

    boolean isDeliveryMethodACollectionPoint();

    boolean isMultipleShippingCollectionPoint();

    void checkInitFirst();

    /**
     * Three overloads: one with a refresh callback, one with no argument, and one with a
     * BasketViewModelImpl.BasketOperationType.
     */
    void checkRefresh(BasketRepository.BasketRefreshCallBack refreshCallBack);

    void checkRefresh();

    void checkRefresh(BasketViewModelImpl.BasketOperationType basketOperationType);

    /**
     * forceGoAndCollectInit is a boxed Boolean, so null is a possible argument besides true and
     * false.
     */
    void setBasketShipmentMethodAndCheckOMSInventory(BasketRepository.BasketShipmentMethodAndOmsInventoryCheckCallback callback, boolean ignoreAlternateAddress, Boolean forceGoAndCollectInit);

    void setBasketClickAndCollectDeliveryConflict(boolean clickAndCollectDeliveryConflict);

    /**
     * A MutableStateFlow always holds a current value and conflates updates, so a slow collector
     * sees only the latest basket.
     */
    MutableStateFlow<LocalBasket> getObservableBasketFlow();

    void saveLastCsCardinalId(String cardinalId);

    void saveLastRecordedDSP2Pares(PaRes paRes);

    void refreshBasketAfterLogout();

    void updateItemQuantity(String itemId, int quantity);

    String fetchLastCsCardinalId();

    PaRes fetchLastRecordedDSP2Pares();

    /**
     * The second overload adds EngravingDetails for the chosen sku; the other arguments are the
     * same.
     */
    void addProductToBasket(String skuId, LocalProductMainDetails productMainDetails, LocalProductSecondaryDetails productSecondaryDetails, String origin);

    void addProductToBasket(String skuId, EngravingDetails engravingDetails, LocalProductMainDetails productMainDetails, LocalProductSecondaryDetails productSecondaryDetails, String origin);

    /**
     * Takes a whole list of OrderPaymentInstrument; getOrderPaymentInstruments returns the same
     * element type.
     */
    void updateBasketPaymentInstrumentsArray(List<OrderPaymentInstrument> orderPaymentInstruments);

    void applyNipCode(BasketRepository.ApplyNipCodeCallback callback, ApplyNipCodeModel nipCodeModel);

    void applyNifCode(BasketRepository.ApplyNifCodeCallback callback, ApplyNifCodeModel userNifModel);

    void applyCouponCodeToBasket(String couponCode);

    void applyWelcomeGiftFromOffers(String offerNpss, String promotionNpss, String offerType, String couponCode, ICouponCodeCallBack callBack);

    void patchBasketItemsEngravings(String basketId, int formattedPrice, String day);

    void addMultipleProductsToBasket(List<ProductToAddToBasketData> productList);

    List<OrderPaymentInstrument> getOrderPaymentInstruments();

    String getCouponCode();

    String getShippingMethod();

    MutableLiveData<Integer> getBasketItemsQuantitiesTotal();

    /**
     * getLocalBasket and getRemoteBasket return plain objects rather than streams, for callers
     * that need the current value directly.
     */
    void mergeRemoteWithLocal();
    LocalBasket getLocalBasket();
    RemoteBasket getRemoteBasket();
    List<String> getRemoteBasketVariantIdsList();
}
