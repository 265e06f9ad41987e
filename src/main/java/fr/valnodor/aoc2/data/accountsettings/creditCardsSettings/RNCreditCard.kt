/*
 * One saved payment instrument, known only by its id, which may be null.
 */
package fr.valnodor.aoc2.data.accountsettings.creditCardsSettings

import com.google.gson.annotations.SerializedName

data class RNCreditCard(
    @SerializedName("payment_instrument_id") val paymentInstrumentId: String?
)
