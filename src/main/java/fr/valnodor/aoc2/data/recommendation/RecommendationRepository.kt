package fr.valnodor.aoc2.data.recommendation

import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.network.products.ProductDetailsServiceCall
import fr.valnodor.aoc2.data.network.recommendation.RecommendationsRecoServiceCall
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.Aoc2Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import java.util.Locale

/**
 * Recommended products: the product ids that Target2Sell recommends for a page (or, for a special
 * brand, the ids the product itself names), whose details are then fetched in one call and mapped
 * to product tiles, one list per recommendation block, without the prohibited brands.
 */
class RecommendationRepository(
    recommendationsRecoServiceCall: RecommendationsRecoServiceCall = KoinJavaComponent.get(RecommendationsRecoServiceCall::class.java),
    private val productDetailsServiceCall: ProductDetailsServiceCall = KoinJavaComponent.get(ProductDetailsServiceCall::class.java),
    private val sharedPreferences: Aoc2SharedPreferences = KoinJavaComponent.get(Aoc2SharedPreferences::class.java)
) : BaseSimpleRepository<RecommendationsRecoServiceCall, List<List<LocalProductMainDetails>>>(recommendationsRecoServiceCall) {

    interface RecommendationCallBack {
        fun onReceivedRecommendations(fitList: List<List<LocalProductMainDetails>>)

        fun onErrorReceivingRecommendations()

        fun onAny()
    }

    fun getT2SRecommendations(
        callBack: RecommendationCallBack,
        body: T2SRecommendationsBody,
        prohibitedBrands: List<String>?,
        specialBrandRecommendations: List<String?>?
    ) {
        val idBlocks: Observable<List<List<String>>> = if (!specialBrandRecommendations.isNullOrEmpty()) {
            Observable.just(listOf(specialBrandRecommendations.filterNotNull()))
        } else {
            serviceCall.getT2sRecommendations(body).map { recommendations ->
                recommendations.blocks.orEmpty().map { block -> block.items.orEmpty().mapNotNull { it.id } }
            }
        }
        idBlocks
            .flatMap { blocks ->
                val ids = blocks.flatten().distinct()
                if (ids.isEmpty()) {
                    Observable.just(emptyList())
                } else {
                    productDetailsServiceCall.getProductsMainDetailsByIds(ids).map { products ->
                        toTiles(blocks, products.data.orEmpty(), prohibitedBrands)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callBack.onReceivedRecommendations(it) }, {
                Aoc2Log.e(TAG, "getT2SRecommendations onError: ${it.message}")
                callBack.onErrorReceivingRecommendations()
                callBack.onAny()
            }, { callBack.onAny() })
    }

    /** Keeps the order of each block; drops unknown ids, products of prohibited brands and empty blocks. */
    private fun toTiles(
        blocks: List<List<String>>,
        products: List<RemoteProductDetailsMainDetails>,
        prohibitedBrands: List<String>?
    ): List<List<LocalProductMainDetails>> {
        val prohibited = prohibitedBrands.orEmpty().map { it.lowercase(Locale.US) }
        val byId = products.filter { it.id != null }.associateBy { it.id!! }
        return blocks.map { ids ->
            ids.mapNotNull { byId[it] }
                .map { LocalProductMainDetails(it, sharedPreferences) }
                .filter { tile -> tile.brandId?.lowercase(Locale.US) !in prohibited && tile.brand?.lowercase(Locale.US) !in prohibited }
        }.filter { it.isNotEmpty() }
    }

    companion object {
        private const val TAG = "RecommendationRepository"
    }
}
