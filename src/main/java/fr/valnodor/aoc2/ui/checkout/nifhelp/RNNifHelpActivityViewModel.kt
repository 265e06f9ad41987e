/*
 * Empty interface with no members, implemented by the NIF help view model.
 */
package fr.valnodor.aoc2.ui.checkout.nifhelp

interface RNNifHelpActivityViewModel {
}
