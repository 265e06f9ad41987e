package fr.valnodor.aoc2.utils

/**
 * Event name strings for signup, login and removal-from-cart tracking.
 */
object AppsFlyerEventsConstants {
    const val AF_COMPLETE_SIGNUP = "af_complete_signup"
    const val AF_LOGIN = "af_login"
    const val AF_REMOVE_FROM_CART = "Remove_from_cart"
}
