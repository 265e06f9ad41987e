/*
 * Gson type token for a nullable map of nullable String keys to nullable Boolean values.
 */
package fr.valnodor.aoc2.ui.checkout.main

import com.google.gson.reflect.TypeToken

class PerformActionBooleanParamsTypeToken : TypeToken<Map<String?, Boolean?>?>()
