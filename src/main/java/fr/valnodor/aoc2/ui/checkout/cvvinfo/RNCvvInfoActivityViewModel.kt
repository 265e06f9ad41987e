/*
 * Marker interface for the CVV help view model; it declares no members.
 */
package fr.valnodor.aoc2.ui.checkout.cvvinfo

interface RNCvvInfoActivityViewModel
