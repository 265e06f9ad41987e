/*
 * Gson deserializer that turns an HTTP error body into an HttpErrorFault. It accepts two body
 * shapes: an object wrapping the error in a "fault" member, and an object with an "error" member,
 * which is read as EligibleStoreHttpError and wrapped in a Fault. A JSON null, a body that is not
 * an object, and an object with neither member all give null. The companion builds a Gson with
 * this adapter registered for HttpErrorFault.
 */
package fr.valnodor.aoc2.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import fr.valnodor.aoc2.data.error.EligibleStoreHttpError
import fr.valnodor.aoc2.data.error.Fault
import fr.valnodor.aoc2.data.error.HttpErrorFault
import java.lang.reflect.Type

class HttpExceptionBodyTypeAdapter : JsonDeserializer<HttpErrorFault> {

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): HttpErrorFault? {

        if (jsonElement.isJsonNull) {
            return null
        }

        if (jsonElement.isJsonObject) {

            return when {
                // The "fault" check runs first, so a body holding both members is read as the
                // wrapped-fault shape.
                jsonElement.asJsonObject.has("fault") -> {
                    val errorData = context.deserialize<Fault>(
                        jsonElement.asJsonObject.getAsJsonObject(
                            "fault"
                        ), Fault::class.java
                    )
                    HttpErrorFault(errorData, null)
                }
                jsonElement.asJsonObject.has("error") -> {
                    // The whole object is handed to the context, not just its "error" member, so
                    // EligibleStoreHttpError maps the top-level fields itself.
                    val errorData = context.deserialize<EligibleStoreHttpError>(
                        jsonElement,
                        EligibleStoreHttpError::class.java
                    )
                    val eligibleStoreFault = Fault(errorData)

                    HttpErrorFault(eligibleStoreFault, null)
                }
                else -> null
            }
        }
        return null
    }

    companion object {

        fun getHttpErrorFaultAdapter(): Gson =
            GsonBuilder()
                .registerTypeAdapter(HttpErrorFault::class.java, HttpExceptionBodyTypeAdapter())
                .create()
    }
}
