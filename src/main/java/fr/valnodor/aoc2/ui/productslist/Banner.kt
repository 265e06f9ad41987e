/*
 * Describes a product list banner by URL, type and optional drawable background, which is 0 when
 * unset.
 */
package fr.valnodor.aoc2.ui.productslist

import androidx.annotation.DrawableRes

data class Banner(val url: String?,
                  val type: BannerType,
                  @DrawableRes val backgroundRes: Int = 0)
