// Stand-in for the Klarna mobile SDK's standalone web view types: client, user script, errors.
package com.klarna.mobile.sdk.api.standalonewebview

import android.webkit.WebViewClient

open class KlarnaStandaloneWebViewClient : WebViewClient()

class KlarnaUserScript(val script: String)

class ReturnUrlError(message: String) : Exception(message)

class SdkNotAvailableError : Exception("Klarna SDK is not available")
