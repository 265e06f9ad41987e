package com.klarna.mobile.sdk.api.standalonewebview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout

import com.klarna.mobile.R
import com.klarna.mobile.sdk.a.d.b
import com.klarna.mobile.sdk.a.d.h.c.g0.a_2
import com.klarna.mobile.sdk.a.d.h.c.g0.e
import com.klarna.mobile.sdk.a.d.h.c.g0.f
import com.klarna.mobile.sdk.a.d.h.c.g0.g
import com.klarna.mobile.sdk.a.d.h.c.g0.h
import com.klarna.mobile.sdk.a.k.d
import com.klarna.mobile.sdk.a.p.c
import com.klarna.mobile.sdk.a.r.s.j
import com.klarna.mobile.sdk.api.KlarnaEnvironment
import com.klarna.mobile.sdk.api.KlarnaEventHandler
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.KlarnaProduct
import com.klarna.mobile.sdk.api.KlarnaProductEvent
import com.klarna.mobile.sdk.api.KlarnaRegion
import com.klarna.mobile.sdk.api.KlarnaResourceEndpoint
import com.klarna.mobile.sdk.api.KlarnaTheme
import com.klarna.mobile.sdk.api.component.KlarnaMultiComponent
import com.klarna.mobile.sdk.api.component.KlarnaStandaloneComponent
import com.klarna.mobile.sdk.api.options.KlarnaProductOptions

/**
 * View that will handle a generic web view with Klarna features included.
 */
class KlarnaStandaloneWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    webViewClient: KlarnaStandaloneWebViewClient? = null,
    eventHandler: KlarnaEventHandler? = null,
    environment: KlarnaEnvironment? = null,
    region: KlarnaRegion? = null,
    theme: KlarnaTheme? = null,
    resourceEndpoint: KlarnaResourceEndpoint? = null,
    returnUrl: String? = null
) : FrameLayout(context, attrs, defStyleAttr), KlarnaMultiComponent, KlarnaStandaloneComponent {

    private var _controller: c? = null
    internal var controller: c?
        get() = _controller
        set(controller) {
            _controller = controller
        }

    /**
     * Contains the current webview's progress value.
     */
    val progress: Int
        get() {
            val controller = controller
            return controller?.h() ?: 0
        }

    /**
     * Get the current title of the page.
     */
    val title: String?
        get() {
            val controller = controller
            return controller?.j()
        }

    /**
     * Contains the current webview's url.
     */
    val url: String?
        get() {
            val controller = controller
            return controller?.k()
        }

    override val products: Set<KlarnaProduct> = KlarnaProduct.all()

    /**
     * The event is recorded only for non-null values. Setting null clears the field without
     * recording anything.
     */
    override var environment: KlarnaEnvironment? = null
        set(value) {
            field = value
            value?.let {
                controller?.let { controller ->
                    com.klarna.mobile.sdk.a.g.d.a(
                        controller,
                        com.klarna.mobile.sdk.a.g.d.a(controller, b.a_2.COMPONENT_ENVIRONMENT_SET).a(a_2(it))
                    )
                }
            }
        }

    override var region: KlarnaRegion? = null
        set(value) {
            field = value
            value?.let {
                controller?.let { controller ->
                    com.klarna.mobile.sdk.a.g.d.a(
                        controller,
                        com.klarna.mobile.sdk.a.g.d.a(controller, b.a_2.COMPONENT_REGION_SET)
                            .a(com.klarna.mobile.sdk.a.d.h.c.g0.b(it))
                    )
                }
            }
        }

    /**
     * Unlike environment and region, the theme event is recorded on every assignment because the
     * type is non-null.
     */
    override var theme: KlarnaTheme = KlarnaTheme.default
        set(value) {
            field = value
            controller?.let { controller ->
                com.klarna.mobile.sdk.a.g.d.a(
                    controller,
                    com.klarna.mobile.sdk.a.g.d.a(controller, b.a_2.COMPONENT_THEME_SET).a(e(value))
                )
            }
        }

    override var resourceEndpoint: KlarnaResourceEndpoint = KlarnaResourceEndpoint.default
        set(value) {
            field = value
            controller?.let { controller ->
                com.klarna.mobile.sdk.a.g.d.a(
                    controller,
                    com.klarna.mobile.sdk.a.g.d.a(controller, b.a_2.COMPONENT_RESOURCE_ENDPOINT_SET)
                        .a(com.klarna.mobile.sdk.a.d.h.c.g0.c(value))
                )
            }
        }

    override var returnURL: String? = null
        set(value) {
            // A null value is stored directly with no validation or event. A non-null value is
            // always recorded as set, even if it is then rejected.
            value?.let {
                controller?.let { controller ->
                    com.klarna.mobile.sdk.a.g.d.a(
                        controller,
                        com.klarna.mobile.sdk.a.g.d.a(controller, b.a_2.COMPONENT_RETURN_URL_SET)
                            .a(com.klarna.mobile.sdk.a.d.h.c.g0.d(it))
                    )
                }
                // The value is kept unless the validation error was reported to an event handler
                controller?.d(it)?.let { validationError ->
                    val errorMessage = validationError.message ?: "Invalid returnUrl value: $it"
                    com.klarna.mobile.sdk.a.k.c.b(this, errorMessage)
                    this.eventHandler?.onError(this, ReturnUrlError(errorMessage))
                } ?: run { field = value }
            } ?: run { field = value }
        }

    override var eventHandler: KlarnaEventHandler? = null
        set(value) {
            field = value
            controller?.let {
                com.klarna.mobile.sdk.a.g.d.a(
                    it,
                    com.klarna.mobile.sdk.a.g.d.a(it, b.a_2.EVENT_LISTENER_SET).a(f("KlarnaEventHandler"))
                )
            }
        }

    /**
     * Content height of the web view.
     */
    val contentHeight: Int
        get() {
            val controller = controller
            return controller?.let {
                return@let it.f()
            } ?: 0.also {
                sdkNotAvailableError("getContentHeight")
            }
        }

    /**
     * User scripts added to the web view.
     */
    val userScripts: List<KlarnaUserScript>
        get() {
            val controller = controller
            return controller?.let {
                return@let it.l()
            } ?: listOf<KlarnaUserScript>().also {
                sdkNotAvailableError("getUserScripts")
            }
        }

    /**
     * Assigning the same set instance still records the event, but t() runs only when a different
     * instance is assigned. The check is by identity, so an equal but new set still counts as a
     * change.
     */
    override var loadableProducts: Set<KlarnaProduct> = KlarnaProduct.all()
        set(value) {
            controller?.let {
                com.klarna.mobile.sdk.a.g.d.a(
                    it,
                    com.klarna.mobile.sdk.a.g.d.a(it, b.a_2.MULTI_COMPONENT_ENABLED_PRODUCTS_SET).a(g(value))
                )
            }
            if (field !== value) {
                field = value
                controller?.t()
            }
        }

    /**
     * Reads and writes go through d.a rather than this view, so the level is not stored per
     * instance. The write is tagged as coming from the merchant.
     */
    override var loggingLevel: KlarnaLoggingLevel
        get() = d.a.a()
        set(loggingLevel) {
            d.a.a(loggingLevel, com.klarna.mobile.sdk.a.k.b.MERCHANT)
        }

    /**
     * Without a controller or options controller, the getter returns a new default instance each
     * time. Changes made to that instance are not kept.
     */
    override var productOptions: KlarnaProductOptions
        get() {
            return controller?.let {
                val optionsController = it.optionsController ?: return@let null
                return@let optionsController.productOptions
            } ?: KlarnaProductOptions()
        }
        set(value) {
            controller?.let {
                it.optionsController
            }?.run {
                this.productOptions = value
            }
        }

    var webViewClient: KlarnaStandaloneWebViewClient?
        /**
         * The client of the underlying web view.
         */
        get() {
            val controller = controller
            return controller?.let {
                return@let it.g()
            }
        }
        /**
         * Sets the client of the underlying web view.
         */
        set(internalWebViewClient) {
            controller?.let {
                it.a(internalWebViewClient)
            }
        }

    /**
     * The order here matters. The controller is created first so that the property setters below
     * can forward to it. The event handler is assigned before setProperties so that a returnUrl
     * validation error raised from XML or constructor values reaches the handler. If creating the
     * controller throws, the view stays usable but empty: every call falls through to
     * sdkNotAvailableError.
     */
    init {
        // Any Throwable is caught, not only Exception, so a failure while setting up the SDK never
        // crashes view inflation.
        _controller = try {
            c(this, webViewClient)
        } catch (e: Throwable) {
            sdkNotAvailableError("instantiate", e.message)
            null
        }
        this.eventHandler = eventHandler
        setProperties(attrs, environment, region, theme, resourceEndpoint, returnUrl)
        // A stable id is assigned when none was given, so the view always has an id other than
        // NO_ID.
        if (id == NO_ID) {
            id = generateViewId()
        }
        // When the controller is missing, no child view is added and the layout stays empty.
        addWebView(controller?.let {
            return@let it.m()
        })
    }

    /**
     * Adds the given JavascriptInterface to the WebView.
     */
    fun addJavascriptInterface(javascriptInterface: Any, name: String) {
        controller?.run {
            this.a(javascriptInterface, name)
        } ?: sdkNotAvailableError("addJavascriptInterface")
    }

    /**
     * Add an user Java Script on runtime.
     */
    fun addUserScript(script: KlarnaUserScript) {
        controller?.run {
            this.a(script)
        } ?: sdkNotAvailableError("addUserScript")
    }

    /**
     * Get whether the WebView can go back.
     *
     * @return [Boolean]
     */
    fun canGoBack(): Boolean {
        // Without a controller this returns false and reports the SDK as unavailable.
        return controller?.let {
            return@let it.a()
        } ?: false.also {
            sdkNotAvailableError("canGoBack")
        }
    }

    /**
     * Get whether the WebView can go forward.
     */
    fun canGoForward(): Boolean {
        // Without a controller this returns false and reports the SDK as unavailable.
        return controller?.let {
            return@let it.b()
        } ?: false.also {
            sdkNotAvailableError("canGoForward")
        }
    }

    /**
     * Clear the resource cache of the WebView.
     *
     * @param includeDiskFiles Whether to also clear the disk files or not.
     */
    fun clearCache(includeDiskFiles: Boolean) {
        controller?.run {
            this.a(includeDiskFiles)
        } ?: sdkNotAvailableError("clearCache")
    }

    /**
     * Destroys the WebView to free resources.
     */
    fun destroy() {
        // Child views are removed before the controller is torn down, so the web view is detached
        // from this layout even if teardown fails. Errors are logged, not thrown.
        try {
            this.removeAllViews()
            controller?.run {
                this.c()
            } ?: sdkNotAvailableError("destroy")
        } catch (exception: Throwable) {
            com.klarna.mobile.sdk.a.k.c.b(this, exception.message ?: "Failed to destroy standalone web view.")
        }
    }

    /**
     * Evaluate an arbitrary JavaScript script in the context of the WebView.
     *
     * @param script         The JavaScript string to be run in the context of the WebView.
     * @param resultCallback A [ValueCallback] of the [String] result of the evaluating the script
     */
    @JvmOverloads
    fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>? = null) {
        controller?.run {
            this.a(script, resultCallback)
        } ?: sdkNotAvailableError("evaluateJavascript")
    }

    /**
     * Navigate the history of the WebView backwards.
     */
    fun goBack() {
        controller?.run {
            this.n()
        } ?: sdkNotAvailableError("goBack")
    }

    /**
     * Navigate the history of the WebView forwards.
     */
    fun goForward() {
        controller?.run {
            this.o()
        } ?: sdkNotAvailableError("goForward")
    }

    /**
     * Load an arbitrary string of HTML into the WebView.
     *
     * @param data     The HTML string to be rendered in the WebView.
     * @param mimeType The MIME type of the `data`, e.g. "text/html".
     * @param encoding The encoding of the `data`.
     */
    @JvmOverloads
    fun loadData(data: String, mimeType: String? = null, encoding: String? = null) {
        controller?.run {
            this.a(data, mimeType, encoding)
        } ?: sdkNotAvailableError("loadData")
    }

    /**
     * Load an arbitrary string of HTML into the WebView.
     *
     * @param baseUrl    The URL that the rest of the content should be relative to.
     * @param data       The HTML string to be rendered in the WebView.
     * @param mimeType   The MIME type of the `data`, e.g. "text/html".
     * @param encoding   The encoding of the `data`, i.e. for base64 decoding.
     * @param historyUrl A URL to be used as the page's history entry.
     */
    @JvmOverloads
    fun loadDataWithBaseURL(
        baseUrl: String? = null,
        data: String,
        mimeType: String? = null,
        encoding: String? = null,
        historyUrl: String? = null
    ) {
        controller?.run {
            this.a(baseUrl, data, mimeType, encoding, historyUrl)
        } ?: sdkNotAvailableError("loadDataWithBaseURL")
    }

    /**
     * Load an URL into the WebView.
     *
     * @param url                   The url that the content will be loaded from.
     * @param additionalHttpHeaders The additionalHttpHeaders that will be used in the load request for the URL.
     */
    @JvmOverloads
    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>? = null) {
        controller?.run {
            this.a(url, additionalHttpHeaders)
        } ?: sdkNotAvailableError("loadUrl")
    }

    /**
     * Post retrieves data from a server using the HTTP POST method and loads the resulting content in the WebView.
     *
     * @param url      The URL that the content will be loaded from.
     * @param postData The data that will be sent to the URL in the HTTP POST method.
     */
    fun postUrl(url: String, postData: ByteArray) {
        controller?.run {
            this.a(url, postData)
        } ?: sdkNotAvailableError("postUrl")
    }

    /**
     * Reload the current page.
     */
    fun reload() {
        controller?.run {
            this.q()
        } ?: sdkNotAvailableError("reload")
    }

    /**
     * Remove all installed user scripts.
     */
    fun removeAllUserScripts() {
        controller?.run {
            this.r()
        } ?: sdkNotAvailableError("removeAllUserScripts")
    }

    /**
     * Removes the given JavascriptInterface from the WebView.
     */
    fun removeJavascriptInterface(name: String) {
        controller?.run {
            this.c(name)
        } ?: sdkNotAvailableError("removeJavascriptInterface")
    }

    /**
     * Sends the specific component event to the JS Bridge.
     *
     * @param event a KlarnaProductEvent
     */
    override fun sendEvent(event: KlarnaProductEvent) {
        // The event is forwarded first and only then recorded, so a throwing forward skips the
        // record.
        controller?.let { controller ->
            controller.a(event)
            com.klarna.mobile.sdk.a.g.d.a(
                controller,
                com.klarna.mobile.sdk.a.g.d.a(controller, b.a_2.MULTI_COMPONENT_EVENT_SENT)
                    .a(h(event))
            )
        } ?: sdkNotAvailableError("sendEvent")
    }

    /**
     * Sets the background color for this view.
     *
     * @param color the color of the background
     */
    override fun setBackgroundColor(color: Int) {
        // This overrides the FrameLayout method and sends the color to the controller, not to this
        // view's own background. Without a controller, nothing is painted.
        controller?.run {
            this.a(color)
        } ?: sdkNotAvailableError("setBackgroundColor")
    }

    /**
     * Registers a callback to be invoked when a download is requested from this web view.
     *
     * @param listener Listener to attach.
     */
    fun setDownloadListener(listener: DownloadListener) {
        controller?.run {
            this.a(listener)
        } ?: sdkNotAvailableError("setDownloadListener")
    }

    /**
     * Stop the current load.
     */
    fun stopLoading() {
        controller?.run {
            this.s()
        } ?: sdkNotAvailableError("stopLoading")
    }

    /**
     * An XML attribute wins over the matching constructor argument. Theme and resource endpoint
     * fall back to their defaults when both are absent. Each assignment goes through the property
     * setter, so validation and event recording apply to these values too.
     */
    private fun setProperties(
        attrs: AttributeSet?,
        environment: KlarnaEnvironment?,
        region: KlarnaRegion?,
        theme: KlarnaTheme?,
        resourceEndpoint: KlarnaResourceEndpoint?,
        returnUrl: String?
    ) {
        // The TypedArray must be recycled once all attributes are read. Reads must happen before
        // the recycle call.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.KlarnaStandaloneWebView)
        this.environment = j.a(typedArray, R.styleable.KlarnaStandaloneWebView_klarnaEnvironment)
            ?: environment
        this.region = j.b(typedArray, R.styleable.KlarnaStandaloneWebView_klarnaRegion)
            ?: region
        this.theme = j.e(typedArray, R.styleable.KlarnaStandaloneWebView_klarnaTheme)
            ?: theme
                ?: KlarnaTheme.default
        this.resourceEndpoint = j.c(
            typedArray,
            R.styleable.KlarnaStandaloneWebView_klarnaResourceEndpoint
        )
            ?: resourceEndpoint
                ?: KlarnaResourceEndpoint.default
        // Assigned last so that its validation runs after the other properties are set.
        this.returnURL = j.d(typedArray, R.styleable.KlarnaStandaloneWebView_klarnaReturnUrl)
            ?: returnUrl
        typedArray.recycle()
    }

    private fun addWebView(wv: WebView?) {
        if (wv != null) {
            addView(wv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * The event handler is notified before anything is logged. The logged message reads, for
     * example, "Klarna SDK is not available for action: instantiate. Error: boom" for action
     * "instantiate" and error "boom".
     */
    private fun sdkNotAvailableError(action: String? = null, error: String? = null) {
        this.eventHandler?.onError(this, SdkNotAvailableError())
        val errorMessageBasic = StringBuilder("Klarna SDK is not available")
        errorMessageBasic.append(if (action != null) " for action: $action" else null)
        errorMessageBasic.append('.')
        errorMessageBasic.append(if (error == null) "" else " Error: $error")
        com.klarna.mobile.sdk.a.k.c.b(this, errorMessageBasic.toString())
        com.klarna.mobile.sdk.a.d.a_2.a_4.a(
            com.klarna.mobile.sdk.a.d.g.a_2.a(null, "sdkNotAvailable", errorMessageBasic.toString())
                .a("loggedFrom" to this@KlarnaStandaloneWebView.javaClass.name)
                .apply {
                    // The action key is attached only for a non-blank action, so an empty action
                    // string adds no field.
                    if (action != null && action.isNotBlank()) {
                        this.a("action" to action)
                    }
                }
        )
    }
}
