/*
 * Each reward kind holds, as its type, the lowercase form of its constant name, such as charity
 * for CHARITY.
 */
package fr.valnodor.aoc2.data.myOffers.remote

/** Kinds of loyalty rewards, with the type string offers carry. */
enum class RewardType(val type: String) {
    CHARITY("charity"),
    DISCOUNT("discount"),
    SELLABLE("sellable")
}
