// Stand-in for the TorraRel payment SDK's environment and locale constants.
package com.torrarel.paymentsdk.constants

enum class SDKEnvironment { PROD, SANDBOX }

enum class SDKLocale { DE, ES, FR, IT, PL, TR, EN }
