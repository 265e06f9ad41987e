package fr.valnodor.aoc2.data.productsdetails.local

/** The reviews row of the product page: wording key, review count and average rating. */
data class RatingSection(
    val reviewTextKey: String,
    val reviewsCount: Int?,
    val rating: Float?
)
