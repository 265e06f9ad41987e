/*
 * Binds a web view to the URL posted by its view model and reports page progress back. The wait
 * overlay turns on as each page starts, and the view model's onPageLoaded turns it off when the
 * page finishes. JavaScript is switched on for every page.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl

/**
 * Shows the view model's URL in a web view: the subclass's own (setWebView, before its layout is
 * set) or, when it gives none, one under the app toolbar. With isTitleLoadFromWebView the toolbar
 * shows the page title.
 */
open class BaseWebViewActivity<VM : BaseWebViewActivityViewModelImpl<out AppCoordinatorImpl>> :
    BaseBottomNavigationActivity<VM>() {

    protected var isTitleLoadFromWebView = false
    private var webView: WebView? = null

    protected fun setWebView(webView: WebView) {
        this.webView = webView
    }

    protected fun setToolbarText(text: String?) {
        setToolbarTitleString(text)
    }

    override fun setObservers() {
        if (webView == null) {
            val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            layoutInflater.inflate(R.layout.main_white_toolbar, root, true)
            webView = WebView(this)
            // Height 0 with weight 1 makes the web view fill whatever height the toolbar leaves.
            root.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            setContentView(root)
        }
        super.setObservers()
        val web = webView!!
        web.settings.javaScriptEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showWaitWhite(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs on every finished page, so the title follows each navigation inside the web
                // view.
                if (isTitleLoadFromWebView) setToolbarTitleString(view?.title)
                viewModel?.onPageLoaded()
            }
        }
        // A null post is ignored, and each new URL replaces the page shown.
        viewModel?.url?.observe(this, Observer { url -> if (url != null) web.loadUrl(url) })
    }
}
