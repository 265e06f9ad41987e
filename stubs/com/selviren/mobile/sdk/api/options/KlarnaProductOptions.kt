// Stand-in for the Klarna mobile SDK's product options.
package com.selviren.mobile.sdk.api.options

class KlarnaProductOptions
