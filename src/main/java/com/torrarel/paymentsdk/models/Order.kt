/*
 * Holds a single string field; @Keep stops code shrinking from removing or renaming the class or
 * its members.
 */
package com.torrarel.paymentsdk.models

import androidx.annotation.Keep

@Keep
data class Order(
    val test: String
) {

}
