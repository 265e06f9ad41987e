/*
 * Drives the payment-authentication web view. onViewReady parses the JSON params into a URL and a
 * PaReq, configures the web view, and POSTs a form body built from the PaReq and a stored TermUrl.
 * The custom WebViewClient watches each navigation. When a navigation hits the stored success URL,
 * it publishes SUCCESS with the PaRes query value, or ERROR when that value is missing. A back
 * press publishes CANCEL. The activity observes dsp1PaymentRedirectionData to set its result and
 * finish.
 */
package fr.valnodor.aoc2.ui.checkout.dsp1payment

import android.app.Application
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import fr.valnodor.aoc2.data.checkout.dsp1payment.Dsp1PaymentRedirectionData
import fr.valnodor.aoc2.data.checkout.dsp1payment.Dsp1PaymentWebViewData
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl

class Dsp1PaymentActivityViewModelImpl(
    application: Application,
    coordinator: AppCoordinatorImpl
) : BaseActivityViewModelImpl<AppCoordinatorImpl>(
    application,
    coordinator
), Dsp1PaymentActivityViewModel {

    /**
     * Single output channel that the activity reads; each value set here makes the activity
     * finish.
     */
    var dsp1PaymentRedirectionData = MutableLiveData<Dsp1PaymentRedirectionData>()

    fun onViewReady(webView: WebView, dataJson: String) {
        super.onViewReady(dataJson)
        val dsp1PaymentWebViewData =
            Gson().fromJson(dataJson, Dsp1PaymentWebViewData::class.java)
        webView.settings.allowFileAccess = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webViewClient = setWebViewClientHeaders()
        webView.webChromeClient = WebChromeClient()
        // POSTs to the URL from the params, with the TermUrl taken from shared preferences and not
        // from the params.
        webView.postUrl(
            dsp1PaymentWebViewData.url,
            getWebViewPostBodyBytes(
                dsp1PaymentWebViewData.paReq,
                aoc2SharedPreferences.dspParesTermUrl
            )
        )
    }

    private fun setWebViewClientHeaders(): WebViewClient = object : WebViewClient() {

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            request?.requestHeaders?.put(
                "Content-Type",
                "application/x-www-form-urlencoded"
            )
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Substring match: any URL that contains the success URL counts, including one with
            // appended query parameters such as PaRes.
            val successUrl = (request?.url?.toString()
                ?.contains(aoc2SharedPreferences.dspParesTermUrlSuccess) ?: false)

            if (successUrl) {
                val successUri = request?.url
                val validatedParesValue = successUri?.getQueryParameter("PaRes")
                // A success URL without a PaRes parameter is reported as ERROR.
                if (successUri != null && validatedParesValue != null) {
                    dsp1PaymentRedirectionData.value = Dsp1PaymentRedirectionData(
                        Dsp1PaymentRedirectionData.RedirectionType.SUCCESS,
                        validatedParesValue
                    )
                } else {
                    dsp1PaymentRedirectionData.value = Dsp1PaymentRedirectionData(
                        Dsp1PaymentRedirectionData.RedirectionType.ERROR
                    )
                }
                // Returning true stops the WebView from loading the success URL; every other URL
                // returns false and loads normally.
                return true
            }
            return false
        }
    }

    /**
     * Example: paReq "a+b" with TermUrl "t" gives "PaReq=a%2Bb&TermUrl=t&MD=123456". The
     * replacement also applies to the TermUrl.
     */
    private fun getWebViewPostBodyBytes(paReq: String, paresTermUrl: String): ByteArray {
        // '+' would otherwise be decoded as a space in the form-encoded body
        val data = "PaReq=$paReq&TermUrl=$paresTermUrl&MD=123456".replace("+", "%2B")
        return data.toByteArray()
    }

    /**
     * Publishes CANCEL before the base back handling, so the activity's observer sets
     * RESULT_CANCELED.
     */
    override fun onBackPressed() {
        dsp1PaymentRedirectionData.value = Dsp1PaymentRedirectionData(
            Dsp1PaymentRedirectionData.RedirectionType.CANCEL
        )
        super.onBackPressed()
    }
}
