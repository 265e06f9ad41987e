// Stand-in for the TorraRel payment SDK's callback interfaces.
package com.torrarel.paymentsdk.external.interfaces

import com.torrarel.paymentsdk.models.SDKResponse
import com.torrarel.paymentsdk.models.SDKResult

interface TorrarelStartPaymentCallback {
    fun onOperationRequestData(response: SDKResponse)
    fun onDismiss()
    fun onOperationFail(response: SDKResponse, status: String)
}

interface TorrarelSetOrderResponseCallback {
    fun onOperationSuccessful(response: SDKResult)
    fun onOperationFail(response: SDKResult)
}
