package fr.valnodor.aoc2.data.categories.local

/**
 * [LocalBanner] represents the banner content of a [Category]
 * @property bannerUrl The url which contains the banner.
 * @property bannerDeepLink The deep link for the banner.
 */
class LocalBanner (
       var  bannerUrl: String? = null,
       var  bannerDeepLink: String? = null
)
