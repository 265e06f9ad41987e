// Stand-in for the Klarna mobile SDK's internal standalone web view controller (obfuscated names as the SDK code writes them); drives a plain WebView.
package com.klarna.mobile.sdk.a.p

import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import com.klarna.mobile.sdk.a.d.g
import com.klarna.mobile.sdk.api.KlarnaProductEvent
import com.klarna.mobile.sdk.api.options.KlarnaProductOptions
import com.klarna.mobile.sdk.api.standalonewebview.KlarnaStandaloneWebView
import com.klarna.mobile.sdk.api.standalonewebview.KlarnaStandaloneWebViewClient
import com.klarna.mobile.sdk.api.standalonewebview.KlarnaUserScript
import org.json.JSONObject

class c(val view: KlarnaStandaloneWebView, client: KlarnaStandaloneWebViewClient?) {
    class Options {
        var productOptions = KlarnaProductOptions()
    }

    val events = mutableListOf<g>()
    val optionsController: Options? = Options()
    private val webView = WebView(view.context)
    private var client: KlarnaStandaloneWebViewClient? = null
    private val scripts = mutableListOf<KlarnaUserScript>()

    init {
        a(client)
    }

    fun a(client: KlarnaStandaloneWebViewClient?) {
        this.client = client
        webView.webViewClient = client ?: WebViewClient()
    }

    fun g(): KlarnaStandaloneWebViewClient? = client
    fun m(): WebView = webView
    fun h(): Int = webView.progress
    fun j(): String? = webView.title
    fun k(): String? = webView.url
    fun f(): Int = webView.contentHeight
    fun l(): List<KlarnaUserScript> = scripts.toList()

    fun d(returnUrl: String): Throwable? =
        if (Uri.parse(returnUrl).scheme.isNullOrBlank()) IllegalArgumentException("Invalid returnUrl value: $returnUrl") else null

    fun t() = webView.reload()
    fun a(javascriptInterface: Any, name: String) = webView.addJavascriptInterface(javascriptInterface, name)
    fun c(name: String) = webView.removeJavascriptInterface(name)

    fun a(script: KlarnaUserScript) {
        scripts.add(script)
        webView.evaluateJavascript(script.script, null)
    }

    fun r() = scripts.clear()
    fun a(): Boolean = webView.canGoBack()
    fun b(): Boolean = webView.canGoForward()
    fun n() = webView.goBack()
    fun o() = webView.goForward()
    fun q() = webView.reload()
    fun s() = webView.stopLoading()
    fun a(includeDiskFiles: Boolean) = webView.clearCache(includeDiskFiles)
    fun c() = webView.destroy()
    fun a(script: String, resultCallback: ValueCallback<String>?) = webView.evaluateJavascript(script, resultCallback)
    fun a(data: String, mimeType: String?, encoding: String?) = webView.loadData(data, mimeType, encoding)
    fun a(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) =
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    fun a(url: String, additionalHttpHeaders: Map<String, String>?) = webView.loadUrl(url, additionalHttpHeaders ?: emptyMap())
    fun a(url: String, postData: ByteArray) = webView.postUrl(url, postData)
    fun a(color: Int) = webView.setBackgroundColor(color)
    fun a(listener: DownloadListener) = webView.setDownloadListener(listener)

    fun a(event: KlarnaProductEvent) =
        webView.evaluateJavascript("window.postMessage(${JSONObject.quote(event.action)}, '*')", null)
}
