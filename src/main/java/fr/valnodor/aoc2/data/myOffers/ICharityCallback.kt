/*
 * Receives charity outcomes. Unless overridden, onCharityApplied forwards the reloaded offers to
 * the success method, while failures go straight to onCharityAppliedFailed.
 */
package fr.valnodor.aoc2.data.myOffers

import fr.valnodor.aoc2.data.myOffers.local.FullOffersData

interface ICharityCallback {
    fun onCharityAppliedSuccess(fullOffersData: FullOffersData)

    fun onCharityAppliedFailed(throwable: Throwable)

    /** The repository reports the reloaded offers here once the charity call is done. */
    fun onCharityApplied(fullOffersData: FullOffersData) = onCharityAppliedSuccess(fullOffersData)
}
