/*
 * Loads the brands the customer may choose from and exposes them, wrapped as LocalBrand, through
 * LiveData. A tap marks one brand as selected and re-posts the list so the screen redraws. It then
 * saves the choice for the stored customer id and, on success, finishes the screen through the
 * coordinator. The wait overlay is shown at the start of each network step.
 */
package fr.valnodor.aoc2.ui.myoffers.preferedbrand

import android.app.Application

import androidx.lifecycle.MutableLiveData

import fr.valnodor.aoc2.data.brands.BrandsRepository
import fr.valnodor.aoc2.data.brands.local.LocalBrand
import fr.valnodor.aoc2.data.model.categories.PreferredBrand
import fr.valnodor.aoc2.data.network.customers.CustomersServiceCall
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModelImpl
import fr.valnodor.aoc2.ui.myoffers.MyOffersCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.java.KoinJavaComponent

/**
 * The preferred-brand choice of my offers: the brands the customer may choose from, and the one
 * chosen, saved on the customer before going back to the offers (which show it).
 */
class PreferredBrandActivityViewModelImpl(
    application: Application = KoinJavaComponent.get(Application::class.java),
    coordinator: MyOffersCoordinatorImpl = KoinJavaComponent.get(MyOffersCoordinatorImpl::class.java),
    private val brandsRepository: BrandsRepository = KoinJavaComponent.get(BrandsRepository::class.java),
    private val customersServiceCall: CustomersServiceCall = KoinJavaComponent.get(CustomersServiceCall::class.java)
) : BaseWithToolbarActivityViewModelImpl<MyOffersCoordinatorImpl>(application, coordinator),
    BrandsRepository.PreferredBrandRepositoryCallBack {

    /**
     * Holds the brands in display order; onBrandClicked changes the items of this same list and
     * posts it again.
     */
    val brands = MutableLiveData<List<LocalBrand>>()

    override fun onViewReady(dataJson: String?) {
        super.onViewReady(dataJson)
        showWaitBlack(true)
        brandsRepository.fetchPreferredBrands(this)
    }

    override fun onPreferredBrandsSuccess(preferredBrands: List<PreferredBrand>?) {
        // A null answer becomes an empty list, so the screen shows no rows; hiding the wait is
        // left to onPreferredBrandsAny.
        brands.value = preferredBrands.orEmpty().map { LocalBrand(it) }
    }

    override fun onPreferredBrandsFail(e: Throwable?) {
        showWaitBlack(false)
        Aoc2Log.e(TAG, "preferred brands: $e")
    }

    override fun onPreferredBrandsAny() {
        showWaitBlack(false)
    }

    fun onBrandClicked(brand: LocalBrand) {
        // Identity, not equality, picks the row: with [A, B, C] and B tapped, A and C become
        // unselected and B becomes selected.
        brands.value?.forEach { it.isSelected = it === brand }
        // Setting the same list again makes LiveData notify its observers after the in-place
        // change.
        brands.value = brands.value
        showWaitBlack(true)
        customersServiceCall.setPreferredBrand(aoc2SharedPreferences.customerId, brand.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showWaitBlack(false)
                coordinator.finishCurrentActivity(this)
            }, {
                // On failure the screen stays open, and the tapped brand is still shown as
                // selected.
                showWaitBlack(false)
                Aoc2Log.e(TAG, "preferred brand not saved: $it")
            })
    }

    private companion object {
        const val TAG = "PreferredBrandActivityViewModelImpl"
    }
}
