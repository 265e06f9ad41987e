/*
 * Gson type token for reading JSON as a non-null String-to-Boolean map.
 */
package fr.valnodor.aoc2.ui.checkout.main

import com.google.gson.reflect.TypeToken

class OnViewReadyParamsTypeToken : TypeToken<Map<String, Boolean>>() {
}
