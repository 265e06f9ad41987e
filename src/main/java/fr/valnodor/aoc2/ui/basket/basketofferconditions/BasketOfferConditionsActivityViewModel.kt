package fr.valnodor.aoc2.ui.basket.basketofferconditions

import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModel

/** The offer conditions screen: it reads its data through onViewReady(dataJson). */
interface BasketOfferConditionsActivityViewModel : BaseBottomButtonActivityViewModel
