/*
 * Gson deserializer for CBrand: a bare string fills both fields with the same value, an object
 * supplies optional id and name, JSON null gives null and an array throws MalformedJsonException.
 */
package fr.valnodor.aoc2.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.stream.MalformedJsonException
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.CBrand
import java.lang.reflect.Type

class BrandDeserializer : JsonDeserializer<CBrand?> {

    override fun deserialize(jsonElement: JsonElement, type: Type, context: JsonDeserializationContext): CBrand? {
        return when {
            jsonElement.isJsonNull -> null
            jsonElement.isJsonPrimitive -> CBrand(jsonElement.asJsonPrimitive.asString, jsonElement.asJsonPrimitive.asString)
            // An absent key or JSON null gives a null field, because the safe call then returns
            // null, which != false also treats as missing.
            jsonElement.isJsonObject -> CBrand(if (jsonElement.asJsonObject["id"]?.isJsonNull != false) null else jsonElement.asJsonObject.getAsJsonPrimitive("id")?.asString, if (jsonElement.asJsonObject["name"]?.isJsonNull != false) null else jsonElement.asJsonObject.getAsJsonPrimitive("name")?.asString)
            else -> throw MalformedJsonException("Cannot parse: $jsonElement")
        }

    }
}
