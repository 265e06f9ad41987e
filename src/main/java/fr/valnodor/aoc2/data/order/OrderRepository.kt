/*
 * Sends order confirmations, cancellations and payment-instrument updates to the order service,
 * and reports each result through a callback interface for that payment method. Every call does
 * its work on the io scheduler and delivers on the Android main thread. The credit-card path runs
 * as one chain: remove the listed cards from the basket, decide whether DSP2 applies, fetch and
 * store the basket PaRes, and re-add the primary card when DSP2 authentication is configured. It
 * then places the order with or without DSP authentication and patches each payment instrument in
 * a fixed order. For a DSP1 PaRes, the chain waits on a PublishSubject, and private fields keep
 * the basket id, instrument id, security code and callback until continueDsp1Transaction resumes
 * the chain or stopDsp1Transaction ends it.
 */
package fr.valnodor.aoc2.data.order

import androidx.appcompat.app.AppCompatActivity
import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.DspValidatedTransactionResponse
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.remote.PaRes
import fr.valnodor.aoc2.data.basket.remote.PaymentCard
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.checkout.dsp1payment.Dsp1PaymentRedirectionData
import fr.valnodor.aoc2.data.network.basket.BasketServiceCall
import fr.valnodor.aoc2.data.network.order.OrderServiceCall
import fr.valnodor.aoc2.data.order.local.AuthDetails
import fr.valnodor.aoc2.data.order.local.KlarnaRedirectionParams
import fr.valnodor.aoc2.data.order.local.OrderPaymentCreditCard
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl.DspErrorType
import fr.valnodor.aoc2.ui.checkout.paymentmethods.RNPaymentMethodsRepository
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.CardinalManager
import fr.valnodor.aoc2.utils.CollectionUtils
import fr.valnodor.aoc2.utils.PaymentUtils
import fr.valnodor.aoc2.utils.PaymentUtils.Companion.PaResSuccessType
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import org.koin.java.KoinJavaComponent
import org.koin.java.KoinJavaComponent.inject

/**
 * Repository over OrderServiceCall. The shared preferences decide whether DSP2 authentication is
 * attempted and hold temporary credit cards keyed by payment instrument id. DSP1 state lives in
 * instance fields, so a pending DSP1 transaction must be resumed or stopped on the same instance
 * that started it.
 */
class OrderRepository(
    internal val orderServiceCall: OrderServiceCall,
    internal val aoc2SharedPreferences: Aoc2SharedPreferences
) : BaseSimpleRepository<OrderServiceCall, Order>(orderServiceCall) {

    /**
     * Success receives the order from onNext and Error receives the stream failure. Any is invoked
     * from onComplete, which RxJava never calls after onError, so Any only follows a stream that
     * ended normally.
     */
    interface ConfirmPaypalOrderCallback {
        fun onConfirmPaypalOrderSuccess(order: Order)
        fun onConfirmPaypalOrderError(e: Throwable)
        fun onConfirmPaypalOrderAny()
    }

    interface CancelPaypalOrderCallback {
        fun onCancelPaypalOrderSuccess(order: Order)
        fun onCancelPaypalOrderError(e: Throwable)
        fun onCancelPaypalOrderAny()
    }

    interface ConfirmSofortOrderCallback {
        fun onConfirmSofortOrderSuccess(order: Order)
        fun onConfirmSofortOrderError(e: Throwable)
        fun onConfirmSofortOrderAny()
    }

    interface CancelSofortOrderCallback {
        fun onCancelSofortOrderSuccess(order: Order)
        fun onCancelSofortOrderError(e: Throwable)
        fun onCancelSofortOrderAny()
    }

    interface ConfirmKlarnaOrderCallback {
        fun onConfirmKlarnaOrderSuccess(order: Order)
        fun onConfirmKlarnaOrderError(e: Throwable)
        fun onConfirmKlarnaOrderAny()
    }

    interface CancelKlarnaOrderCallback {
        fun onCancelKlarnaOrderSuccess(order: Order)
        fun onCancelKlarnaOrderError(e: Throwable)
        fun onCancelKlarnaOrderAny()
    }

    interface ConfirmFitOrderCallback {
        fun onConfirmFitOrderSuccess(order: Order)
        fun onConfirmFitOrderError(e: Throwable)
        fun onConfirmFitOrderAny()
    }

    interface CancelFitOrderCallback {
        fun onCancelFitOrderSuccess(order: Order)
        fun onCancelFitOrderError(e: Throwable)
        fun onCancelFitOrderAny()
    }

    /**
     * Besides the Success/Error/Any trio, this callback receives DSP outcomes that do not travel
     * through the stream: a generic DSP error type, the request to launch DSP1 with the basket
     * PaRes, and the end of DSP1 with a redirection type.
     */
    interface BasketOrderAndUpdatePaymentInstrumentCallback {
        fun onPlaceBasketOrderAndUpdatePaymentInstrumentSuccess(order: Order)
        fun onPlaceBasketOrderAndUpdatePaymentInstrumentError(e: Throwable)
        fun onPlaceBasketOrderAndUpdatePaymentInstrumentAny()
        /**
         * Receives DSP_ERROR_1 when the PaRes or its reason code is missing or invalid, and
         * DSP_ERROR_3 when the CardinalManager step reports anything other than SUCCESS. In both
         * cases the order stream then completes without an order.
         */
        fun onPlaceBasketOrderGenericError(paresInvalidReasonCodeError: RNMainCheckoutActivityViewModelImpl.DspErrorType)
        /**
         * The receiver must run the DSP1 step and then call continueDsp1Transaction with the
         * resulting PaRes string, or call stopDsp1Transaction. Until one of these happens, the
         * order stream stays open waiting on resumeDsp1RXChain.
         */
        fun onPlaceBasketOrderAttemptingToLaunchDsp1(lastRecordedBasketPaResBeforeConversion: PaRes)
        fun onDsp1TransactionError(redirectionType: Dsp1PaymentRedirectionData.RedirectionType)
    }

    /**
     * Every call in this class passes true as orderIsSuccessful, and there is no completion
     * callback.
     */
    interface TorraRelPatchSequenceCallback {
        fun onConfirmTorrarelPatchSuccess(order: Order, orderIsSuccessful: Boolean)
        fun onConfirmTorrarelPatchError(e: Throwable)
    }

    companion object {
        private const val TAG = "OrderRepository"
    }

    /**
     * Overwritten with the order's Klarna client token each time the Klarna patch step runs.
     */
    private var lastRecordedKlarnaClientToken: String? = null

    /**
     * DSP1 resume state. It is written when verifyDspParamsAndPlaceBasketOrder picks DSP1, read by
     * continueDsp1Transaction to place and authorize the order, and cleared by
     * stopDsp1Transaction.
     */
    private var lastRecordedBasketId: String? = null
    private var lastRecordedCustomerPaymentInstrumentId: String? = null
    private var lastRecordedSecurityCode: String? = null
    /**
     * The stream handed back to the credit-card chain while DSP1 runs. A new subject is created at
     * each DSP1 start, so a subject completed by an earlier stop cannot end the new wait. A
     * PublishSubject only delivers to current subscribers; this works because the order is pushed
     * later, from continueDsp1Transaction, after the chain has subscribed.
     */
    private var resumeDsp1RXChain: PublishSubject<Order> = PublishSubject.create<Order>()
    /**
     * Set when DSP1 starts, so continueDsp1Transaction and stopDsp1Transaction can reach the
     * caller after the original call has returned. Cleared by stopDsp1Transaction.
     */
    private var basketOrderAndUpdatePaymentInstrumentCallback: BasketOrderAndUpdatePaymentInstrumentCallback? = null

    fun confirmPaypalOrder(confirmPaypalOrderCallback: ConfirmPaypalOrderCallback, orderNumber: String,
                           paypalInstrumentId: String,
                           paypalConfirmationToken: String) {
        // All confirm and cancel methods follow this shape. The Disposable from subscribe is not
        // stored, so the request runs until the service stream terminates.
        orderServiceCall.confirmPaypalOrder(orderNumber, paypalInstrumentId, paypalConfirmationToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(confirmPaypalOrderObserver(confirmPaypalOrderCallback))
    }

    /**
     * Maps the order stream onto the callback: onNext to Success, onError to Error, onComplete to
     * Any. The cancel and confirm observers below do the same for their own interfaces.
     */
    private fun confirmPaypalOrderObserver(confirmPaypalOrderCallback: ConfirmPaypalOrderCallback): Observer<in Order> = object : Observer<Order> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(order: Order) {
            confirmPaypalOrderCallback.onConfirmPaypalOrderSuccess(order)
        }

        override fun onError(e: Throwable) {
            confirmPaypalOrderCallback.onConfirmPaypalOrderError(e)
        }

        override fun onComplete() {
            confirmPaypalOrderCallback.onConfirmPaypalOrderAny()
        }
    }

    fun cancelPaypalOrder(cancelPaypalOrderCallback: CancelPaypalOrderCallback, orderNumber: String, paypalInstrumentId: String) {
        orderServiceCall.cancelPaypalOrder(orderNumber, paypalInstrumentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(cancelPaypalOrderObserver(cancelPaypalOrderCallback))
    }

    private fun cancelPaypalOrderObserver(cancelPaypalOrderCallback: CancelPaypalOrderCallback): Observer<in Order> = object : Observer<Order> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(order: Order) {
            cancelPaypalOrderCallback.onCancelPaypalOrderSuccess(order)
        }

        override fun onError(e: Throwable) {
            cancelPaypalOrderCallback.onCancelPaypalOrderError(e)
        }

        override fun onComplete() {
            cancelPaypalOrderCallback.onCancelPaypalOrderAny()
        }
    }

    fun confirmSofortOrder(confirmSofortOrderCallback: ConfirmSofortOrderCallback, orderNumber: String,
                           sofortInstrumentId: String,
                           sofortConfirmationToken: String) {
        orderServiceCall.confirmSofortOrder(orderNumber, sofortInstrumentId, sofortConfirmationToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(confirmSofortOrderObserver(confirmSofortOrderCallback))
    }

    private fun confirmSofortOrderObserver(confirmSofortOrderCallback: ConfirmSofortOrderCallback): Observer<in Order> = object : Observer<Order> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(order: Order) {
            confirmSofortOrderCallback.onConfirmSofortOrderSuccess(order)
        }

        override fun onError(e: Throwable) {
            confirmSofortOrderCallback.onConfirmSofortOrderError(e)
        }

        override fun onComplete() {
            confirmSofortOrderCallback.onConfirmSofortOrderAny()
        }
    }

    fun cancelSofortOrder(cancelSofortOrderCallback: CancelSofortOrderCallback, orderNumber: String, sofortInstrumentId: String) {
        orderServiceCall.cancelSofortOrder(orderNumber, sofortInstrumentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(cancelSofortOrderObserver(cancelSofortOrderCallback))
    }

    private fun cancelSofortOrderObserver(cancelSofortOrderCallback: CancelSofortOrderCallback): Observer<in Order> = object : Observer<Order> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(order: Order) {
            cancelSofortOrderCallback.onCancelSofortOrderSuccess(order)
        }

        override fun onError(e: Throwable) {
            cancelSofortOrderCallback.onCancelSofortOrderError(e)
        }

        override fun onComplete() {
            cancelSofortOrderCallback.onCancelSofortOrderAny()
        }
    }

    fun confirmKlarnaOrder(confirmKlarnaOrderCallback: ConfirmKlarnaOrderCallback, orderNumber: String,
                           klarnaInstrumentId: String,
                           klarnaConfirmationToken: String) {
        orderServiceCall.confirmKlarnaOrder(orderNumber, klarnaInstrumentId, klarnaConfirmationToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(confirmKlarnaOrderObserver(confirmKlarnaOrderCallback))
    }

    private fun confirmKlarnaOrderObserver(confirmKlarnaOrderCallback: ConfirmKlarnaOrderCallback): Observer<in Order> = object : Observer<Order> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(order: Order) {
            confirmKlarnaOrderCallback.onConfirmKlarnaOrderSuccess(order)
        }

        override fun onError(e: Throwable) {
            confirmKlarnaOrderCallback.onConfirmKlarnaOrderError(e)
        }

        override fun onComplete() {
            confirmKlarnaOrderCallback.onConfirmKlarnaOrderAny()
        }
    }

    fun cancelKlarnaOrder(cancelKlarnaOrderCallback: CancelKlarnaOrderCallback, orderNumber: String, klarnaInstrumentId: String) {
        orderServiceCall.cancelKlarnaOrder(orderNumber, klarnaInstrumentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(cancelKlarnaOrderObserver(cancelKlarnaOrderCallback))
    }

    private fun cancelKlarnaOrderObserver(cancelKlarnaOrderCallback: CancelKlarnaOrderCallback): Observer<in Order> = object : Observer<Order> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(order: Order) {
            cancelKlarnaOrderCallback.onCancelKlarnaOrderSuccess(order)
        }

        override fun onError(e: Throwable) {
            cancelKlarnaOrderCallback.onCancelKlarnaOrderError(e)
        }

        override fun onComplete() {
            cancelKlarnaOrderCallback.onCancelKlarnaOrderAny()
        }
    }

    fun confirmFitOrder(confirmFitOrderCallback: ConfirmFitOrderCallback, orderNumber: String,
                           fitInstrumentId: String,
                           fitConfirmationToken: String) {
        orderServiceCall.confirmFitOrder(orderNumber, fitInstrumentId, fitConfirmationToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(confirmFitOrderObserver(confirmFitOrderCallback))
    }

    private fun confirmFitOrderObserver(confirmFitOrderCallback: ConfirmFitOrderCallback): Observer<in Order> = object : Observer<Order> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(order: Order) {
            confirmFitOrderCallback.onConfirmFitOrderSuccess(order)
        }

        override fun onError(e: Throwable) {
            confirmFitOrderCallback.onConfirmFitOrderError(e)
        }

        override fun onComplete() {
            confirmFitOrderCallback.onConfirmFitOrderAny()
        }
    }

    fun cancelFitOrder(cancelFitOrderCallback: CancelFitOrderCallback, orderNumber: String, fitInstrumentId: String, fitConfirmationToken: String?) {
        // Unlike confirmFitOrder, the confirmation token is nullable here and is passed to the
        // service as is.
        orderServiceCall.cancelFitOrder(orderNumber, fitInstrumentId, fitConfirmationToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(cancelFitOrderObserver(cancelFitOrderCallback))
    }

    private fun cancelFitOrderObserver(cancelFitOrderCallback: CancelFitOrderCallback): Observer<in Order> = object : Observer<Order> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(order: Order) {
            cancelFitOrderCallback.onCancelFitOrderSuccess(order)
        }

        override fun onError(e: Throwable) {
            cancelFitOrderCallback.onCancelFitOrderError(e)
        }

        override fun onComplete() {
            cancelFitOrderCallback.onCancelFitOrderAny()
        }
    }

    /**
     * Each flatMap waits for the previous step's item. The values from the card cleanup, PaRes
     * fetch and masking steps are discarded; only the Boolean from checkDSP2IsEnabledRules is
     * carried forward to choose between the DSP path and placeBasketOrderWithoutDspAuth. An error
     * in any step reaches the Error callback. A DSP error or a DSP1 stop completes the stream
     * without an order, so only Any is called.
     */
    fun placeBasketCreditCardOrderAndUpdatePaymentInstrument(
        basketOrderAndUpdatePaymentInstrumentCallback: BasketOrderAndUpdatePaymentInstrumentCallback,
        basketId: String,
        securityCode: String?,
        weakActivity: WeakReference<AppCompatActivity>,
        irrelevantCreditCardsIdsList: List<String>,
        customerPaymentInstrumentId: String?
    ) {
        // Koin lazy delegate. BasketViewModelImpl is resolved on first access, which happens
        // inside the lambdas running on the io scheduler.
        val basketViewModelImpl: BasketViewModelImpl by inject(BasketViewModelImpl::class.java)
        cleanIrrelevantCreditCards(basketId, irrelevantCreditCardsIdsList)
            .subscribeOn(Schedulers.io())
            .flatMap { checkDSP2IsEnabledRules(basketViewModelImpl) }
            .flatMap { isDSP2RulesEnable ->
                processCreditCardEnrollCheck(basketId)?.flatMap {
                    Observable.just(isDSP2RulesEnable)
                }
            }.flatMap { isDSP2RulesEnabled ->
                if (aoc2SharedPreferences.shouldPerformDsp2Authentication()) {
                    preventPaymentInstrumentPermanentlyMaskedException(basketViewModelImpl)
                        .flatMap {
                            Observable.just(isDSP2RulesEnabled) }
                } else {
                    Observable.just(isDSP2RulesEnabled)
                }
            }.flatMap { isDSP2RulesEnabled ->
                if (isDSP2RulesEnabled) {
                    // lastRecordedBasketPaResBeforeConversion is read here, inside the lambda. It
                    // therefore holds the value stored by processCreditCardEnrollCheck earlier in
                    // this chain, not the value at call time.
                    verifyDspParamsAndPlaceBasketOrder(basketOrderAndUpdatePaymentInstrumentCallback,
                        basketViewModelImpl.lastRecordedBasketPaResBeforeConversion, basketId,
                        customerPaymentInstrumentId, securityCode, weakActivity)
                } else {
                    // Without DSP, the order is placed directly and payments are authorized with a
                    // null PaRes, so the credit-card step forwards no validated PaRes.
                    orderServiceCall.placeBasketOrderWithoutDspAuth(basketId)
                        .flatMap { authorizeFinalOrderPayments(it, customerPaymentInstrumentId, securityCode, null) }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(placeBasketCreditCardOrderObserver(basketOrderAndUpdatePaymentInstrumentCallback))
    }

    /**
     * Patches each payment instrument type on the placed order in a fixed sequence: gift card,
     * credit memo, credit card, PayPal, Klarna, Multibanco, Sofort, Fit, then cash on delivery.
     * Each step receives the Order returned by the previous update, so later steps see the
     * server's latest version. The first error skips all later steps and reaches the chain's
     * observer.
     */
    internal fun authorizeFinalOrderPayments(
        remoteOrder: Order,
        customerPaymentInstrumentId: String?,
        basketSecurityCode: String?,
        lastRecordedBasketPaResBeforeConversion: PaRes?
    ): Observable<Order> =
        setGiftCardDataAndUpdateOrderPaymentInstrument(remoteOrder)
            .flatMap { setCreditMemoDataAndUpdateOrderPaymentInstrument(it) }
            .flatMap {
                setCreditCardDataAndUpdateOrderPaymentInstrument(
                    it, customerPaymentInstrumentId,
                    basketSecurityCode,
                    lastRecordedBasketPaResBeforeConversion) }
            .flatMap { setPaypalDataAndUpdateOderPaymentInstrument(it) }
            .flatMap { setKlarnaDataAndUpdateOderPaymentInstrument(it) }
            .flatMap { setMultibancoDataAndUpdateOrderPaymentInstrument(it) }
            .flatMap { setSofortDataAndUpdateOderPaymentInstrument(it) }
            .flatMap { setFitDataAndUpdateOderPaymentInstrument(it) }
            .flatMap { setCashOnDeliveryDataAndUpdateOrderPaymentInstrument(it) }

    /**
     * Patches only when a basket security code is given. With a null code, the order passes
     * through even if it carries a credit card. Otherwise it reads the card instrument's id,
     * method, amount, type and transient token from the order and sends them through
     * updateBasketOrderCreditCard.
     */
    private fun setCreditCardDataAndUpdateOrderPaymentInstrument(
        remoteOrder: Order,
        customerPaymentInstrumentId: String?,
        basketSecurityCode: String?,
        lastRecordedBasketPaResBeforeConversion: PaRes?
    ): Observable<Order> {
        return if (basketSecurityCode != null) {
            val orderNumber = remoteOrder.orderNo

            var validatedPaResIfExpected: PaRes? = null
            var eci: Int? = null

            var amount: Double? = null
            var paymentMethodId: String? = null
            var cardType: String? = null
            var creditCardPaymentInstrumentId: String? = null
            var transientToken: String? = null

            // With no payment instruments, or no credit card among them,
            // creditCardPaymentInstrumentId stays null and the when below emits the missing-card
            // error.
            if (CollectionUtils.isNotEmpty(remoteOrder.paymentInstruments)) {
                val creditCardFromPaymentInstruments = PaymentUtils.getCreditCardFromPaymentInstruments(remoteOrder.paymentInstruments)
                if (creditCardFromPaymentInstruments != null) {
                    creditCardPaymentInstrumentId = creditCardFromPaymentInstruments.paymentInstrumentId
                    paymentMethodId = creditCardFromPaymentInstruments.paymentMethodId
                    amount = creditCardFromPaymentInstruments.amount
                    // payment_card must be non-null here, or the `!!` throws. Because this code
                    // runs inside a flatMap of the payment chain, that throw reaches the observer
                    // as onError.
                    cardType = creditCardFromPaymentInstruments.payment_card!!.card_type
                    transientToken = creditCardFromPaymentInstruments.transientToken

                    // The PaRes is forwarded only when one was passed and either it or the order's
                    // dsp2EnrollValidation carries the SUCCESS_WITHOUT_AUTH code. Callers that
                    // pass null, such as the non-DSP path and continueDsp1Transaction, always get
                    // null here.
                    validatedPaResIfExpected = if (lastRecordedBasketPaResBeforeConversion != null &&
                        (lastRecordedBasketPaResBeforeConversion.reasonCode == PaResSuccessType.SUCCESS_WITHOUT_AUTH.successCode ||
                                remoteOrder.dsp2EnrollValidation?.reasonCode == PaResSuccessType.SUCCESS_WITHOUT_AUTH.successCode)) {
                        lastRecordedBasketPaResBeforeConversion
                    } else {
                        null
                    }
                    // eci takes the order's enrollment reason code only when that code equals the
                    // SUCCESS_WITHOUT_AUTH code, so it is either that code or null.
                    eci = if (remoteOrder.dsp2EnrollValidation?.reasonCode == PaResSuccessType.SUCCESS_WITHOUT_AUTH.successCode) {
                        remoteOrder.dsp2EnrollValidation?.reasonCode
                    } else {
                        null
                    }
                }
            }

            // The temporary card is looked up by the credit card found in BasketViewModelImpl's
            // orderPaymentInstruments, not in the order's own instruments. When no card is found
            // there, the lookup receives a null id.
            val basketViewModelImpl: BasketViewModelImpl by inject(BasketViewModelImpl::class.java)
            val temporaryCreditCard = aoc2SharedPreferences.getTemporaryCreditCardById(
                PaymentUtils.getCreditCardFromPaymentInstruments(basketViewModelImpl.orderPaymentInstruments)?.paymentInstrumentId)

            // A stored temporary card selects the constructor with the transient token and the
            // temporary card's type and method id, without security code or customer instrument
            // id. Otherwise the constructor with the security code and customer instrument id is
            // used.
            val orderCreditCard = if (temporaryCreditCard != null) {
                OrderPaymentCreditCard(
                    amount,
                    temporaryCreditCard.paymentCard?.card_type,
                    temporaryCreditCard.paymentMethodId,
                    validatedPaResIfExpected,
                    eci,
                    transientToken)
            }
            else
            {
                OrderPaymentCreditCard(
                    amount,
                    paymentMethodId,
                    cardType,
                    basketSecurityCode,
                    customerPaymentInstrumentId,
                    validatedPaResIfExpected,
                    eci)
            }

            when {
            // Both the order number and the card's instrument id are needed to address the update.
            // If either is missing, the chain fails with an error instead of skipping this step.
            orderNumber != null && creditCardPaymentInstrumentId != null -> orderServiceCall.updateBasketOrderCreditCard(orderNumber, creditCardPaymentInstrumentId, orderCreditCard)
            else ->
                Observable.error(Exception("Missing Credit Card OR Order Number - Can't perform request"))
             }
        } else {
            Observable.just(remoteOrder)
        }
    }

    /**
     * The PayPal, Sofort, Fit, credit memo, cash on delivery and gift card steps share this shape.
     * Each looks up its instrument type on the order, patches it when present, errors when orderNo
     * is missing, and otherwise passes the order through unchanged.
     */
    private fun setPaypalDataAndUpdateOderPaymentInstrument(remoteOrder: Order) : Observable<Order> {
        val orderPaypal = PaymentUtils.getPaypalFromPaymentInstruments(remoteOrder.paymentInstruments)
        return if (orderPaypal != null) {
            val orderNumber = remoteOrder.orderNo
            when {
                orderNumber != null -> orderServiceCall.updateBasketOrderPaypal(orderNumber, orderPaypal)
                else -> Observable.error(Exception("Missing Order Number - Can't perform request"))
            }
        } else {
            Observable.just(remoteOrder)
        }
    }

    /**
     * Gives the same outcomes as the PayPal step, written with a nullable result: a null result
     * after the checks means there is no Klarna instrument, so the order passes through. The patch
     * also sends redirection parameters built from the order's client token, its request id and
     * the user's email.
     */
    private fun setKlarnaDataAndUpdateOderPaymentInstrument(remoteOrder: Order) : Observable<Order> {
        var result: Observable<Order>? = null

        val orderKlarna = PaymentUtils.getKlarnaFromPaymentInstruments(remoteOrder.paymentInstruments)
        if (orderKlarna != null) {
            val orderNumber = remoteOrder.orderNo
            if (orderNumber != null) {

                // Resolved lazily from Koin on first use, one line below.
                val userViewModelImpl: UserViewModelImpl  by inject(UserViewModelImpl::class.java)
                val userEmail= userViewModelImpl.userEmail

                lastRecordedKlarnaClientToken = remoteOrder.klarnaClientToken
                val klarnaRedirectionParams = KlarnaRedirectionParams(
                    clientToken = remoteOrder.klarnaClientToken,
                    requestId = remoteOrder.klarnaRequestId,
                    billingEmail = userEmail)
                result = orderServiceCall.updateBasketOrderKlarna(orderNumber, orderKlarna, klarnaRedirectionParams)
            }

            if (result == null) {
                result = Observable.error(Exception("Missing Order Number - Can't perform request"))
            }
        }

        return if (result != null) {
            result
        } else {
            Observable.just(remoteOrder)
        }
    }

    /**
     * Same nullable-result shape as the Klarna step, without the extra redirection parameters.
     */
    private fun setMultibancoDataAndUpdateOrderPaymentInstrument(remoteOrder: Order) : Observable<Order> {
        var result: Observable<Order>? = null

        val orderMultibanco = PaymentUtils.getMultibancoFromPaymentInstruments(remoteOrder.paymentInstruments)
        if (orderMultibanco != null) {
            val orderNumber = remoteOrder.orderNo
            if (orderNumber != null) {
                result = orderServiceCall.updateBasketOrderMultibanco(orderNumber, orderMultibanco)
            }

            if (result == null) {
                result = Observable.error(Exception("Missing Order Number - Can't perform request"))
            }
        }

        return if (result != null) {
            result
        } else {
            Observable.just(remoteOrder)
        }
    }

    private fun setSofortDataAndUpdateOderPaymentInstrument(remoteOrder: Order) : Observable<Order> {
        val orderSofort = PaymentUtils.getSofortFromPaymentInstruments(remoteOrder.paymentInstruments)
        return if (orderSofort != null) {
            val orderNumber = remoteOrder.orderNo
            when {
                orderNumber != null -> orderServiceCall.updateBasketOrderSofort(orderNumber, orderSofort)
                else -> Observable.error(Exception("Missing Order Number - Can't perform request"))
            }
        } else {
            Observable.just(remoteOrder)
        }
    }

    private fun setFitDataAndUpdateOderPaymentInstrument(remoteOrder: Order) : Observable<Order> {
        val orderFit = PaymentUtils.getFitFromPaymentInstruments(remoteOrder.paymentInstruments)
        return if (orderFit != null) {
            val orderNumber = remoteOrder.orderNo
            when {
                orderNumber != null -> orderServiceCall.updateBasketOrderFit(orderNumber, orderFit)
                else -> Observable.error(Exception("Missing Order Number - Can't perform request"))
            }
        } else {
            Observable.just(remoteOrder)
        }
    }

    private fun setCreditMemoDataAndUpdateOrderPaymentInstrument(remoteOrder: Order) : Observable<Order> {
        val orderCreditMemo = PaymentUtils.getCreditMemoFromPaymentInstruments(remoteOrder.paymentInstruments)
        return if (orderCreditMemo != null) {
            val orderNumber = remoteOrder.orderNo
            when {
                orderNumber != null -> orderServiceCall.updateBasketOrderCreditMemo(orderNumber, orderCreditMemo)
                else -> Observable.error(Exception("Missing Order Number - Can't perform request"))
            }
        } else {
            Observable.just(remoteOrder)
        }
    }

    private fun setCashOnDeliveryDataAndUpdateOrderPaymentInstrument(remoteOrder: Order) : Observable<Order> {
        val orderCashOnDelivery = PaymentUtils.getCashOnDeliveryFromPaymentInstruments(remoteOrder.paymentInstruments)
        return if (orderCashOnDelivery != null) {
            val orderNumber = remoteOrder.orderNo
            when {
                orderNumber != null -> orderServiceCall.updateBasketOrderCashOnDelivery(orderNumber, orderCashOnDelivery)
                else -> Observable.error(Exception("Missing Order Number - Can't perform request"))
            }
        } else {
            Observable.just(remoteOrder)
        }
    }

    private fun setGiftCardDataAndUpdateOrderPaymentInstrument(remoteOrder: Order) : Observable<Order> {
        val orderGiftCard = PaymentUtils.getGiftCardFromPaymentInstruments(remoteOrder.paymentInstruments)
        return if (orderGiftCard != null) {
            val orderNumber = remoteOrder.orderNo
            when {
                orderNumber != null -> orderServiceCall.updateBasketOrderGiftCard(orderNumber, orderGiftCard)
                else -> Observable.error(Exception("Missing Order Number - Can't perform request"))
            }
        } else {
            Observable.just(remoteOrder)
        }
    }

    /**
     * Emits a basket once the listed card instruments are removed, or emits BasketViewModelImpl's
     * basket at once when the list is empty. Downstream ignores the value and only waits for it. A
     * removal failure errors the whole order chain.
     */
    private fun cleanIrrelevantCreditCards(basketId: String, basketIrrelevantCreditCardsIdsList: List<String>)
    : Observable<RemoteBasket> {
        val rnPaymentMethodsRepository : RNPaymentMethodsRepository by inject(RNPaymentMethodsRepository::class.java)
        val basketViewModelImpl: BasketViewModelImpl by inject(BasketViewModelImpl::class.java)

        // Observable.create defers the removal request until subscription, which runs on the io
        // scheduler set by the caller's subscribeOn.
        return Observable.create { emitter ->
            if (CollectionUtils.isNotEmpty(basketIrrelevantCreditCardsIdsList)) {
                rnPaymentMethodsRepository.removeMultiplePaymentInstruments(removePaymentInstrumentsCallback(emitter, basketViewModelImpl),
                    basketId, basketIrrelevantCreditCardsIdsList)
            } else {
                emitter.onNext(basketViewModelImpl.remoteBasket)
                emitter.onComplete()
            }
        }
    }

    /**
     * Bridges the callback API into the emitter. Success emits the returned basket, falling back
     * to BasketViewModelImpl's basket when it is null, and completes. Failure forwards the error,
     * and the Any notification does nothing.
     */
    private fun removePaymentInstrumentsCallback(
        emitter: ObservableEmitter<RemoteBasket>,
        basketViewModelImpl: BasketViewModelImpl
    ): RNPaymentMethodsRepository.RemovePaymentInstrumentsCallback =
        object : RNPaymentMethodsRepository.RemovePaymentInstrumentsCallback {
            override fun onRemovePaymentInstrumentsSuccessful(remoteBasket: RemoteBasket?) {
                emitter.onNext(remoteBasket ?: basketViewModelImpl.remoteBasket)
                emitter.onComplete()
            }

            override fun onRemovePaymentInstrumentsFailed(e: Throwable) {
                emitter.onError(e)
            }

            override fun onAnyRemovePaymentsInstrument() {
            }
        }

    /**
     * Decides whether DSP2 applies, as a single Boolean. If DSP2 authentication is off in
     * preferences, or there is no credit card, it returns false without network calls. With DSP2
     * on, a credit card present, applicable methods supporting DSP2 and a bank check that errors,
     * it returns true. It injects its own Aoc2SharedPreferences rather than using the
     * constructor's.
     */
    private fun checkDSP2IsEnabledRules(basketViewModelImpl: BasketViewModelImpl) : Observable<Boolean> {
        val aoc2SharedPreferences: Aoc2SharedPreferences by inject(Aoc2SharedPreferences::class.java)
        val rnPaymentMethodsRepository : RNPaymentMethodsRepository by inject(RNPaymentMethodsRepository::class.java)

        if (!aoc2SharedPreferences.shouldPerformDsp2Authentication() ||
            PaymentUtils.getCreditCardFromPaymentInstruments(basketViewModelImpl.orderPaymentInstruments) == null) {
            return Observable.just(false)
        }

        // Uses the basket id held by BasketViewModelImpl; this method takes no basket id argument.
        return rnPaymentMethodsRepository.fetchApplicablePaymentMethodsAsObservable(basketViewModelImpl.basketId)
            .flatMap { applicablePaymentMethods ->
                Observable.just(basketViewModelImpl.isDsp2EnabledForCreditCard(applicablePaymentMethods)) }
            .flatMap { isDSP2EnabledForCreditCard ->
                if (isDSP2EnabledForCreditCard) {
                    checkDSP2IsEnabledByBank(basketViewModelImpl, aoc2SharedPreferences)
                } else {
                    Observable.just(false)
                }
            }
    }

    /**
     * Worked cases: no first six digits gives false. A verify call that emits an item gives false,
     * through doOnNext and then map. A verify call that errors gives true. If the verify call
     * completes with no item, nothing is emitted, and the order chain completes without an order.
     */
    private fun checkDSP2IsEnabledByBank(
        basketViewModelImpl: BasketViewModelImpl,
        aoc2SharedPreferences: Aoc2SharedPreferences
    ): Observable<Boolean> {

        val orderCreditCardFirstSixDigits =
            PaymentUtils.getOrderCreditCardFirstSixDigits(basketViewModelImpl, aoc2SharedPreferences)

        if (orderCreditCardFirstSixDigits != null) {
            val rnPaymentMethodsRepository: RNPaymentMethodsRepository by inject(
                RNPaymentMethodsRepository::class.java
            )

            // Local to each call. The doOnNext and onErrorResumeNext operators write it and map
            // reads it, so the emitted value follows the last event seen.
            var isDSP2EnabledForCreditCard = false

            // A response means the bank disables DSP2; an error means it does not
            return rnPaymentMethodsRepository.verifyIfDSP2IsDisabledByBankAsObservable(orderCreditCardFirstSixDigits)
                .doOnNext { isDSP2EnabledForCreditCard = false }
                .onErrorResumeNext { error: Throwable ->
                    isDSP2EnabledForCreditCard = true
                    Observable.just(true)
                }
                .map { isDSP2EnabledForCreditCard }
        } else {
            return Observable.just(false)
        }
    }

    /**
     * Before a DSP2-authenticated order, the basket's credit card instrument is cleared and
     * re-added as primary. A card stored in temporary preferences supplies number, security code,
     * expiry and type. Otherwise the basket's creditCardInfo supplies only expiry and type, and
     * the card is flagged as permanently masked. Without a card instrument or creditCardInfo, the
     * current basket is emitted unchanged.
     */
    private fun preventPaymentInstrumentPermanentlyMaskedException(basketViewModelImpl: BasketViewModelImpl)
    : Observable<RemoteBasket> {
        val rnPaymentMethodsRepository : RNPaymentMethodsRepository by inject(RNPaymentMethodsRepository::class.java)
        val paymentInstrument = PaymentUtils.getCreditCardFromPaymentInstruments(basketViewModelImpl.orderPaymentInstruments)
        paymentInstrument?.let {
            val paymentCard  = PaymentCard()

            val creditCardInfo = basketViewModelImpl.remoteBasket.creditCardInfo
            creditCardInfo?.let {

                // Permanently masked means no temporary card is stored for this instrument id. The
                // lookup just below reads the same entry again.
                val isPermanentlyMaskedCard = aoc2SharedPreferences.getTemporaryCreditCardById(paymentInstrument.paymentInstrumentId) == null
                if (!isPermanentlyMaskedCard) {
                    val tempCard = aoc2SharedPreferences.getTemporaryCreditCardById(paymentInstrument.paymentInstrumentId)

                    paymentCard.expiration_year = tempCard.paymentCard?.expiration_year
                    paymentCard.expiration_month = tempCard.paymentCard?.expiration_month
                    paymentCard.number = tempCard.paymentCard?.number
                    paymentCard.securityCode = tempCard.paymentCard?.securityCode
                    paymentCard.card_type = tempCard.paymentCard?.card_type
                } else {
                    paymentCard.expiration_year = creditCardInfo.expirationYear
                    paymentCard.expiration_month = creditCardInfo.expirationMonth
                    paymentCard.card_type = creditCardInfo.creditCardType
                }

                // This return leaves the whole function from inside the inline let blocks. The
                // instrument's id and method id must be non-null, or `!!` throws. The repository's
                // result is replaced by BasketViewModelImpl's current basket.
                return rnPaymentMethodsRepository.clearPaymentInstrumentThenAddPrimary(
                    basketViewModelImpl.basketId,
                    paymentInstrument.paymentInstrumentId!!,
                    paymentInstrument.paymentMethodId!!,
                    paymentCard,
                    null,
                    paymentInstrument.amount,
                    isPermanentlyMaskedCard
                )
                    .flatMap { Observable.just(basketViewModelImpl.remoteBasket) }
            }
        }

        return Observable.just(basketViewModelImpl.remoteBasket)
    }

    /**
     * Fetches the DSP2 PaRes for the basket, using the last Cardinal id held by
     * BasketViewModelImpl. It stores the PaRes as lastRecordedBasketPaResBeforeConversion, which
     * the DSP decision step reads later in the same chain, and emits the current basket.
     */
    private fun processCreditCardEnrollCheck(
        basketId: String
    ): Observable<RemoteBasket>? {

        val basketServiceCall: BasketServiceCall by KoinJavaComponent.inject(BasketServiceCall::class.java)
        val basketViewModelImpl: BasketViewModelImpl by KoinJavaComponent.inject(BasketViewModelImpl::class.java)

        return basketServiceCall.retrieveDSP2Pares(basketId, basketViewModelImpl.fetchLastCsCardinalId())
            .flatMap { paRes ->
                basketViewModelImpl.lastRecordedBasketPaResBeforeConversion = paRes
                Observable.just(basketViewModelImpl.remoteBasket)
            }
    }

    /**
     * Final observer of the credit-card chain. Success receives the order after all payment
     * patches. Any follows normal completion, including completion without an order after a DSP
     * error or a DSP1 stop.
     */
    private fun placeBasketCreditCardOrderObserver(
        basketOrderAndUpdatePaymentInstrumentCallback: BasketOrderAndUpdatePaymentInstrumentCallback
    )

            : Observer<in Order> = object : Observer<Order> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(order: Order) {
            basketOrderAndUpdatePaymentInstrumentCallback.onPlaceBasketOrderAndUpdatePaymentInstrumentSuccess(order)
        }

        override fun onError(e: Throwable) {
            basketOrderAndUpdatePaymentInstrumentCallback.onPlaceBasketOrderAndUpdatePaymentInstrumentError(e)
        }

        override fun onComplete() {
            basketOrderAndUpdatePaymentInstrumentCallback.onPlaceBasketOrderAndUpdatePaymentInstrumentAny()
        }
    }

    /**
     * DSP2 path. CardinalManager authenticates with the PaRes transaction id and PAReq, using the
     * activity if the weak reference still holds it. On SUCCESS, the order is placed and payments
     * are authorized with this PaRes. On any other action type, the caller gets DSP_ERROR_3 and
     * the stream completes without an order.
     */
    private fun proceedWithDsp2AuthorizationAndPaymentsPatch(
        basketId: String,
        lastRecordedBasketPaResBeforeConversion: PaRes,
        weakActivity: WeakReference<AppCompatActivity>,
        customerPaymentInstrumentId: String?,
        basketSecurityCode: String?,
        basketOrderAndUpdatePaymentInstrumentCallback: BasketOrderAndUpdatePaymentInstrumentCallback
    ): Observable<Order> {

        // A missing PAReq or transaction id becomes an empty string instead of failing before the
        // CardinalManager call.
        val paReq: String = lastRecordedBasketPaResBeforeConversion.PAReq ?: ""
        val paResAuthenticationTransactionId: String = lastRecordedBasketPaResBeforeConversion.authenticationTransactionID ?: ""

        return CardinalManager
            .proceedAuthWithTransactionId(paResAuthenticationTransactionId, paReq, weakActivity.get())
            .flatMap { dspValidatedTransactionResponse ->
                when (dspValidatedTransactionResponse.dspTransactionActionType) {
                    DspValidatedTransactionResponse.DspTransactionActionType.SUCCESS -> {
                        // The DSP2 transaction id goes as a header with a null DSP1 PaRes.
                        // continueDsp1Transaction does the reverse.
                        orderServiceCall.placeBasketOrderWithDspHeaders(basketId, paResAuthenticationTransactionId, null)
                            .flatMap { authorizeFinalOrderPayments(it, customerPaymentInstrumentId, basketSecurityCode,
                                lastRecordedBasketPaResBeforeConversion) }
                    }
                    else -> {
                        basketOrderAndUpdatePaymentInstrumentCallback
                            .onPlaceBasketOrderGenericError(DspErrorType.DSP_ERROR_3)

                        Observable.empty<Order>()
                    }
                }
            }
    }

    /**
     * Chooses the order path from the basket PaRes. A null PaRes, or an invalid reason code, gives
     * DSP_ERROR_1 and an empty stream. A reason code equal to SUCCESS_WITHOUT_AUTH places the
     * order without DSP auth and authorizes with this PaRes. Otherwise the specification version
     * picks DSP1, which parks the chain on resumeDsp1RXChain, or DSP2.
     */
    internal fun verifyDspParamsAndPlaceBasketOrder(
        basketOrderAndUpdatePaymentInstrumentCallback: BasketOrderAndUpdatePaymentInstrumentCallback,
        lastRecordedBasketPaResBeforeConversion: PaRes?,
        basketId: String,
        customerPaymentInstrumentId: String?,
        basketSecurityCode: String?,
        weakActivity: WeakReference<AppCompatActivity>
    ): Observable<Order> {

        // If reasonCode is null, the inner let yields null, so the elvis branch below runs just as
        // for a missing PaRes. The converted value only gates entry into the branches.
        return lastRecordedBasketPaResBeforeConversion?.let { paRes ->
            paRes.reasonCode?.toInt()?.let {

            when {
                !PaymentUtils.isPaResReasonCodeValid(paRes.reasonCode) -> {
                    // Callbacks are posted to the main thread because this code runs on the io
                    // chain. Returning an empty stream completes the order chain with no order.
                    AndroidSchedulers.mainThread().scheduleDirect {
                        basketOrderAndUpdatePaymentInstrumentCallback
                            .onPlaceBasketOrderGenericError(DspErrorType.DSP_ERROR_1)
                    }

                    Observable.empty<Order>()
                }
                PaResSuccessType.SUCCESS_WITHOUT_AUTH.successCode == paRes.reasonCode -> {
                    orderServiceCall.placeBasketOrderWithoutDspAuth(basketId)
                        .flatMap {
                            authorizeFinalOrderPayments(
                                        it,
                                        customerPaymentInstrumentId,
                                        basketSecurityCode,
                                        paRes
                                    )
                        }
                }
                else -> {
                    when (PaymentUtils.getDspAuthTypeByPaResVersion(paRes.specificationVersion)) {
                        PaymentUtils.Companion.DspAuthType.DSP1 -> {
                            // The state and a fresh subject are stored before the launch callback
                            // is posted, so continueDsp1Transaction finds them once the DSP1 step
                            // returns.
                            lastRecordedCustomerPaymentInstrumentId = customerPaymentInstrumentId
                            lastRecordedSecurityCode = basketSecurityCode
                            lastRecordedBasketId = basketId
                            resumeDsp1RXChain = PublishSubject.create<Order>()
                            this.basketOrderAndUpdatePaymentInstrumentCallback = basketOrderAndUpdatePaymentInstrumentCallback

                            AndroidSchedulers.mainThread().scheduleDirect {
                                basketOrderAndUpdatePaymentInstrumentCallback
                                    .onPlaceBasketOrderAttemptingToLaunchDsp1(paRes)
                            }

                            // The outer chain subscribes to this subject and waits. It emits only
                            // when continueDsp1Transaction succeeds, and completes without an
                            // order on stopDsp1Transaction.
                            resumeDsp1RXChain
                        }
                        PaymentUtils.Companion.DspAuthType.DSP2 -> {
                            proceedWithDsp2AuthorizationAndPaymentsPatch(
                                basketId,
                                paRes,
                                weakActivity,
                                customerPaymentInstrumentId,
                                basketSecurityCode,
                                basketOrderAndUpdatePaymentInstrumentCallback)
                        }
                    }
                }
            }
            }
        } ?: run {
            AndroidSchedulers.mainThread().scheduleDirect {
                basketOrderAndUpdatePaymentInstrumentCallback
                    .onPlaceBasketOrderGenericError(DspErrorType.DSP_ERROR_1)
            }

            Observable.empty<Order>()
        }
    }

    /**
     * Patches the order with an AuthDetails built from its order token and the given type,
     * delivering the result on the main thread. A null remoteOrder or orderNo throws
     * NullPointerException to the caller synchronously, before anything is subscribed.
     */
    fun performTorraRelPaymentValidationSequence(
        torraRelPatchSequenceCallback: TorraRelPatchSequenceCallback,
        remoteOrder: Order?,
        TorraRelOrderType: String
    ) {
        orderServiceCall.patchTorraRelOrder(
            remoteOrder?.orderNo!!, AuthDetails(remoteOrder.orderToken, TorraRelOrderType))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(torraRelPatchSequenceObserver(torraRelPatchSequenceCallback, TorraRelOrderType))
    }

    /**
     * onNext logs and reports success with orderIsSuccessful set to true. Errors go to
     * onConfirmTorrarelPatchError, and completion is not reported.
     */
    private fun torraRelPatchSequenceObserver(
        torraRelPatchSequenceCallback: TorraRelPatchSequenceCallback,
        TorraRelOrderType: String
    ): Observer<in Order> = object : Observer<Order> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(order: Order) {
            Aoc2Log.d(TAG, "OrderRepository onNext - performTorraRelPaymentValidationSequence $TorraRelOrderType")
            torraRelPatchSequenceCallback.onConfirmTorrarelPatchSuccess(order, true)
        }

        override fun onError(e: Throwable) {
            torraRelPatchSequenceCallback.onConfirmTorrarelPatchError(e)
        }

        override fun onComplete() {
        }
    }

    /**
     * Resumes the DSP1 transaction parked by verifyDspParamsAndPlaceBasketOrder. It places the
     * order with the DSP1 PaRes as header, authorizes payments with the stored instrument id and
     * security code and a null PaRes, then pushes the order into resumeDsp1RXChain so the original
     * observer gets success. It depends on values that stopDsp1Transaction clears, so it must run
     * before any stop.
     */
    fun continueDsp1Transaction(dsp1PaRes: String) {
        orderServiceCall.placeBasketOrderWithDspHeaders(lastRecordedBasketId, null, dsp1PaRes)
            .subscribeOn(Schedulers.io())
            .flatMap { authorizeFinalOrderPayments(it, lastRecordedCustomerPaymentInstrumentId, lastRecordedSecurityCode, null) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Order> {
                override fun onSubscribe(d: Disposable) {
                    Aoc2Log.d(TAG, "OrderRepository onSubscribe - continueDsp1Transaction")
                }

                override fun onNext(order: Order) {
                    Aoc2Log.d(TAG, "OrderRepository onNext - continueDsp1Transaction")
                    // Completing right after onNext lets the waiting outer chain finish, which
                    // triggers that chain's Any callback.
                    resumeDsp1RXChain.onNext(order)
                    resumeDsp1RXChain.onComplete()
                }

                override fun onError(e: Throwable) {
                    Aoc2Log.e(TAG, "OrderRepository onError - continueDsp1Transaction")
                    // On failure, the DSP1 transaction ends with the ERROR redirection type. This
                    // reports to the stored callback, completes the waiting chain and clears the
                    // stored state.
                    stopDsp1Transaction(Dsp1PaymentRedirectionData.RedirectionType.ERROR)
                    basketOrderAndUpdatePaymentInstrumentCallback?.onPlaceBasketOrderAndUpdatePaymentInstrumentAny()
                }

                override fun onComplete() {
                    Aoc2Log.d(TAG, "OrderRepository onComplete - continueDsp1Transaction")
                    basketOrderAndUpdatePaymentInstrumentCallback?.onPlaceBasketOrderAndUpdatePaymentInstrumentAny()
                }
            })
    }

    /**
     * Ends a pending DSP1 transaction. It reports the redirection type, completes the current
     * subject so the waiting order chain finishes without an order, then clears the stored state.
     * The subject stays completed until a new DSP1 start replaces it.
     */
    fun stopDsp1Transaction(redirectionType: Dsp1PaymentRedirectionData.RedirectionType) {
        basketOrderAndUpdatePaymentInstrumentCallback?.onDsp1TransactionError(redirectionType)

        resumeDsp1RXChain.onComplete()

        lastRecordedBasketId = null
        lastRecordedCustomerPaymentInstrumentId = null
        lastRecordedSecurityCode = null
        basketOrderAndUpdatePaymentInstrumentCallback = null
    }
}
