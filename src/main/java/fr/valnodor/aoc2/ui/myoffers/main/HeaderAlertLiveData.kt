/*
 * A header alert: colour and icon resource ids, plus optional message text.
 */
package fr.valnodor.aoc2.ui.myoffers.main

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class HeaderAlertLiveData(@ColorRes val alertColor: Int, val alertMessage: String?, @DrawableRes val alertIcon: Int)
