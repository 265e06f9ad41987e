/*
 * Gson deserializer that reads a JSON object as a map from string keys to EnvironmentData and
 * wraps that map in an EnvironmentMapper.
 */
package fr.valnodor.aoc2.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.MalformedJsonException
import fr.valnodor.aoc2.data.remoteconfig.EnvironmentData
import fr.valnodor.aoc2.data.remoteconfig.EnvironmentMapper
import java.lang.reflect.Type

class OriginSfccEnvironmentDeserializer : JsonDeserializer<EnvironmentMapper> {

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): EnvironmentMapper? {

        return when {
            // A JSON null gives null, while arrays and primitives throw MalformedJsonException.
            jsonElement.isJsonNull -> null
            jsonElement.isJsonObject -> {
                // The TypeToken keeps the generic Map type, so the context builds EnvironmentData
                // values instead of raw nested maps.
                val environmentMapperType = object : TypeToken<Map<String, EnvironmentData>>() {}.type
                val cached = context.deserialize<Any>(
                    jsonElement,
                    environmentMapperType
                ) as Map<String, EnvironmentData>

                EnvironmentMapper(cached)
            }
            else -> throw MalformedJsonException("Cannot parse: $jsonElement")
        }
    }
}
