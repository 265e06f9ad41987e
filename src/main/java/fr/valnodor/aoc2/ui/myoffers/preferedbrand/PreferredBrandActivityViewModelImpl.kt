package fr.valnodor.aoc2.ui.myoffers.preferedbrand

import androidx.lifecycle.ViewModel

/** View model of the preferred-brand screen, as KoinModules registers it; no screen of the code binds it (see MyOffersCoordinatorImpl). */
class PreferredBrandActivityViewModelImpl : ViewModel()
