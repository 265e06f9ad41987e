/*
 * Gson maps a JSON "posts" value of any shape into a private nullable property.
 */
package fr.valnodor.aoc2.ui.productdetails

import com.google.gson.annotations.SerializedName

data class BeautyBoardData(@SerializedName("posts") private val posts: Any? = null
)
