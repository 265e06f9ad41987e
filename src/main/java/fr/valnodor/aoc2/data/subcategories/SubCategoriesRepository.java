/*
 * Fetches a top category through the categories service call and turns its children into
 * LocalSubCategory trees on the io scheduler. Then, on the main thread, it tags every node with
 * the top category name and records every node's name by id before it hands the first level to the
 * callback. The id-to-name map is shared across loads and only grows. getCategoryNameById
 * therefore answers for any node of any tree loaded so far, and gives null for an id whose tree
 * has not loaded yet.
 */
package fr.valnodor.aoc2.data.subcategories;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.model.subcategories.SubCategory;
import fr.valnodor.aoc2.data.network.categories.CategoriesServiceCall;
import fr.valnodor.aoc2.data.subcategories.local.LocalSubCategory;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

/**
 * Loads the sub-category tree under a top category and keeps the names of its nodes by id, so a
 * node's parent name can be looked up later.
 */
public class SubCategoriesRepository extends BaseSimpleRepository<CategoriesServiceCall, SubCategory> {
    /**
     * onAny comes after an error or when the stream completes, not after each success, so it is
     * the place for work that ends a load whichever way it went.
     */
    public interface CallBack {
        void onReceivedSubCategories(List<LocalSubCategory> data);

        void onErrorSubCategories(Throwable t);

        void onAny();
    }

    private static final String TAG = SubCategoriesRepository.class.getSimpleName();

    private final Map<String, String> categoryNamesById = new HashMap<>();

    public SubCategoriesRepository() {
        super(KoinJavaComponent.get(CategoriesServiceCall.class));
    }

    public void loadSubCategories(String topCategoryName, String topCategoryId, CallBack callBack) {
        serviceCall.getSubCategories(topCategoryId)
                .subscribeOn(Schedulers.io())
                .map(topCategory -> {
                    List<LocalSubCategory> subCategories = new ArrayList<>();
                    if (topCategory.getCategories() != null) {
                        for (SubCategory child : topCategory.getCategories()) {
                            // Depth 0 marks the first level under the top category;
                            // LocalSubCategory builds the deeper levels itself.
                            subCategories.add(new LocalSubCategory(child, 0));
                        }
                    }
                    return subCategories;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subCategories -> {
                    // The map is filled in the main-thread subscriber before the callback runs, so
                    // the callback can already look up names from this load, including the top
                    // category's own id.
                    categoryNamesById.put(topCategoryId, topCategoryName);
                    keepNames(subCategories, topCategoryName);
                    callBack.onReceivedSubCategories(subCategories);
                }, throwable -> {
                    Aoc2Log.e(TAG, "loadSubCategories onError");
                    callBack.onErrorSubCategories(throwable);
                    callBack.onAny();
                }, callBack::onAny);
    }

    public String getCategoryNameById(String categoryId) {
        return categoryNamesById.get(categoryId);
    }

    private void keepNames(List<LocalSubCategory> subCategories, String topCategoryName) {
        for (LocalSubCategory subCategory : subCategories) {
            subCategory.setTopCategory(topCategoryName);
            categoryNamesById.put(subCategory.getId(), subCategory.getName());
            // The walk goes depth first. If two nodes share an id, the one visited last keeps its
            // name in the map.
            keepNames(subCategory.getSubCategories(), topCategoryName);
        }
    }
}
