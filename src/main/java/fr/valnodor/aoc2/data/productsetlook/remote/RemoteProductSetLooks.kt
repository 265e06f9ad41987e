package fr.valnodor.aoc2.data.productsetlook.remote

import com.google.gson.annotations.SerializedName

/** A product set with the products ("looks") it is made of. */
data class RemoteProductSetLooks(
    @SerializedName("id") val id: String?,
    @SerializedName("set_products") val setProducts: List<RemoteProductSetItem>?
)
