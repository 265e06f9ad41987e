package fr.valnodor.aoc2.utils

import android.util.Patterns
import java.math.BigInteger
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.security.MessageDigest
import java9.util.Optional
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import kotlin.jvm.JvmStatic

object StringUtils {

    /**
     * If _origin ends with the character passed as parameter
     * this character is removed
     * example : trimLastChar("TEST/", '/') =  "TEST"
     * example : trimLastChar("TEST", '/') = "TEST"
     */
    @JvmStatic
    fun trimLastChar(_origin: String?, charToTrim: Char): String? {
        return if (_origin == null || _origin == "") {
            _origin
        } else {
            var temp: String = _origin
            // Removes every trailing occurrence, not just one: "TEST//" gives "TEST".
            while (temp.isNotEmpty() && temp[temp.length - 1] == charToTrim) {
                temp = temp.subSequence(0, temp.length - 1).toString()
            }
            temp
        }
    }

    @JvmStatic
    fun listToString(strings: List<String>?, separator: String?, prefix: String?, postFix: String?) =
        strings?.joinToString(separator ?: "", prefix ?: "", postFix ?: "") ?: ""


    /**
     * Check if string is filled (not an empty string)
     */
    @OptIn(ExperimentalContracts::class)
    @JvmStatic
    fun isFilled(string: String?): Boolean {
        contract { returns(true) implies (string != null) }
        if (string == null) return false
        // Any character up to the space, control characters included, counts as blank.
        if (string.trim { it <= ' ' }.isNotEmpty()) {
            return true
        }
        return false
    }


    /**
     * format URL to avoid getting %20? for instance
     */
    @JvmStatic
    @Throws(MalformedURLException::class, URISyntaxException::class)
    fun formatUrl(url: String?): String? {
        return url?.let {
            URL(url)
                .run {
                    // Rebuilding through the multi-argument URI constructor quotes illegal
                    // characters such as spaces in path and query.
                    URI(
                        this.protocol, this.userInfo, this.host,
                        this.port, this.path, this.query, this.ref
                    )
                        .toURL()
                        .toString()
                }
        }
    }


    /**
     * Check if url is a valid URL
     */
    @JvmStatic
    fun isValidURL(url: String?): Boolean {
        return when (url) {
            null -> false
            else -> Patterns.WEB_URL.matcher(url).matches()
        }
    }

    /**
     * check if the url is not a null and a valid url
     * @param url url to check
     * @return the url if valid, null otherwise
     */
    @JvmStatic
    fun checkUrl(url: String?): String? {
        return when {
            // The match is run on the untrimmed string, so the trim only strips what the pattern
            // already accepted.
            isValidURL(url) -> url!!.trim { it <= ' ' }
            else -> null
        }
    }



    /**
     * Commas become dots and every other non-digit is dropped, including a minus sign: "-1,5 €"
     * gives 1.5. Empty or multi-dot results throw NumberFormatException.
     */
    @JvmStatic
    fun String.toSafeDouble(): Double {
        return this
            .replace(",", ".")
            .replace("[^\\d.]".toRegex(), "")
            .toDouble()
    }



    @JvmStatic
    fun String.capitalizeWords(): String {
        return this.split(" ").joinToString(" ") { word -> word.capitalize() }
    }

    /**
     * Transform a String to a List
     */
    @JvmStatic
    fun stringToList(string: String, separator: String?): List<String> {
        // A null separator splits on a literal pipe; a given separator is read as a regex.
        val regex = separator?.toRegex() ?: "\\|".toRegex()
        val value = regex.split(string).toTypedArray()

        val unwrapped = Optional.ofNullable(value).orElse(null) as Array<String>
        return listOf(*unwrapped)
    }


    fun String.sha256(): String {
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(this.toByteArray())
        // Signum 1 keeps the digest positive, and padding restores leading zeros so the hex is
        // always 64 characters.
        val bigInt = BigInteger(1,digest)
        return bigInt.toString(16).padStart(64,'0')
    }

    @JvmStatic
    fun capitalizeAllFirstLetter(str : String?): String? {
        // Runs of whitespace collapse to single spaces, unlike capitalizeWords, which keeps empty
        // words between repeated spaces.
        return str?.trim()?.split("\\s+".toRegex())?.map { it.capitalize() }?.joinToString(" ")
    }
}
