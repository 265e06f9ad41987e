/*
 * Defines the contract of the view model behind the filled-basket fragment. It exposes the basket,
 * the recommendations, basket errors and a recommendation-loading flag as observable LiveData. Its
 * other methods take the fragment's user actions: ordering, opening conditions, terms and customer
 * service, deleting items and updating engravings.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModel
import fr.valnodor.aoc2.ui.custom.basket.SlidingBasketEngravingView

interface BasketFilledFragmentViewModel : BaseFragmentViewModel {

    val localBasket: MutableLiveData<LocalBasket?>

    /**
     * Recommendations arrive as a list of product lists, not as a single flat list.
     */
    fun recommendations(): MutableLiveData<List<List<LocalProductMainDetails>>>

    val basketError: MutableLiveData<String>

    fun loadingRecommendation(): MutableLiveData<Boolean>

    /**
     * Takes the fragment's LifecycleOwner so the implementation can observe data against the
     * fragment's lifecycle.
     */
    fun viewReady(lifecycleOwner: LifecycleOwner)

    fun onOrderButtonClicked()

    fun onShippingConditionClicked(url: String?)

    fun onMyAccountCguClicked()

    fun onMyAccountCgvClicked()

    fun onBasketCustomerServiceClicked(context: Context)

    /**
     * The item is passed whole rather than by id.
     */
    fun deleteItem(localBasketItem: LocalBasketItem)

    /**
     * Update engravings for the concerned item in the basket live data.
     *
     * @param engravedVariantId String
     * @param selectedSingleEngraveData SingleEngrave
     * @param existingSlidingBasketEngravingViewList List<SlidingBasketEngravingView>
     */
    fun patchBasketItemsEngravings(
        engravedVariantId: String,
        selectedSingleEngraveData: SingleEngrave,
        existingSlidingBasketEngravingViewList: List<SlidingBasketEngravingView>
    )
}
