/*
 * Gson reads and writes this address with the API's snake_case keys, except the c_ fields, which
 * map to camelCase properties. The country code goes through CountryCode. Its class-level
 * JsonAdapter makes Gson use Adapter wherever that type appears, so on the wire the code is a bare
 * string rather than an object with a value key.
 */
package fr.valnodor.aoc2.data.basket.remote

import com.google.gson.annotations.SerializedName

/**
 * A billing or shipping address of a basket or an order.
 */
data class OrderAddress(
    @SerializedName("id") val id: String?,
    @SerializedName("first_name") val first_name: String?,
    @SerializedName("last_name") val last_name: String?,
    @SerializedName("address1") val address1: String?,
    @SerializedName("address2") val address2: String?,
    @SerializedName("postal_code") val postal_code: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("country_code") val country_code: CountryCode?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("c_district") val cDistrict: String?,
    /** The customer's address-book id when the address was taken from it. */
    @SerializedName("c_addressId") val addressId: String? = null
) {
    /** Wraps the ISO country code the API sends as a plain string. */
    @com.google.gson.annotations.JsonAdapter(CountryCode.Adapter::class)
    data class CountryCode(val value: String?) {
        /**
         * Round trip: JSON "FR" reads as CountryCode("FR") and writes back as "FR". JSON null
         * reads as a null reference, not CountryCode(null). A wrapper holding a null value writes
         * as JSON null.
         */
        class Adapter : com.google.gson.TypeAdapter<CountryCode>() {
            override fun write(out: com.google.gson.stream.JsonWriter, code: CountryCode?) {
                if (code?.value == null) out.nullValue() else out.value(code.value)
            }

            override fun read(reader: com.google.gson.stream.JsonReader): CountryCode? {
                if (reader.peek() == com.google.gson.stream.JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                return CountryCode(reader.nextString())
            }
        }
    }
}
