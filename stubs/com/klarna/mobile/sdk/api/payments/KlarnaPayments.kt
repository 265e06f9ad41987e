// Stand-in for the Klarna payments view (no payment page): answers initialize, load, authorize and finalize through the registered callback.
package com.klarna.mobile.sdk.api.payments

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import java.util.UUID

class KlarnaPaymentsSDKError(val name: String, val message: String)

interface KlarnaPaymentViewCallback {
    fun onInitialized(view: KlarnaPaymentView)
    fun onLoaded(view: KlarnaPaymentView)
    fun onLoadPaymentReview(view: KlarnaPaymentView, showForm: Boolean)
    fun onAuthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?, finalizedRequired: Boolean?)
    fun onReauthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?)
    fun onFinalized(view: KlarnaPaymentView, approved: Boolean, authToken: String?)
    fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError)
    fun onStartButton()
    fun onBackPressed()
}

class KlarnaPaymentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val callbacks = mutableListOf<KlarnaPaymentViewCallback>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This stub shows only the category name, unlike Klarna's SDK, which shows Klarna's payment
     * form in the view.
     */
    private val label = TextView(context).also { addView(it) }
    private var category: String? = null
    private var clientToken: String? = null
    private var loaded = false
    private var pendingToken: String? = null

    fun setCategory(category: String) {
        this.category = category
        label.text = category
    }

    fun registerPaymentViewCallback(callback: KlarnaPaymentViewCallback) {
        callbacks.add(callback)
    }

    private fun report(event: (KlarnaPaymentViewCallback) -> Unit) {
        handler.post { callbacks.toList().forEach(event) }
    }

    private fun error(name: String, message: String) = report { it.onErrorOccurred(this, KlarnaPaymentsSDKError(name, message)) }

    fun initialize(clientToken: String, returnUrl: String) {
        when {
            clientToken.isBlank() -> error("InvalidClientTokenError", "The client token is empty.")
            category.isNullOrBlank() -> error("InvalidCategoryError", "No payment method category was set.")
            returnUrl.isBlank() -> error("InvalidReturnUrlError", "The return URL is empty.")
            else -> {
                this.clientToken = clientToken
                loaded = false
                report { it.onInitialized(this) }
            }
        }
    }

    fun load(sessionData: String?) {
        if (clientToken == null) return error("NotInitializedError", "The payment view was not initialized.")
        loaded = true
        report { it.onLoaded(this) }
    }

    fun authorize(autoFinalize: Boolean, sessionData: String?) {
        val token = clientToken
        if (token == null || !loaded) return error("NotLoadedError", "The payment view was not loaded.")
        // The token is a name-based UUID of the client token, category and session data, so equal
        // inputs give an equal token, and approval is always true in this stub. In Klarna's SDK,
        // Klarna issues the token and approval depends on the customer.
        val authToken = UUID.nameUUIDFromBytes("$token|$category|${sessionData.orEmpty()}".toByteArray()).toString()
        if (autoFinalize) {
            report { it.onAuthorized(this, true, authToken, false) }
        } else {
            pendingToken = authToken
            report { it.onAuthorized(this, true, null, true) }
        }
    }

    fun finalize(sessionData: String?) {
        val authToken = pendingToken ?: return error("NotAuthorizedError", "There is no authorization to finalize.")
        pendingToken = null
        report { it.onFinalized(this, true, authToken) }
    }
}
