/*
 * Gson reads only the basket id and the payment instruments from this response and ignores every
 * other key. This type therefore cannot stand in for a full RemoteBasket.
 */
package fr.valnodor.aoc2.data.basket.remote;
import com.google.gson.annotations.SerializedName;
import java.util.List;
/**
 * The basket returned when a saved card is added to it.
 */
public class SfccBasket {
    @SerializedName("basket_id")
    private String basketId;
    @SerializedName("payment_instruments")
    private List<OrderPaymentInstrument> paymentInstruments;

    public String getBasketId() {
        return basketId;
    }

    public List<OrderPaymentInstrument> getPaymentInstruments() {
        return paymentInstruments;
    }
}
