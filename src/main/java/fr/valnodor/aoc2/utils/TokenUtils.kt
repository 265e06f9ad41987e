package fr.valnodor.aoc2.utils

import com.auth0.android.jwt.JWT

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

object TokenUtils {

    private val TAG = TokenUtils::class.java.name

    /**
     * Check if an access token is stored
     */
    @JvmStatic
    fun isTokenExists(aoc2SharedPreferences: Aoc2SharedPreferences): Boolean {
        return aoc2SharedPreferences.getAccessToken() != null
    }

    /**
     * Save access token and sfcc token and time
     */
    @JvmStatic
    fun saveAccessTokenAndSfccToken(
            accessToken: String?,
            sfccToken: String?,
            aoc2SharedPreferences: Aoc2SharedPreferences
    ) {
        accessToken?.let {
            // In case accessToken contains both token type and access token, split it and only save the access token
            val splitedToken: List<String> = it.split(" ")
            // Only exactly two parts are split; a token with more spaces is stored whole.
            if (splitedToken.size == 2) {
                aoc2SharedPreferences.setAccessToken(splitedToken[1])
            } else {
                aoc2SharedPreferences.setAccessToken(it)
            }

            // The date is updated only when an access token is given, not for an sfcc token alone.
            aoc2SharedPreferences.setAccessTokenDate(NowUtils.now)
        }
        sfccToken?.let { aoc2SharedPreferences.setJwtToken(it) }
    }

    /**
     * Check if token is a guest token
     */
    @JvmStatic
    fun isGuestToken(token: String?): Boolean {
        // Any null token, missing subject, missing customer_info or unreadable JSON falls through
        // to the final return and counts as a guest token.
        token?.let {
            val jwt = splitToken(it)
            val body = jwt.subject
            if (body != null) {
                try {
                    val obj = JSONObject(body)
                    return obj.getJSONObject("customer_info")
                            .let { customerInfo ->
                                if (customerInfo.has("guest")) {
                                    // Object Customer_info exists and field guest is present get its value

                                    try {
                                        customerInfo.getBoolean("guest")
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        true
                                    }
                                } else {
                                    // Without a guest field the token is treated as a guest token
                                    true
                                }
                            }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }

    /**
     * Retrieve customer_id from JWT token
     */
    @JvmStatic
    fun retrieveCustomerIdFromToken(token: String): String? {
        val jwt = splitToken(token)
        val body = jwt.subject
        if (body != null) {
            try {
                val obj = JSONObject(body)
                return obj.getJSONObject("customer_info")
                        .let { customerInfo ->
                            if (customerInfo.has("customer_id")) {
                                // Object Customer_info exists and field customer_id is present get its value
                                try {
                                    customerInfo.getString("customer_id")
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    null
                                }
                            } else {
                                // There is no field customer_id
                                null
                            }
                        }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Null covers a missing subject, customer_info or customer_id, and unreadable JSON.
        return null
    }

    /**
     * Accepts both a bare token and "<type> <token>"; any other number of spaces passes the whole
     * string to JWT unchanged.
     */
    private fun splitToken(token: String): JWT {
        val splitedToken: List<String> = token.split(" ")

        var jwtToken: String = token
        if (splitedToken.size == 2) {
            jwtToken = splitedToken[1]
        }

        return JWT(jwtToken)
    }

    /**
     * Retrieve the expiration date from JWT and compare it with now to see if it is expired
     */
    @JvmStatic
    @JvmOverloads
    fun isExpiredToken(token: String?, marginThresholdInSeconds: Int = 0): Boolean {
        // A null token is reported as expired.
        var isExpired = true
        token?.let { tokenValue ->
            val jwt = JWT(tokenValue)
            // Drops the milliseconds of now, e.g. 1700000000123 ms becomes 1700000000000 ms,
            // matching the whole-second precision of JWT exp.
            val currentITDateWithoutMillisecond = Math.floor(Date().time.toDouble() / 1000) * 1000
            // A positive margin moves "now" forward, so a token counts as expired that many
            // seconds early.
            val theoricalCurrentDate = Date(currentITDateWithoutMillisecond.toLong() + marginThresholdInSeconds * 1000)

            // A token without expiration date is not considered expired
            isExpired = jwt.expiresAt?.let { expiredAt ->
                theoricalCurrentDate.after(expiredAt)
            } ?: false
        }

        return isExpired
    }
}
