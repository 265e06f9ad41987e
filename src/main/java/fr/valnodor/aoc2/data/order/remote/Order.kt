package fr.valnodor.aoc2.data.order.remote

import com.google.gson.annotations.SerializedName
import fr.valnodor.aoc2.data.basket.remote.BasketItem
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.data.basket.remote.OrderAddress
import fr.valnodor.aoc2.data.basket.remote.OrderPaymentInstrument
import fr.valnodor.aoc2.data.basket.remote.PaRes
import fr.valnodor.aoc2.data.basket.remote.Shipment

/**
 * An order of the commerce API, as placed from a basket.
 */
data class Order(
    @SerializedName("order_no") val orderNo: String?,
    @SerializedName("order_token") val orderToken: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("order_total") val orderTotal: Double?,
    @SerializedName("shipping_total") val shippingTotal: Double?,
    @SerializedName("adjusted_merchandize_total_tax") val adjustedMerchandizeTotalTax: Double?,
    @SerializedName("product_items") val productItems: List<BasketItem>?,
    @SerializedName("shipments") val shipments: List<Shipment>?,
    @SerializedName("payment_instruments") val paymentInstruments: List<OrderPaymentInstrument>?,
    @SerializedName("billing_address") val billingAddress: OrderAddress?,
    @SerializedName("coupon_items") var coupon_items: List<CouponItem>?,
    @SerializedName("c_dsp2EnrollValidation") val dsp2EnrollValidation: PaRes?,
    @SerializedName("c_klarnaClientToken") val klarnaClientToken: String?,
    @SerializedName("c_klarnaRequestId") val klarnaRequestId: String?,
    @SerializedName("c_paymentResponseData") val cPaymentResponseData: PaymentResponseData? = null
)
