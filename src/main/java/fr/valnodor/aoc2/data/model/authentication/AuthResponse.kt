/*
 * Open Gson model for the fields shared by authentication replies; a lateinit property throws on
 * read if the JSON lacked it.
 */
package fr.valnodor.aoc2.data.model.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class AuthResponse {
    @SerializedName("_v")
    @Expose
    lateinit var v: String
    @SerializedName("_type")
    @Expose
    lateinit var type: String
    @SerializedName("auth_type")
    @Expose
    lateinit var authType: String
}
