/*
 * Declares StatusDetails as an empty class with no fields or methods.
 */
package fr.valnodor.aoc2.data.error

class StatusDetails
