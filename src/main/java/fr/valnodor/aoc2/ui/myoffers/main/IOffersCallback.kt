package fr.valnodor.aoc2.ui.myoffers.main

import fr.valnodor.aoc2.data.myOffers.local.FullOffersData

interface IOffersCallback {
    fun onOffersFetchSuccess(fullOffersData: FullOffersData)
    fun onOffersFetchFailed(throwable: Throwable)
    fun onOffersAny()

    /** The repository delivers each loaded result here: it is a success, and the load is over. */
    fun onOffersLoaded(fullOffersData: FullOffersData) {
        onOffersFetchSuccess(fullOffersData)
        onOffersAny()
    }
}
