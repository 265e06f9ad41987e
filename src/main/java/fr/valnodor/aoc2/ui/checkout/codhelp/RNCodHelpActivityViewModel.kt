/*
 * Marker interface for the cash-on-delivery help view model; it declares no members.
 */
package fr.valnodor.aoc2.ui.checkout.codhelp

interface RNCodHelpActivityViewModel
