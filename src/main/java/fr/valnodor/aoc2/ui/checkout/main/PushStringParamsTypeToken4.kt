/*
 * Gson type token for reading JSON as a String-to-String map.
 */
package fr.valnodor.aoc2.ui.checkout.main

import com.google.gson.reflect.TypeToken

class PushStringParamsTypeToken4 : TypeToken<Map<String, String>>() {

}
