// Stand-in for the 3-D Secure SDK's configuration warning.
package com.cardinalcommerce.shared.models

data class Warning(val id: String, val message: String)
