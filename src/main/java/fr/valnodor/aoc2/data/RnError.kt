/*
 * Holds an error's status code, message and type, and writes them with Gson under the JSON names
 * React Native reads.
 */
package fr.valnodor.aoc2.data

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Error sent to React Native over the bridge as JSON.
 */
class RnError(
    @SerializedName("statusCode") var statusCode: String?,
    @SerializedName("message") var message: String?,
    @SerializedName("type") var type: Type
) {
    /**
     * Integer codes are stored as text, so 404 is sent as "404".
     */
    constructor(code: Int, message: String?, type: Type) : this(code.toString(), message, type)

    enum class Type { NATIVE, INTERNAL }

    fun toJson(): String = Gson().toJson(this)
}
