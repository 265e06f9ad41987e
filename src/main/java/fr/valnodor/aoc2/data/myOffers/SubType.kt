/*
 * Mutable holder for one sub-type string, which may be null.
 */
package fr.valnodor.aoc2.data.myOffers

class SubType(var subType: String?)
