/*
 * Holds environment entries in a map keyed by string.
 */
package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.JsonAdapter
import fr.valnodor.aoc2.utils.OriginSfccEnvironmentDeserializer

/**
 * Gson builds this type through OriginSfccEnvironmentDeserializer instead of reading its fields
 * directly.
 */
@JsonAdapter(OriginSfccEnvironmentDeserializer::class)
data class EnvironmentMapper(
    var environmentsMap: Map<String, EnvironmentData>
)
