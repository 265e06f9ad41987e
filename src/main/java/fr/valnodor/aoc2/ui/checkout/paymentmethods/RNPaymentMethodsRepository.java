/*
 * Turns PaymentMethodsServiceCall requests for the checkout basket into callback results or
 * composable Observables. Each callback method builds a request chain and hands it to run, which
 * picks the threads, logs failures and ends with the any callback. The public Observable methods
 * are returned unsubscribed, with no scheduler set. Chains that replace instruments always remove
 * before they add, one request after another, so a failure stops the later steps. Two pieces of
 * state are shared: the card mapping in Aoc2SharedPreferences, written by addPrimary and
 * mapSavedCard, and the payment instruments of the Koin BasketViewModelImpl, updated after some
 * removals.
 */
package fr.valnodor.aoc2.ui.checkout.paymentmethods;

import com.torrarel.paymentsdk.models.responses.AvailablePayMethods;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.accountsettings.creditCardsSettings.RNUserCreditCards;
import fr.valnodor.aoc2.data.basket.BasketViewModel;
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl;
import fr.valnodor.aoc2.data.basket.remote.OrderAddress;
import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument;
import fr.valnodor.aoc2.data.basket.remote.PaymentCard;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.basket.remote.SfccBasket;
import fr.valnodor.aoc2.data.checkout.paymentmethods.RNUserCreditCardsData;
import fr.valnodor.aoc2.data.checkout.remote.AddCreditCardToCustomerResponse;
import fr.valnodor.aoc2.data.error.HttpErrorFault;
import fr.valnodor.aoc2.data.network.ErrorBodyReader;
import fr.valnodor.aoc2.data.network.checkout.paymentmethods.PaymentMethodsServiceCall;
import fr.valnodor.aoc2.data.paymentmethods.RemotePaymentMethods;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.FlexMicroFormManager;
import fr.valnodor.aoc2.utils.PaymentUtils;
import fr.valnodor.aoc2.utils.PaymentUtils.Companion.PaymentMethod;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import retrofit2.HttpException;

/**
 * Payment instruments of the checkout basket, the customer's saved cards and the basket coupons.
 * Results go to the given callback on the main thread; the "any" callback follows both success and
 * failure. The Observable forms are for the order placement chains.
 */
public class RNPaymentMethodsRepository extends BaseSimpleRepository<PaymentMethodsServiceCall, RemotePaymentMethods> {

    /**
     * Every callback interface below has the same three parts, driven by run: the success method
     * gets each emitted value, the failure method gets the error, and the any method runs last
     * after either a failure or completion, so it is where a wait state can end. A chain that
     * completes without emitting, such as an empty removal list, reaches only the any method.
     */
    public interface FetchPaymentMethodsCallback {
        void onFetchingPaymentMethodsSuccessful(RemotePaymentMethods remotePaymentMethods);

        void onFetchingPaymentMethodsFailed(Throwable t);

        void onAnyFetchPaymentMethods();
    }

    /**
     * Used by both single adds, the remove-then-add chains and clearAllThenAddPaymentInstrument;
     * on success it gets the basket returned by the final add request.
     */
    public interface AddPaymentInstrumentCallback {
        void onAddPaymentInstrumentSuccessful(RemoteBasket remoteBasket);

        void onAddPaymentInstrumentFailed(Throwable t);

        void onAnyAddPaymentInstrument();
    }

    public interface AddCreditMemoPaymentCallback {
        void onAddCreditMemoToPaymentSuccessful(RemoteBasket remoteBasket);

        void onAddCreditMemoToPaymentFailed(Throwable t);

        void onAnyAddCreditMemoToPayment();
    }

    /**
     * Used for single and multiple removal; for several ids the success method only sees the
     * basket of the last removal.
     */
    public interface RemovePaymentInstrumentsCallback {
        void onRemovePaymentInstrumentsSuccessful(RemoteBasket remoteBasket);

        void onRemovePaymentInstrumentsFailed(Throwable t);

        void onAnyRemovePaymentsInstrument();
    }

    /**
     * Success carries no basket: the removal's instruments are written into the shared
     * BasketViewModel before it is called.
     */
    public interface ClearPaymentInstrumentThenSyncBasket {
        void onClearPaymentInstrumentThenSyncBasketSuccess();

        void onClearPaymentInstrumentThenSyncBasketError(Throwable throwable);

        void onClearPaymentInstrumentThenSyncBasketAny();
    }

    public interface FetchUserCreditCardsCallBack {
        void onFetchUserCreditCardsSuccess(RNUserCreditCards rnUserCreditCards);

        void onFetchUserCreditCardsFailed(Throwable e);

        void onFetchUserCreditCardsAny();
    }

    /**
     * Success receives the id the caller passed in, not anything read from the delete response.
     */
    public interface DeleteUserCreditCardCallBack {
        void onDeleteUserCreditCardSuccess(String customerPaymentInstrumentId);

        void onDeleteUserCreditCardFailed(Throwable e);

        void onDeleteUserCreditCardAny();
    }

    public interface ClearThenDeleteUserCreditCardCallBack {
        void onClearAndDeleteUserCreditCardSuccess(String customerPaymentInstrumentId);

        void onClearAndDeleteUserCreditCardFailed(Throwable e);

        void onClearAndDeleteUserCreditCardAny();
    }

    /**
     * Unlike the other callbacks, failure receives an RnError built by toRnError rather than the
     * raw Throwable.
     */
    public interface AddUserCreditCardCallback {
        void onAddUserCreditCardSuccessful(RNUserCreditCardsData rnUserCreditCardsData);

        void onAddUserCreditCardFailed(RnError rnError);

        void onAnyAddUserCreditCard();
    }

    /**
     * Success gets the coupon response basket, or the last removal's basket when instruments were
     * cleared after the code applied.
     */
    public interface AddPromotionCodeCallBack {
        void onAddPromotionCodeSuccess(RemoteBasket remoteBasket);

        void onAddPromotionCodeFailed(Throwable e);

        void onAddPromotionCodeAny();
    }

    public interface DeletePromotionCodeCallBack {
        void onDeletePromotionCodeSuccess(RemoteBasket remoteBasket);

        void onDeletePromotionCodeFailed(Throwable e);

        void onDeletePromotionCodeAny();
    }

    /**
     * Tag of the error log that run writes for every failed request.
     */
    private static final String TAG = RNPaymentMethodsRepository.class.getSimpleName();

    /**
     * Holds the mapping between basket payment instrument ids and saved customer card ids;
     * addPrimary reads it to find a masked card's saved id, and addPrimary and mapSavedCard write
     * it.
     */
    private final Aoc2SharedPreferences aoc2SharedPreferences = KoinJavaComponent.get(Aoc2SharedPreferences.class);

    /**
     * The service call resolved from Koin goes to the base class, which exposes it as the
     * serviceCall used by every method here.
     */
    public RNPaymentMethodsRepository() {
        super(KoinJavaComponent.get(PaymentMethodsServiceCall.class));
    }

    // ---------------- basket payment methods and instruments

    public void fetchPaymentMethods(FetchPaymentMethodsCallback callback, String basketId) {
        run(serviceCall.fetchPaymentMethods(basketId), callback::onFetchingPaymentMethodsSuccessful,
                callback::onFetchingPaymentMethodsFailed, callback::onAnyFetchPaymentMethods);
    }

    public Observable<RemotePaymentMethods> fetchApplicablePaymentMethodsAsObservable(String basketId) {
        // Same request as fetchPaymentMethods, returned without threads or callbacks for the
        // caller to compose.
        return serviceCall.fetchPaymentMethods(basketId);
    }

    /** The first applicable method of the basket that the TorraRel payment SDK takes (card or Garanti Pay). */
    public Observable<AvailablePayMethods> getTorraRelApplicablePaymentMethods(String basketId) {
        // A null applicable list is flattened as empty, only methods whose id equals the credit
        // card or Garanti Pay value are kept, and firstOrError takes the first match in the
        // server's order. For applicable methods [cash on delivery, Garanti Pay, credit card] the
        // result wraps the Garanti Pay id; with no match or an empty list the Observable fails
        // with NoSuchElementException instead of completing empty.
        return serviceCall.fetchPaymentMethods(basketId)
                .flatMapIterable(methods -> methods.getApplicablePaymentMethods() == null
                        ? Collections.<RemotePaymentMethods.PaymentMethod>emptyList() : methods.getApplicablePaymentMethods())
                .filter(method -> PaymentMethod.CREDIT_CARD.getValue().equals(method.getId())
                        || PaymentMethod.GARANTI_PAY.getValue().equals(method.getId()))
                .map(method -> new AvailablePayMethods(method.getId()))
                .firstOrError()
                .toObservable();
    }

    public Observable<Object> verifyIfDSP2IsDisabledByBankAsObservable(String creditCardPrefix) {
        // Returned unsubscribed; the caller picks the threads and reads the untyped response.
        return serviceCall.verifyIfDSP2IsDisabledByBank(creditCardPrefix);
    }

    public void addPaymentInstrument(AddPaymentInstrumentCallback callback, String basketId, String paymentMethodId) {
        // Adds the method by id alone, without card data or amount.
        run(serviceCall.addPaymentInstrument(basketId, paymentMethodId), callback::onAddPaymentInstrumentSuccessful,
                callback::onAddPaymentInstrumentFailed, callback::onAnyAddPaymentInstrument);
    }

    public void addPaymentInstrument(AddPaymentInstrumentCallback callback, String basketId, String paymentMethodId, PaymentCard paymentCard,
                                     String customerPaymentInstrumentId, Double amount, boolean isPermanentlyMaskedCard) {
        // Passing null as the replaced instrument means addPrimary neither looks up a saved card
        // nor passes on an old mapping; only an explicit customerPaymentInstrumentId gets mapped.
        run(addPrimary(basketId, null, paymentMethodId, paymentCard, customerPaymentInstrumentId, amount, isPermanentlyMaskedCard),
                callback::onAddPaymentInstrumentSuccessful, callback::onAddPaymentInstrumentFailed, callback::onAnyAddPaymentInstrument);
    }

    /** CashOnDelivery, KLARNA-SSL and Multibanco: every instrument of the basket goes first. */
    public void clearAllThenAddPaymentInstrument(AddPaymentInstrumentCallback callback, String basketId, List<String> paymentInstrumentIds,
                                                 String paymentMethodId) {
        // toList waits for every removal before the add. With an empty id list it emits an empty
        // list, so the add still runs; a failed removal skips the add and reaches the failure
        // callback.
        run(removeMultiplePaymentInstruments(basketId, paymentInstrumentIds)
                        .toList().toObservable()
                        .flatMap(baskets -> serviceCall.addPaymentInstrument(basketId, paymentMethodId)),
                callback::onAddPaymentInstrumentSuccessful, callback::onAddPaymentInstrumentFailed, callback::onAnyAddPaymentInstrument);
    }

    public void clearPaymentInstrumentThenAddPrimary(AddPaymentInstrumentCallback callback, String basketId, String paymentInstrumentId,
                                                     String paymentMethodId, PaymentCard paymentCard, String customerPaymentInstrumentId,
                                                     Double amount, boolean isPermanentlyMaskedCard) {
        // Same chain as the Observable overload below, subscribed through run.
        run(clearPaymentInstrumentThenAddPrimary(basketId, paymentInstrumentId, paymentMethodId, paymentCard, customerPaymentInstrumentId,
                        amount, isPermanentlyMaskedCard),
                callback::onAddPaymentInstrumentSuccessful, callback::onAddPaymentInstrumentFailed, callback::onAnyAddPaymentInstrument);
    }

    /**
     * Removes the primary instrument and adds the new one in its place. A permanently masked card
     * is sent by its saved customer instrument, found through the card mapping of the removed one.
     */
    public Observable<RemoteBasket> clearPaymentInstrumentThenAddPrimary(String basketId, String paymentInstrumentId, String paymentMethodId,
                                                                         PaymentCard paymentCard, String customerPaymentInstrumentId,
                                                                         Double amount, boolean isPermanentlyMaskedCard) {
        // The basket returned by the removal is ignored; the add goes to the same basketId only
        // after the removal succeeds, so a failed removal sends no add.
        return serviceCall.removePaymentInstrument(basketId, paymentInstrumentId)
                .flatMap(basket -> addPrimary(basketId, paymentInstrumentId, paymentMethodId, paymentCard, customerPaymentInstrumentId,
                        amount, isPermanentlyMaskedCard));
    }

    /**
     * Sends the add request and, before the subscriber sees the basket, keeps the card mapping
     * pointing at the card's new instrument id. replacedInstrumentId is null when nothing was
     * removed first.
     */
    private Observable<RemoteBasket> addPrimary(String basketId, String replacedInstrumentId, String paymentMethodId, PaymentCard paymentCard,
                                                String customerPaymentInstrumentId, Double amount, boolean isPermanentlyMaskedCard) {
        String savedCardId = customerPaymentInstrumentId;
        // A saved card id is looked up only when none was given, the card is permanently masked
        // and a replaced instrument is known. Example: replacing instrument pi1, which maps to
        // saved card c9, with a masked card and no id given sends c9 as the customer instrument.
        if (savedCardId == null && isPermanentlyMaskedCard && replacedInstrumentId != null) {
            savedCardId = aoc2SharedPreferences.getCreditCardIdInCustomerByKey(replacedInstrumentId);
        }
        // Effectively final copy, so the lambda below can read the chosen id.
        String cardId = savedCardId;
        return serviceCall.addPaymentInstrument(basketId, paymentMethodId, paymentCard, cardId, amount, (String) null)
                .doOnNext(basket -> {
                    // The card mapping follows the card to its new basket instrument.
                    OrderPaymentInstrument card = PaymentUtils.getCreditCardFromPaymentInstruments(basket.getPaymentInstruments());
                    // A basket with no credit card instrument leaves the mapping untouched.
                    if (card == null) return;
                    if (cardId != null) {
                        // Continuing the example, the new instrument pi2 is mapped to c9 with the
                        // flag true.
                        aoc2SharedPreferences.updatePaymentInstrumentsMapping(card.getPaymentInstrumentId(), cardId, true);
                    } else if (replacedInstrumentId != null && aoc2SharedPreferences.getCreditCardIdInCustomerByKey(replacedInstrumentId) != null) {
                        // Without a saved card id, an old instrument that had a mapping passes it
                        // on: the new instrument is mapped to the replaced instrument's id with
                        // the flag false.
                        aoc2SharedPreferences.updatePaymentInstrumentsMapping(card.getPaymentInstrumentId(), replacedInstrumentId, false);
                    }
                });
    }

    public void addCreditMemoToPayment(AddCreditMemoPaymentCallback callback, String basketId, String paymentMethodId, String creditMemoId) {
        run(serviceCall.addCreditMemoToPayment(basketId, paymentMethodId, creditMemoId), callback::onAddCreditMemoToPaymentSuccessful,
                callback::onAddCreditMemoToPaymentFailed, callback::onAnyAddCreditMemoToPayment);
    }

    public void removePaymentInstrument(RemovePaymentInstrumentsCallback callback, String basketId, String paymentInstrumentId) {
        run(serviceCall.removePaymentInstrument(basketId, paymentInstrumentId), callback::onRemovePaymentInstrumentsSuccessful,
                callback::onRemovePaymentInstrumentsFailed, callback::onAnyRemovePaymentsInstrument);
    }

    public void removeMultiplePaymentInstruments(RemovePaymentInstrumentsCallback callback, String basketId, List<String> paymentInstrumentIds) {
        // With an empty id list nothing is emitted, so only the any callback is called.
        run(removeMultiplePaymentInstruments(basketId, paymentInstrumentIds), callback::onRemovePaymentInstrumentsSuccessful,
                callback::onRemovePaymentInstrumentsFailed, callback::onAnyRemovePaymentsInstrument);
    }

    /** Removes the instruments one after the other and emits the basket of the last removal. */
    public Observable<RemoteBasket> removeMultiplePaymentInstruments(String basketId, List<String> paymentInstrumentIds) {
        // concatMap sends each removal only after the previous one has completed, in list order,
        // and a failure stops the rest; takeLast(1) drops all but the final basket. An empty list
        // completes without emitting, which is why the callers below either test the list first or
        // collect it with toList.
        return Observable.fromIterable(paymentInstrumentIds)
                .concatMap(id -> serviceCall.removePaymentInstrument(basketId, id))
                .takeLast(1);
    }

    /** Removes the instrument and brings the removal's instruments into the shared basket. */
    public void clearPaymentInstrumentThenSyncBasket(ClearPaymentInstrumentThenSyncBasket callback, String basketId, String paymentInstrumentId) {
        // Resolved from Koin each time the method runs, not when the repository is built.
        BasketViewModel basketViewModel = KoinJavaComponent.get(BasketViewModelImpl.class);
        run(serviceCall.removePaymentInstrument(basketId, paymentInstrumentId),
                basket -> {
                    // Only the payment instruments are copied into the shared basket, not the rest
                    // of the removal's basket.
                    basketViewModel.updateBasketPaymentInstrumentsArray(basket.getPaymentInstruments());
                    callback.onClearPaymentInstrumentThenSyncBasketSuccess();
                },
                callback::onClearPaymentInstrumentThenSyncBasketError, callback::onClearPaymentInstrumentThenSyncBasketAny);
    }

    // ---------------- the customer's saved cards

    public void fetchUserCreditCards(FetchUserCreditCardsCallBack callback, String customerId) {
        run(serviceCall.getUserCreditCards(customerId), callback::onFetchUserCreditCardsSuccess,
                callback::onFetchUserCreditCardsFailed, callback::onFetchUserCreditCardsAny);
    }

    public void deleteUserCreditCard(DeleteUserCreditCardCallBack callback, String customerId, String customerPaymentInstrumentId) {
        // The delete response is dropped; success reports the id that was asked for.
        run(deleteSavedCard(customerId, customerPaymentInstrumentId),
                response -> callback.onDeleteUserCreditCardSuccess(customerPaymentInstrumentId),
                callback::onDeleteUserCreditCardFailed, callback::onDeleteUserCreditCardAny);
    }

    /** The card is also the basket's instrument: that instrument is removed before the card is deleted. */
    public void clearThenDeleteUserCreditCard(ClearThenDeleteUserCreditCardCallBack callback, String customerId, String customerPaymentInstrumentId,
                                              String basketPaymentInstrumentId, String basketId) {
        // The basket instrument is removed first; if that removal fails, the saved card is not
        // deleted.
        run(serviceCall.removePaymentInstrument(basketId, basketPaymentInstrumentId)
                        .flatMap(basket -> deleteSavedCard(customerId, customerPaymentInstrumentId)),
                response -> callback.onClearAndDeleteUserCreditCardSuccess(customerPaymentInstrumentId),
                callback::onClearAndDeleteUserCreditCardFailed, callback::onClearAndDeleteUserCreditCardAny);
    }

    private Observable<Object> deleteSavedCard(String customerId, String customerPaymentInstrumentId) {
        return serviceCall.removeUserCreditCard(customerId, customerPaymentInstrumentId).map(response -> {
            // A response without a 2xx status is thrown as an HttpException, so it reaches the
            // failure path instead of the success one.
            if (!response.isSuccessful()) throw new HttpException(response);
            return response;
        });
    }

    /**
     * Replaces the basket's instruments by the new card. A permanent card is first saved on the
     * customer and mapped to its basket instrument. The card is tokenised when a Flex key is known.
     */
    public void addUserCreditCard(AddUserCreditCardCallback callback, String basketId, String customerId, List<String> basketPaymentInstrumentIds,
                                  String paymentMethodId, PaymentCard paymentCard, boolean isPermanentCreditCard, OrderAddress billingAddress) {
        // A null Flex key means no tokenisation: the token stream then emits an empty string,
        // which is turned into a null token below.
        String flexKey = FlexMicroFormManager.INSTANCE.getFlexKey();
        Observable<String> token = flexKey != null ? FlexMicroFormManager.createToken(flexKey, paymentCard) : Observable.just("");
        BasketViewModel basketViewModel = KoinJavaComponent.get(BasketViewModelImpl.class);
        // the removed instruments leave the basket held too, also when the new card is then refused
        Observable<Object> cleared = basketPaymentInstrumentIds.isEmpty()
                ? Observable.<Object>just(basketId) : removeMultiplePaymentInstruments(basketId, basketPaymentInstrumentIds)
                .doOnNext(basket -> basketViewModel.updateBasketPaymentInstrumentsArray(basket.getPaymentInstruments())).<Object>map(basket -> basket);

        // The token Observable is subscribed only after the removals have emitted, so a token
        // failure still leaves the old instruments removed.
        Observable<RNUserCreditCardsData> added = cleared.flatMap(basket -> token).flatMap(tokenValue -> {
            // An empty token, as from the no-key case, is sent as null.
            String cyberSourceToken = tokenValue.isEmpty() ? null : tokenValue;
            // A card that is not kept on the customer goes straight into the basket, with no saved
            // card in the result.
            if (!isPermanentCreditCard) {
                return serviceCall.addUserCreditCardToBasket(basketId, paymentMethodId, paymentCard, cyberSourceToken)
                        .map(basket -> new RNUserCreditCardsData(basket, null));
            }
            // A permanent card is saved on the customer first; the basket add runs only if that
            // succeeds, and both requests carry the same token.
            return serviceCall.addUserCreditCardToCustomer(customerId, paymentMethodId, paymentCard, billingAddress, cyberSourceToken)
                    .flatMap(saved -> serviceCall.addUserCreditCardToBasket(basketId, paymentMethodId, paymentCard, cyberSourceToken)
                            .map(basket -> {
                                // The mapping is written before the result reaches the success
                                // callback.
                                mapSavedCard(basket, saved);
                                return new RNUserCreditCardsData(basket, saved);
                            }));
        });

        // Every failure is converted by toRnError before reaching the callback; run still logs the
        // raw throwable's message.
        run(added, callback::onAddUserCreditCardSuccessful, throwable -> callback.onAddUserCreditCardFailed(toRnError(throwable)),
                callback::onAnyAddUserCreditCard);
    }

    /**
     * Links the basket's credit card instrument to the saved customer instrument with the flag
     * true; nothing is written when the basket holds no card instrument or the save response has
     * no id.
     */
    private void mapSavedCard(SfccBasket basket, AddCreditCardToCustomerResponse saved) {
        OrderPaymentInstrument card = PaymentUtils.getCreditCardFromPaymentInstruments(basket.getPaymentInstruments());
        if (card != null && saved.getPaymentInstrumentId() != null) {
            aoc2SharedPreferences.updatePaymentInstrumentsMapping(card.getPaymentInstrumentId(), saved.getPaymentInstrumentId(), true);
        }
    }

    /**
     * HTTP failures keep their status code and the raw error body read by ErrorBodyReader, or a
     * null message when no fault can be read. Any other failure, such as a network error, becomes
     * code 500 with the throwable's message. All are typed INTERNAL.
     */
    private RnError toRnError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpErrorFault fault = ErrorBodyReader.getErrorFault((HttpException) throwable);
            return new RnError(((HttpException) throwable).code(), fault == null ? null : fault.getRawErrorString(fault), RnError.Type.INTERNAL);
        }
        return new RnError(500, throwable.getMessage(), RnError.Type.INTERNAL);
    }

    // ---------------- coupons

    /** The payment instruments are cleared once the code applies, since the basket total changed. */
    public void applyPromoCodeToCheckoutThenClearAllPaymentInstruments(AddPromotionCodeCallBack callback, String basketId,
                                                                      List<String> paymentInstrumentIds, String promotionCode) {
        // The code is applied first; when that fails, no instrument is removed.
        Observable<RemoteBasket> applied = serviceCall.addPromotionCodeToCheckout(basketId, promotionCode);
        // An empty list would make removeMultiplePaymentInstruments complete without emitting, so
        // the removals are skipped and the callback gets the coupon response basket; otherwise it
        // gets the last removal's basket.
        if (!paymentInstrumentIds.isEmpty()) {
            applied = applied.flatMap(basket -> removeMultiplePaymentInstruments(basketId, paymentInstrumentIds));
        }
        run(applied, callback::onAddPromotionCodeSuccess, callback::onAddPromotionCodeFailed, callback::onAddPromotionCodeAny);
    }

    public void deletePromotionCodeFromCheckout(DeletePromotionCodeCallBack callback, String basketId, String couponItemId) {
        run(serviceCall.deleteCouponCodeFromBasket(basketId, couponItemId), callback::onDeletePromotionCodeSuccess,
                callback::onDeletePromotionCodeFailed, callback::onDeletePromotionCodeAny);
    }

    private <T> void run(Observable<T> call, Consumer<T> onSuccess, Consumer<Throwable> onError, Action onAny) {
        // Runs the request on the io scheduler and delivers every signal, including errors, on the
        // main thread.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, throwable -> {
                    // Only the message is logged, without the stack trace.
                    Aoc2Log.e(TAG, "onError " + throwable.getMessage());
                    onError.accept(throwable);
                    // The any callback follows the failure callback, and on success it is passed
                    // as the completion action, so it runs last on both paths.
                    onAny.run();
                }, onAny);
    }
}
