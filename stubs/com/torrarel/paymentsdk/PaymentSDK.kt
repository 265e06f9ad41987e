// Stand-in for the TorraRel payment SDK (no payment page): requests the order for the chosen pay method and reports the order's payment result.
package com.torrarel.paymentsdk

import androidx.appcompat.app.AppCompatActivity
import com.torrarel.paymentsdk.external.interfaces.TorrarelSetOrderResponseCallback
import com.torrarel.paymentsdk.external.interfaces.TorrarelStartPaymentCallback
import com.torrarel.paymentsdk.models.SDKConfigurations
import com.torrarel.paymentsdk.models.SDKResponse
import com.torrarel.paymentsdk.models.SDKResult
import com.torrarel.paymentsdk.models.responses.AvailablePayMethods

object PaymentSDK {
    private var current: SDKResponse? = null

    @JvmStatic
    fun startPayment(activity: AppCompatActivity, payMethod: AvailablePayMethods, configurations: SDKConfigurations,
                     callback: TorrarelStartPaymentCallback) {
        val response = SDKResponse(payMethod.payment_method_name, configurations.amount, false)
        if (payMethod.payment_method_name.isNullOrBlank() || configurations.amount <= 0 || configurations.keyId.isBlank()) {
            current = null
            return callback.onOperationFail(response, "invalid_request")
        }
        current = response
        callback.onOperationRequestData(response)
    }

    @JvmStatic
    fun setOrderResponse(orderResponse: Any?, callback: TorrarelSetOrderResponseCallback) {
        val payment = current
        current = null
        when {
            payment == null -> callback.onOperationFail(SDKResult("no_payment", "No payment is in progress"))
            orderResponse == null -> callback.onOperationFail(SDKResult("declined", "The order has no payment response"))
            else -> callback.onOperationSuccessful(SDKResult("accepted", null))
        }
    }

    @JvmStatic
    fun cancelPayment() {
        current = null
    }
}
