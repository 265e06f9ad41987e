/*
 * Fetches a product-page banner by id and answers through the implementation's
 * MarketingBannerCallback.
 */
package fr.valnodor.aoc2.data.banners

interface BannersRepository {
    fun getPdpBanner(callback: BannersRepositoryImpl.MarketingBannerCallback, bannerId: String)
}
