/*
 * Three subscription choices, each defaulting to null; Gson leaves null fields out by default, so
 * only the choices that were set are sent.
 */
package fr.valnodor.aoc2.data.accountsettings.communicationsettings

import com.google.gson.annotations.SerializedName

data class RNUserCommunicationPreferences(
    @SerializedName("c_isSubscribedByEmail") var isSubscribedByEmail: Boolean? = null,
    @SerializedName("c_isSubscribedByMail") var isSubscribedByMail: Boolean? = null,
    @SerializedName("c_isSubscribedByTextMessage") var isSubscribedByTextMessage: Boolean? = null
)
