/*
 * Pairs a carousel value with its kind; equality covers both the value and the kind.
 */
package fr.valnodor.aoc2.ui.productdetails

/** One page of the product carousel: an image URL or a YouTube video URL. */
data class ProductDetailsCarouselItemType(val value: String, val type: Type) {
    enum class Type {
        IMAGE, YOUTUBE_VIDEO
    }
}
