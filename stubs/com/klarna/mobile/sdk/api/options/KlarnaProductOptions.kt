// Stand-in for the Klarna mobile SDK's product options.
package com.klarna.mobile.sdk.api.options

class KlarnaProductOptions
