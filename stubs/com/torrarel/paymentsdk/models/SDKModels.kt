// Stand-in for the TorraRel payment SDK's models: configuration, payment data response, operation result.
package com.torrarel.paymentsdk.models

import com.torrarel.paymentsdk.constants.SDKEnvironment
import com.torrarel.paymentsdk.constants.SDKLocale

class SDKConfigurations(
    val currency: String,
    val locale: SDKLocale,
    val amount: Double,
    val customerId: String?,
    val orderId: String?,
    val environment: SDKEnvironment,
    val keyId: String
)

class SDKResponse(val payment_method_name: String?, val amount: Double?, val save_payment_information: Boolean?)

class SDKResult(val status: String, val message: String?)
