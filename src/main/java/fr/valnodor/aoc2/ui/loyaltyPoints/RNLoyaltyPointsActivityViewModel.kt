/*
 * Declares an interface with no members, so it requires nothing of its implementers.
 */
package fr.valnodor.aoc2.ui.loyaltyPoints

interface RNLoyaltyPointsActivityViewModel
