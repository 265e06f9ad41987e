/*
 * Backs the shop-by-categories screen. When the view is ready, it shows a wait state and asks the
 * repository to load everything. Main categories, inspiration categories and the banner then
 * arrive through callbacks, which fill three LiveData fields that the view can observe. Category
 * and banner clicks are either routed to the shop coordinator or broadcast as deep links.
 */
package fr.valnodor.aoc2.ui.shop.main.bycategories

import androidx.lifecycle.MutableLiveData

import fr.valnodor.aoc2.data.categories.CategoriesRepository
import fr.valnodor.aoc2.data.categories.local.LocalBanner
import fr.valnodor.aoc2.data.categories.local.LocalCategory
import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModelImpl
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.StringUtils

class ShopByCategoriesFragmentViewModelImpl(
    private val categoryRepository: CategoriesRepository,
    private val shopCoordinator: ShopCoordinatorImpl
) : BaseFragmentViewModelImpl(), ShopByCategoriesFragmentViewModel, CategoriesRepository.CallBack,
    OnCategoryClickListener {

    /**
     * Hides the wait indicator that onViewReady turned on; when this runs is decided by the
     * interface it overrides.
     */
    override fun onAny() {
        showWait(false)
    }

    /**
     * These three LiveData fields stay null until the matching repository callback sets them.
     */
    val mainCategories = MutableLiveData<List<LocalCategory>?>()
    val inspirationCategories = MutableLiveData<List<LocalCategory>?>()
    val categoriesBannerUrl = MutableLiveData<LocalBanner?>()

    override fun onViewReady() {
        super.onViewReady()
        showWait(true)
        // Passing this as the callback means the results come back through the on…Categories and
        // onCategoriesBannerUrl methods below.
        categoryRepository.loadAll(this)
    }

    override fun onMainCategories(categories: List<LocalCategory>) {
        Aoc2Log.d(TAG, "Received ${categories.size} main categories")
        mainCategories.value = categories
    }

    override fun onCategoriesBannerUrl(data: LocalBanner) {
        Aoc2Log.d(TAG, "Received $data categories banner url")
        categoriesBannerUrl.value = data
    }

    override fun onInspirationCategories(categories: List<LocalCategory>) {
        Aoc2Log.d(TAG, "Received ${categories.size} inspiration categories")
        inspirationCategories.value = categories
    }

    override fun onErrorCategories(throwable: Throwable) {
    }

    override fun onCategoryClicked(category: LocalCategory) {

        // A category with at least one subcategory always opens the subcategory flow, whatever its
        // landing-page flag or link.
        if (category.subCategoriesCount > 0) {
            shopCoordinator.onCategoryWithSubCategoriesSelected(category)
        } else {
            // A landing page is chosen only when the flag is set and StringUtils accepts the link
            // as a URL.
            if (category.isCategoryShowInAocLP && StringUtils.isValidURL(category.categoryWebViewLink)) {
                shopCoordinator.onCategoryForLandingPageSelected(category)
            } else if (category.isCategoryShowInAocLP && StringUtils.isFilled(category.categoryWebViewLink) && category.categoryWebViewLink!!.startsWith("aoc://")) {
                // In-app links are dispatched as deep links rather than opened as a landing page
                broadCastDeepLink(category.categoryWebViewLink)
            } else {
                // This is the fallback for every leaf category that neither landing-page branch
                // took, including flagged ones whose link is empty.
                shopCoordinator.onCategorySelected(category)
            }
        }
    }

    override fun onBannerClicked(bannerDeepLink: String) {
        broadCastDeepLink(bannerDeepLink)
    }

    companion object {
        private const val TAG = "ShopByCategoriesFragmentViewModelImpl"
    }

}
