// Stand-in for the TorraRel payment SDK's pay method entry.
package com.torrarel.paymentsdk.models.responses

class AvailablePayMethods(val payment_method_name: String?)
