/*
 * Pairs the isUserLoggedIn and isUserFid flags into one value that is compared by content.
 */
package fr.valnodor.aoc2.ui.myoffers.main

data class UserStateLiveData(val isUserLoggedIn: Boolean, val isUserFid: Boolean)
