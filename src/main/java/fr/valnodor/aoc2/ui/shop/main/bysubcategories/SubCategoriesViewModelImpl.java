/*
 * Runs the sub-category screen. It parses the category handed in as JSON, publishes the title and
 * an optional banner through LiveData, and asks the repository for sub-categories, acting as the
 * repository's callback. The repository's replies fill filteredSubCategoriesList and hide the wait
 * overlay through onAny. As the adapter's click listener, it sends a clicked sub-category to a
 * deep-link broadcast, the internal browser, or the coordinator along with a tracking template.
 */
package fr.valnodor.aoc2.ui.shop.main.bysubcategories;

import android.app.Application;
import android.webkit.URLUtil;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.valnodor.aoc2.data.categories.local.LocalBanner;
import fr.valnodor.aoc2.data.categories.local.LocalCategory;
import fr.valnodor.aoc2.data.model.categories.BaseCategory;
import fr.valnodor.aoc2.data.profile.InternalBrowserData;
import fr.valnodor.aoc2.data.subcategories.SubCategoriesRepository;
import fr.valnodor.aoc2.data.subcategories.local.LocalSubCategory;
import fr.valnodor.aoc2.data.suggestionsearch.SearchHistorySingleton;
import fr.valnodor.aoc2.data.suggestionsearch.SuggestionSearchRepository;
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl;
import fr.valnodor.aoc2.ui.shop.main.search.SearchableActivityViewModelImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.tracking.treestructure.CategoryEnvTemplate;
import fr.valnodor.aoc2.utils.tracking.treestructure.CategoryScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

import java.util.List;
import java.util.Objects;

public class SubCategoriesViewModelImpl extends SearchableActivityViewModelImpl
        implements SubCategoriesViewModel, OnSubCategoryClickListener, SubCategoriesRepository.CallBack {

    // region IMPLEMENTATION DATA
    private static final String TAG = "SubCategoriesViewModelImpl";

    // endregion IMPLEMENTATION DATA

    // region IMPLEMENTATION
    public final MutableLiveData<LocalBanner> subCategoryBanner = new MutableLiveData<>();
    public final MutableLiveData<String> subCategoryTitle = new MutableLiveData<>();

    /**
     * Holds whatever list the repository delivers, null included, and stays null until the first
     * delivery.
     */
    public final MutableLiveData<List<LocalSubCategory>> filteredSubCategoriesList = new MutableLiveData<>();
    private BaseCategory baseCategory;
    private final SubCategoriesRepository subCategoriesRepository;
    private final ShopCoordinatorImpl shopCoordinator;

    public SubCategoriesViewModelImpl(Application application,
                                      ShopCoordinatorImpl shopCoordinator,
                                      SubCategoriesRepository subCategoriesRepository,
                                      SuggestionSearchRepository suggestionSearchRepository,
                                      SearchHistorySingleton searchHistorySingleton) {
        super(application, shopCoordinator, suggestionSearchRepository, searchHistorySingleton);
        this.shopCoordinator = shopCoordinator;
        this.subCategoriesRepository = subCategoriesRepository;
        // Explicitly setting null gives each LiveData a value, so observers get null as their
        // first update instead of nothing.
        subCategoryTitle.setValue(null);
        subCategoryBanner.setValue(null);
        filteredSubCategoriesList.setValue(null);
    }

    @Override
    public void onViewReady(String category) {
        super.onViewReady();
        // The wait overlay stays up until the repository calls onAny.
        showWaitBlack(true);
        // requireNonNull makes JSON without an inner category fail here with a
        // NullPointerException before any loading starts.
        baseCategory = new Gson().fromJson(category, new TypeToken<BaseCategory>() {
        }.getType());
        subCategoryTitle.setValue(Objects.requireNonNull(baseCategory.getCategory()).getName());
        // The banner is published only when both its URL and its deep link are present; otherwise
        // subCategoryBanner stays null.
        if (baseCategory.getCategory().getCategoryBannerUrl() != null
                && baseCategory.getCategory().getCategoryBannerDeepLink() != null){
            subCategoryBanner.setValue(new LocalBanner(
                    baseCategory.getCategory().getCategoryBannerUrl(),
                    baseCategory.getCategory().getCategoryBannerDeepLink()
            ));
        }
        subCategoriesRepository.loadSubCategories(
                baseCategory.getCategory().getName(),
                baseCategory.getCategory().getId(),
                this
        );
        trackFbaTreeStructureInfo(new CategoryScreenData(TreeStructure.Category, baseCategory.getCategory().getName(), null, null, CategoryEnvTemplate.TopCategory, null));
    }

    @Override
    public void onSubCategoryClicked(LocalSubCategory subCategory) {
        LocalCategory topCategory = baseCategory.getCategory();

        if (topCategory != null){
            // The top category's name is written onto the sub-category before the template is
            // chosen, because the choice compares against it.
            subCategory.setTopCategory(topCategory.getName());
        }
        // The parent's name is looked up only when the parent is not the top category itself.
        if (!topCategory.getId().equalsIgnoreCase(subCategory.getParentCategoryId())){
            subCategory.setParentCategoryName(subCategoriesRepository.getCategoryNameById(subCategory.getParentCategoryId()));
        }
        // The template is chosen in order. A name equal to the top category's, ignoring case,
        // gives TopCategory. With no parent name set, it gives Category. Otherwise, or with a null
        // name, it gives SubCategory. For example, a child whose parent is the top category "Wine"
        // gets Category.
        CategoryEnvTemplate templateType =
                subCategory.getName() != null
                        ? subCategory.getName().equalsIgnoreCase(subCategory.getTopCategory())
                            ? CategoryEnvTemplate.TopCategory
                            : subCategory.getParentCategoryName() == null
                                ? CategoryEnvTemplate.Category
                                : CategoryEnvTemplate.SubCategory
                        : CategoryEnvTemplate.SubCategory;

        String link = subCategory.getSubCategoryWebViewLink();

        if (StringUtils.isFilled(link)) {
            if (link.startsWith("aoc://")) {
                broadCastDeepLink(link);
            } else if (URLUtil.isValidUrl(link)) {
                Gson gson = new Gson();
                coordinator.openInternalBrowserWithParams(gson.toJson(new InternalBrowserData(null, link, subCategory.getName())));
            }
        } else {
            shopCoordinator.onSubCategorySelected(subCategory, templateType);
        }
    }

    @Override
    public void onSubCategoryBannedClicked(String bannerDeepLink) {
        broadCastDeepLink(bannerDeepLink);
    }


    /**
     * Hides the wait overlay whenever the repository calls it.
     */
    @Override
    public void onAny() {
        showWaitBlack(false);
    }

    @Override
    public void onReceivedSubCategories(List<LocalSubCategory> data) {
        // A null list is logged as -1 and still passed on.
        Aoc2Log.d(TAG, "Received " + (data != null ? data.size() : -1) + " subcategories");
        filteredSubCategoriesList.setValue(data);
    }

    @Override
    public void onErrorSubCategories(Throwable t) {
        // Errors are only logged, so the published list keeps its previous value.
        Aoc2Log.e(TAG, "Error " + t.toString());
    }
}
