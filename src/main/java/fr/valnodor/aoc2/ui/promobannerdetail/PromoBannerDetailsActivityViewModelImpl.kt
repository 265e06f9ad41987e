/*
 * Turns the JSON params of the promotion banner screen into a LocalPromotionBanner and publishes
 * its title, description, legals and visual through four LiveData fields that the activity
 * observes. Null params, or a null field, leave the matching LiveData without a value, so its
 * observer is not called.
 */
package fr.valnodor.aoc2.ui.promobannerdetail

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import fr.valnodor.aoc2.data.productsdetails.local.LocalPromotionBanner
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl

/**
 * Promo Banner Details ViewModel Implementation
 */
class PromoBannerDetailsActivityViewModelImpl(
    application: Application?,
    coordinator: ShopCoordinatorImpl
) :
    BaseBottomButtonActivityViewModelImpl<ShopCoordinatorImpl>(application, coordinator),
    PromoBannerDetailsActivityViewModel {

    /**
     * Written with value, so the writes must happen on the main thread.
     */
    var title: MutableLiveData<String> = MutableLiveData()
    var description: MutableLiveData<String> = MutableLiveData()
    var legals: MutableLiveData<String> = MutableLiveData()
    var image: MutableLiveData<String> = MutableLiveData()

    override fun onViewReady(params: String?) {
        super.onViewReady()
        // Without params nothing is published.
        params?.let {
            // get LocalPromotionBanner obj from json
            val promoBanner =
                Gson().fromJson(it, LocalPromotionBanner::class.java)
            displayPromoBanner(promoBanner)
        }
    }

    /**
     * A null banner publishes nothing; non-null fields are set independently of each other.
     */
    private fun displayPromoBanner(promoBanner: LocalPromotionBanner?) {
        promoBanner?.let {
            it.promotionTitle?.let { tit ->
                title.value = tit
            }
            it.promotionDescription?.let { desc ->
                description.value = desc
            }
            it.promotionLegals?.let { legal ->
                legals.value = legal
            }
            it.promotionVisual?.let { img ->
                image.value = img
            }
        }
    }
}
