/*
 * Starts a TorraRel SDK payment for the chosen method and reacts to the SDK callbacks. When the
 * SDK asks for operation data, the view model's pre-payment sequence runs and yields an order. The
 * order's payment data, with its target URL replaced from shared preferences, goes back to the
 * SDK. The SDK's verdict then triggers validation with "accept" or "decline". A stream error
 * cancels the SDK payment and refreshes the basket with that error. An SDK failure refreshes the
 * basket with no error, and a dismissal sends an empty JSON object to the bridge.
 */
package fr.valnodor.aoc2.ui.checkout.main

import androidx.appcompat.app.AppCompatActivity
import com.torrarel.paymentsdk.PaymentSDK
import com.torrarel.paymentsdk.external.interfaces.TorrarelSetOrderResponseCallback
import com.torrarel.paymentsdk.external.interfaces.TorrarelStartPaymentCallback
import com.torrarel.paymentsdk.models.SDKConfigurations
import com.torrarel.paymentsdk.models.SDKResponse
import com.torrarel.paymentsdk.models.SDKResult
import com.torrarel.paymentsdk.models.responses.AvailablePayMethods
import fr.valnodor.aoc2.data.order.OrderRepository
import fr.valnodor.aoc2.data.order.remote.Order
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivityViewModelImpl.Companion.TAG
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Function object handed to the payment flow: given the chosen pay method, it opens the TorraRel
 * payment screen and drives the order placement and validation from its callbacks.
 */
class TorrarelStartPaymentAction(val activity: AppCompatActivity,
                              private val configurations: SDKConfigurations,
                              private val viewModel: RNMainCheckoutActivityViewModelImpl,
                              private val torrarelPatchSequenceCallback: OrderRepository.TorraRelPatchSequenceCallback) :
    (AvailablePayMethods) -> Unit {
    /**
     * Each call opens a new SDK session with the same configurations. Nothing is returned, and all
     * outcomes arrive through the callbacks below.
     */
    override fun invoke(availablePaymentMethod: AvailablePayMethods) {
        PaymentSDK.startPayment(activity, availablePaymentMethod, configurations, object : TorrarelStartPaymentCallback {
            override fun onOperationRequestData(response: SDKResponse) {
                Aoc2Log.d(TAG, "Fetching Torrarel onOperationRequestData ")
                // Observed on the Android main thread, so onNext and onError, including the SDK
                // calls they make, run there.
                viewModel.performTorraRelPrePaymentSequence(response)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Order> {
                        override fun onSubscribe(d: Disposable) {
                            Aoc2Log.d(TAG, "onSubscribe TorraRel Sequence PlaceBasketOrder")
                        }

                        override fun onNext(remoteOrder: Order) {
                            Aoc2Log.d(TAG, "onNext TorraRel Sequence PlaceBasketOrder")
                            // The URL is set only when cPaymentResponseData is non-null. Any
                            // target URL the server sent is overwritten with the stored
                            // redirection base.
                            remoteOrder.cPaymentResponseData?.targetUrl =
                                viewModel.aoc2SharedPreferences.torrarelRedirectionBaseUrl
                            PaymentSDK.setOrderResponse(remoteOrder.cPaymentResponseData,
                                object : TorrarelSetOrderResponseCallback {
                                    // On SDK failure, validation runs for the same order and
                                    // callback with outcome "decline".
                                    override fun onOperationFail(response: SDKResult) {
                                        Aoc2Log.d(TAG, "onOperationFail")
                                        viewModel.orderRepository.performTorraRelPaymentValidationSequence(
                                            torrarelPatchSequenceCallback, remoteOrder, "decline")
                                    }

                                    // On SDK success, validation runs for the same order and
                                    // callback with outcome "accept".
                                    override fun onOperationSuccessful(response: SDKResult) {
                                        Aoc2Log.d(TAG, "onOperationSuccessful")
                                        viewModel.orderRepository.performTorraRelPaymentValidationSequence(
                                            torrarelPatchSequenceCallback, remoteOrder, "accept")
                                    }
                                })

                        }

                        // Reached when adding the instrument or placing the order fails. The SDK
                        // payment is cancelled before the basket refresh receives e.
                        override fun onError(e: Throwable) {
                            Aoc2Log.e(TAG, "onError TorraRel Sequence PlaceBasketOrder")
                            PaymentSDK.cancelPayment()
                            viewModel.performBasketRefreshOnTorraRelFailure(e)
                        }

                        override fun onComplete() {
                            Aoc2Log.d(TAG, "onComplete TorraRel Sequence PlaceBasketOrder")
                        }
                    })

            }

            override fun onDismiss() {
                Aoc2Log.d(TAG, "Fetching Torrarel onDismiss ")
                // Dismissal sends the empty JSON object "{}" to bridgeHandler.
                viewModel.bridgeHandler("{}")
            }

            // Unlike the stream error path, this refresh passes null, so no throwable reaches the
            // failure handling.
            override fun onOperationFail(response: SDKResponse, status: String) {
                Aoc2Log.d(TAG, "Fetching Torrarel onOperationFail ")
                viewModel.performBasketRefreshOnTorraRelFailure(null)
            }
        })

    }
}
