/*
 * Fetches a banner's content asset by id, turns its loose key-value fields into a
 * LocalMarketingBanner on the io scheduler, and hands the banner or the error to a
 * MarketingBannerCallback on the main thread. The service call comes from Koin unless one is
 * passed in, and the base repository exposes it as serviceCall.
 */
package fr.valnodor.aoc2.data.banners

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.banners.local.LocalMarketingBanner
import fr.valnodor.aoc2.data.network.banners.BannersServiceCall
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/**
 * Marketing banners shown on product pages: the banner's content asset gives its image
 * (c_imageUrl), its link (c_bannerLink) and its width in tiles (c_columnsNbr, 1 when absent).
 */
class BannersRepositoryImpl(
    bannersServiceCall: BannersServiceCall = KoinJavaComponent.get(BannersServiceCall::class.java)
) : BaseSimpleRepository<BannersServiceCall, LocalMarketingBanner>(bannersServiceCall), BannersRepository {

    /**
     * Each request ends in exactly one of these two calls, made on the main thread.
     */
    interface MarketingBannerCallback {
        fun onGetPdpBannerSuccess(marketingBanner: LocalMarketingBanner)
        fun onGetPdpBannerError(throwable: Throwable)
    }

    override fun getPdpBanner(callback: MarketingBannerCallback, bannerId: String) {
        // Each field is read with a safe cast, so a missing or wrongly typed value gives null
        // instead of failing the chain. For example, c_columnsNbr 2.0 becomes 2, and an absent or
        // non-numeric value gives 1.
        serviceCall.getBanner(bannerId)
            .subscribeOn(Schedulers.io())
            .map { asset ->
                LocalMarketingBanner(
                    asset["c_imageUrl"] as? String,
                    asset["c_bannerLink"] as? String,
                    (asset["c_columnsNbr"] as? Number)?.toInt() ?: 1
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onGetPdpBannerSuccess(it) }, {
                // The error is logged and then handed to the caller unchanged, so the caller sees
                // the original throwable.
                Aoc2Log.e(TAG, "getPdpBanner onError: ${it.message}")
                callback.onGetPdpBannerError(it)
            })
    }

    companion object {
        private const val TAG = "BannersRepositoryImpl"
    }
}
