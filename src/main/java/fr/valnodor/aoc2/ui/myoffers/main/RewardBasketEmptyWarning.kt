package fr.valnodor.aoc2.ui.myoffers.main

/** Row of the rewards list warning that the basket is empty. */
class RewardBasketEmptyWarning
