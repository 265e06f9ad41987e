/*
 * Builds share content from a JS-style map and wraps it in a chooser intent. shareProductItem
 * reads a message and an optional Base64 image, substitutes placeholders using preferences from
 * Koin, and returns a ProductToShare. shareProduct then sends only the message text, so the
 * decoded bitmap is not attached to the intent.
 */
package fr.valnodor.aoc2.utils

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.koin.java.KoinJavaComponent

object ShareUtils {

    private const val IMAGE_TO_SHARE_KEY = "image"
    private const val MESSAGE_TO_SHARE_KEY = "message"

    @JvmStatic
    fun shareProductItem(map: Map<String, Any?>): ProductToShare {
        // The cast throws if the value is present but is not a String.
        var message = map[MESSAGE_TO_SHARE_KEY] as String?
        if (message != null) {

            val aoc2SharedPreferences: Aoc2SharedPreferences =
                KoinJavaComponent.inject<Aoc2SharedPreferences>(
                    Aoc2SharedPreferences::class.java
                ).value
            // Replace the share-message placeholder with the configured wording
            aoc2SharedPreferences.wordingConfig?.getValue("share-message")?.let {
                message = message!!.replace("share-message", it)
            }
            // Replace the share base URL placeholder with the configured value
            aoc2SharedPreferences.localConfig.getValue("BASE_URL_SHARE")?.let {
                message = message!!.replace("BASE_URL_SHARE/", it)
            }
        }
        // When there is no message, an empty message and no image are returned, and any image in
        // the map is ignored.
        return when {
            message != null -> {
                val image = map[IMAGE_TO_SHARE_KEY] as String?
                if (image != null) {
                    // Base64.decode throws IllegalArgumentException on malformed input.
                    // decodeByteArray returns null when the bytes are not a decodable image, which
                    // leaves the bitmap null.
                    val decodedString = Base64.decode(image, Base64.DEFAULT)
                    val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    ProductToShare(message!!, decodedByte)
                } else {
                    ProductToShare(message!!, null)
                }
            }
            else -> ProductToShare("", null)
        }

    }

    @JvmStatic
    fun shareProduct(productToShare: ProductToShare?): Intent? {
        return when (productToShare) {
            null -> null
            else -> {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        productToShare.message
                    )
                    type = "text/plain"
                }
                // The chooser is given an empty title and wraps a plain-text ACTION_SEND intent.
                Intent.createChooser(sendIntent, "")
            }
        }

    }

    /**
     * Both fields are mutable, so a holder can change the message or bitmap after construction.
     */
    class ProductToShare(var message: String, var bitmap: Bitmap?)
}
