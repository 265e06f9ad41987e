/*
 * Drives the filter screen by passing user actions to a shared FilterViewModelImpl and turning its
 * observable state into the screen's rows (filtersList) and product count text. onViewReady reads
 * an optional categoryId and wires five mediators. Each mediator gets an empty observer only so
 * that its source stays active, and the source callbacks do the real work. The category-to-launch
 * source is attached on resume and detached on pause, and firstTime makes the value delivered on
 * attach be ignored. Navigation goes through the coordinator, and the bottom button closes the
 * screen and sends the applied filters as an analytics event.
 */
package fr.valnodor.aoc2.ui.productslist.filter;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.productslist.FilterViewModelImpl;
import fr.valnodor.aoc2.data.productslist.filter.local.FromScreen;
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue;
import fr.valnodor.aoc2.data.productslist.local.LocalRefinement;
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl;
import fr.valnodor.aoc2.ui.shop.ShopCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.StringData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterActivityViewModelImpl extends BaseBottomButtonActivityViewModelImpl<ShopCoordinatorImpl> implements FilterActivityViewModel, FilterAdapter.OnFilterListener {
    private static final String TAG = FilterActivityViewModelImpl.class.getSimpleName();

    /**
     * Starts as an empty list. updateFiltersList assumes index 0 is the all-selected-filters row,
     * and updateSelectedCategory looks for type-0 rows.
     */
    final MutableLiveData<List<FilterListItem>> filtersList = new MutableLiveData<>(new ArrayList<>());
    final MutableLiveData<StringData> productsCount = new MutableLiveData<>();

    private final FilterViewModelImpl filterViewModelImpl;

    private final MediatorLiveData<Integer> productCountMediator = new MediatorLiveData<>();
    private final MediatorLiveData<List<FilterListItem>> refinementsMediator = new MediatorLiveData<>();
    private final MediatorLiveData<String> goToCategoryMediator = new MediatorLiveData<>();
    private final MediatorLiveData<String> selectedCategoryMediator = new MediatorLiveData<>();
    private final MediatorLiveData<List<LocalRefinementValue>> allSelectedFiltersMediator = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> refinementFinishedMediator = new MediatorLiveData<>();

    /**
     * Latest value from the selected-category source. Null means no category is selected; it feeds
     * both the cgid row label and category navigation.
     */
    private LocalRefinementValue currentSelectedCategory;
    private String categoryLabel;
    /**
     * While true, refinement updates are not copied into filtersList, and the next
     * category-to-launch value triggers category navigation, after which the flag is cleared.
     */
    private boolean categoryFilterClicked;
    private String categoryId;
    /**
     * True until the first category-to-launch emission after each attach is seen. LiveData hands a
     * newly added source's current value straight over, so that value must not navigate.
     */
    private boolean firstTime;

    public FilterActivityViewModelImpl(Application application, ShopCoordinatorImpl coordinator, FilterViewModelImpl filterViewModelImpl) {
        super(application, coordinator);
        this.filterViewModelImpl = filterViewModelImpl;
        firstTime = true;
    }

    @Override
    public void onViewReady(String jsonParams) {
        if (jsonParams != null) {
            // Gson reads a raw Map. A missing key leaves categoryId null, and a non-string value
            // fails the cast with ClassCastException.
            Map map = new Gson().fromJson(jsonParams, Map.class);
            categoryId = (String) map.get("categoryId");
        }
        setObservers();
    }

    @Override
    public void onRefinementItemClicked(LocalRefinement refinement) {
        Aoc2Log.d(TAG, refinement.getLabel() + " clicked");
        String attributeId = refinement.getAttributeId();

        if (attributeId != null) {
            // The null check above is needed because switching on a null String throws
            // NullPointerException.
            switch (attributeId) {
                case "cgid":
                    // Category navigation prefers the value of the currently selected category and
                    // falls back to the categoryId the screen was opened with, which may be null.
                    if (currentSelectedCategory != null) {
                        coordinator.onFilterCategoryCriteriaSelected(refinement.getLabel(), currentSelectedCategory.getValue());

                    } else {
                        coordinator.onFilterCategoryCriteriaSelected(refinement.getLabel(), categoryId);
                    }
                    break;
                case "c_brand":
                    coordinator.onFilterBrandCriteriaSelected(refinement.getLabel());
                    break;
                case "price":
                    coordinator.onFilterPriceCriteriaSelected(refinement.getLabel());
                    break;
                default:
                    // Any other attribute is passed on with both its label and its id, so the
                    // coordinator can tell generic criteria apart.
                    coordinator.onFilterCriteriaSelected(refinement.getLabel(), refinement.getAttributeId());
                    break;
            }
        }
    }

    @Override
    public void onResetAllFiltersClicked() {
        // Blocks the screen until the refinement-finished source emits true, which hides the wait
        // again.
        showWaitBlack(true);
        filterViewModelImpl.onResetAllFiltersClicked();
    }

    @Override
    public void onInvalidateFilterBtnClicked(LocalRefinementValue refinementValue) {
        showWaitBlack(true);
        filterViewModelImpl.onInvalidateFilterBtnClicked(refinementValue);
    }

    @Override
    public void onDeleteAllSelectedCriteriaFilterItem(String refinementId) {
        filterViewModelImpl.onDeleteAllSelectedCriteriaFilterItem(refinementId);
    }

    @Override
    public void onResume() {
        // Re-armed on every resume because observeCategoryToLaunch re-adds the source, which then
        // redelivers its current value.
        firstTime = true;
        observeCategoryToLaunch();
    }

    @Override
    public void onPause() {
        // Category navigation can therefore only fire while the screen is resumed.
        goToCategoryMediator.removeSource(filterViewModelImpl.getObservableCategoryToLaunchId());
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Detaches the five sources added in setObservers; the category-to-launch source is
        // already detached in onPause.
        productCountMediator.removeSource(filterViewModelImpl.getObservableProductsCount());
        refinementsMediator.removeSource(filterViewModelImpl.getObservableRefinements());
        selectedCategoryMediator.removeSource(filterViewModelImpl.getObservableSelectedCategory());
        allSelectedFiltersMediator.removeSource(filterViewModelImpl.getObservableAllSelectedFilters());
        refinementFinishedMediator.removeSource(filterViewModelImpl.getObservableOnRefinementFinished());
    }

    private void setObservers() {
        // The empty observer keeps the mediator active for lifeCycleOwner; without an active
        // observer, addSource callbacks would never run.
        productCountMediator.observe(lifeCycleOwner, integer -> {
        });
        productCountMediator.addSource(filterViewModelImpl.getObservableProductsCount(), integer -> {
            // Null counts are skipped. For example, a count of 12 maps "{{count}}" to "12" for
            // product_set_count, and the raw 12 is passed along as well.
            if (integer != null) {
                Map<String, String> formatParams = new HashMap<>();
                formatParams.put("{{count}}", String.valueOf(integer));
                StringData stringData = new StringData(R.string.product_set_count, formatParams, integer);

                productsCount.setValue(stringData);
            }
        });

        refinementsMediator.observe(lifeCycleOwner, list -> {
        });
        refinementsMediator.addSource(filterViewModelImpl.getObservableRefinements(), list -> {
            // Empty lists, and any list that arrives while categoryFilterClicked is set, are
            // dropped, so the rows already shown stay.
            if (!categoryFilterClicked && !CollectionUtils.isEmpty(list)) {
                filtersList.setValue(list);
            }
        });

        selectedCategoryMediator.observe(lifeCycleOwner, s -> {
        });
        selectedCategoryMediator.addSource(filterViewModelImpl.getObservableSelectedCategory(), currentSelectedCategory -> {
            this.currentSelectedCategory = currentSelectedCategory;
            // When the screen was opened from a brand and the category was cleared, category
            // refinements are invalidated before the cgid row label is refreshed.
            if (currentSelectedCategory == null && FromScreen.FROM_BRAND.equals(filterViewModelImpl.getFromScreen())) {
                filterViewModelImpl.invalidateCategoryRefinements();
            }
            updateSelectedCategory();
        });

        allSelectedFiltersMediator.observe(lifeCycleOwner, list -> {
        });
        allSelectedFiltersMediator.addSource(filterViewModelImpl.getObservableAllSelectedFilters(), list -> {
            if (list != null) {
                updateFiltersList(list);
            }
        });

        refinementFinishedMediator.observe(lifeCycleOwner, aBoolean -> {
        });
        refinementFinishedMediator.addSource(filterViewModelImpl.getObservableOnRefinementFinished(), aBoolean -> {
            // On true, the wait is hidden and the flag is reset in the shared model so the next
            // refinement can signal again.
            if (aBoolean) {
                showWaitBlack(false);
                filterViewModelImpl.resetOnRefinementFinished();
            }
        });
    }

    private void observeCategoryToLaunch() {
        goToCategoryMediator.observe(lifeCycleOwner, s -> {

        });
        goToCategoryMediator.addSource(filterViewModelImpl.getObservableCategoryToLaunchId(), s -> {
            // The wait is hidden on every emission, including the first one, which is otherwise
            // ignored.
            showWaitBlack(false);
            if (!firstTime) {
                if (s != null && categoryFilterClicked) {
                    coordinator.onFilterCategoryCriteriaSelected(categoryLabel, s);
                    categoryFilterClicked = false;
                }

            } else {
                firstTime = false;
            }
        });

    }

    private void updateFiltersList(List<LocalRefinementValue> allSelectedFilters) {
        // The list is changed in place and then set again so observers get notified. If the list
        // is empty, nothing is replaced but the list is still posted.
        List<FilterListItem> itemsList = filtersList.getValue();
        if (!CollectionUtils.isEmpty(itemsList)) {
            itemsList.remove(0);
            itemsList.add(0, new FilterListItem(allSelectedFilters));
        }
        filtersList.setValue(itemsList);
    }

    private void updateSelectedCategory() {
        List<FilterListItem> itemsList = filtersList.getValue();
        if (!CollectionUtils.isEmpty(itemsList)) {
            for (FilterListItem filterItem : itemsList) {
                // Only the first type-0 row whose attribute is "cgid" is updated: it gets the
                // selected category's label, or null to clear it.
                if (filterItem.getType() == 0 && "cgid".equals(filterItem.getRefinement().getAttributeId())) {
                    if (currentSelectedCategory != null) {
                        filterItem.setSelectedRefinements(currentSelectedCategory.getLabel());

                    } else {
                        filterItem.setSelectedRefinements(null);
                    }

                    break;
                }
            }
        }
        filtersList.setValue(itemsList);
    }

    @Override
    public void onBottomButtonClicked() {
        super.onBottomButtonClicked();
        // Closes the screen first, then builds the analytics event from the filter state held in
        // the shared model.
        onBackPressed();
        processAppliedFilterFBAEvent();
    }

    /**
     * Groups selected labels by parent attribute id and adds the initial brand and category, then
     * splits brands from everything else. Example: brands X and Y, price 0-50 and initial category
     * c1 give filter_brand "x/y" and filter_etc "price|0-50, cgid|c1", with the etc order
     * following HashMap iteration.
     */
    private void processAppliedFilterFBAEvent() {
        List<LocalRefinementValue> allSelectedFilters = filterViewModelImpl.getAllSelectedFilters();
        Map<String, List<String>> refinements;
        refinements = new HashMap<>();
        List<String> list = new ArrayList<>();
        // When there are no selected filters, the initial brand and category are skipped too, so
        // both event values are empty strings.
        if (allSelectedFilters != null) {
            for (LocalRefinementValue refiVal : allSelectedFilters) {
                if (refinements.containsKey(refiVal.getParentAttributeId())) {
                    refinements.get(refiVal.getParentAttributeId()).add(refiVal.getLabel());
                } else {
                    List<String> strings = new ArrayList<>();
                    strings.add(refiVal.getLabel());
                    refinements.put(refiVal.getParentAttributeId(), strings);
                }
            }


            if (filterViewModelImpl.getInitialBrand() != null) {
                if (refinements.containsKey("c_brand")) {
                    refinements.get("c_brand").add(filterViewModelImpl.getInitialBrand());
                } else {
                    List<String> strings = new ArrayList<>();
                    strings.add(filterViewModelImpl.getInitialBrand());
                    refinements.put("c_brand", strings);
                }
            }
            if (filterViewModelImpl.getInitialCategory() != null) {
                if (refinements.containsKey("cgid")) {
                    refinements.get("cgid").add(filterViewModelImpl.getInitialCategory());
                } else {
                    List<String> strings = new ArrayList<>();
                    strings.add(filterViewModelImpl.getInitialCategory());
                    refinements.put("cgid", strings);
                }
            }
        }
        String brand = "";
        for (Map.Entry<String, List<String>> r : refinements.entrySet()) {
            if (r.getKey().equals("c_brand")) {
                brand = TextUtils.join("/", r.getValue()).toLowerCase();
            } else {
                String prefixedCat = r.getKey() + "|" + TextUtils.join("|", r.getValue());
                list.add(prefixedCat);
            }
        }

        // Cleared so that keys from an earlier event are not sent again with this one.
        fbaEventsMap.clear();

        fbaEventsMap.put("filter_brand", brand.toLowerCase());
        fbaEventsMap.put("filter_etc", TextUtils.join(", ", list).toLowerCase());


        fbaEvents.setValue(new FBAEvents(FBATypes.FIREBASE, "applied_filter", fbaEventsMap));
    }
}
