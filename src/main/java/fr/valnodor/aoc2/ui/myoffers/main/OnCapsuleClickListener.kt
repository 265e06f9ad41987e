/*
 * RewardsAdapter reports a reward row's conditions and radio clicks through these.
 */
package fr.valnodor.aoc2.ui.myoffers.main

import fr.valnodor.aoc2.data.myOffers.remote.CustomerOffer

interface OnCapsuleClickListener {
    fun onRewardConditionsClicked(reward: CustomerOffer)
    fun onRewardRadioButtonClicked(reward: CustomerOffer)
}
