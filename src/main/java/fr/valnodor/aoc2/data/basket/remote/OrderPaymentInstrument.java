/*
 * Gson maps one payment instrument of a basket or order onto these fields, and each is null when
 * its key is absent. Gson and plain creation use the public no-argument constructor. The protected
 * copy constructor lets a subclass take over an instrument that was already parsed as this base
 * type. Only getters are exposed, so nothing outside this class reassigns the fields.
 */
package fr.valnodor.aoc2.data.basket.remote;
import com.google.gson.annotations.SerializedName;
/**
 * A payment instrument of a basket or an order.
 */
public class OrderPaymentInstrument {
    @SerializedName("payment_instrument_id")
    private String paymentInstrumentId;
    @SerializedName("payment_method_id")
    private String paymentMethodId;
    @SerializedName("amount")
    private Double amount;
    @SerializedName("payment_card")
    private PaymentCard payment_card;
    @SerializedName("c_customerPaymentInstrumentId")
    private String customerPaymentInstrumentId;
    @SerializedName("c_transientToken")
    private String transientToken;
    @SerializedName("gift_certificate_code")
    private String giftCertificateCode;
    @SerializedName("_type")
    private String type;

    public OrderPaymentInstrument() {
    }

    /** The same instrument under the type of its payment method (OrderPaypal, OrderKlarna...). */
    protected OrderPaymentInstrument(OrderPaymentInstrument instrument) {
        // The copy is shallow, so the PaymentCard reference is shared and a change to the card
        // shows in both instruments. A field added to this class must also be copied here, or
        // subclass copies lose it.
        paymentInstrumentId = instrument.paymentInstrumentId;
        paymentMethodId = instrument.paymentMethodId;
        amount = instrument.amount;
        payment_card = instrument.payment_card;
        customerPaymentInstrumentId = instrument.customerPaymentInstrumentId;
        transientToken = instrument.transientToken;
        giftCertificateCode = instrument.giftCertificateCode;
        type = instrument.type;
    }

    public String getPaymentInstrumentId() {
        return paymentInstrumentId;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public Double getAmount() {
        return amount;
    }

    public PaymentCard getPayment_card() {
        return payment_card;
    }

    public String getCustomerPaymentInstrumentId() {
        return customerPaymentInstrumentId;
    }

    public String getTransientToken() {
        return transientToken;
    }

    public String getType() {
        return type;
    }
}
