/*
 * Says whether conditions belong to a reward, with optional legal text.
 */
package fr.valnodor.aoc2.ui.myoffers.main

data class ConditionsLiveData(val isRewardConditions: Boolean, val legalPromotions: String?)
