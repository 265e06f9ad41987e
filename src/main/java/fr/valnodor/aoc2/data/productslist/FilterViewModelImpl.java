/*
 * Every change (init, a criteria, a category, a reset, a removal) edits either selections or
 * selectedCategory and then calls refresh, which runs a one-hit search with the parameters built
 * by getSearchRefinements. The answer comes back through onReceivedSearchResult: it stores the
 * refinements in lastRefinements and publishes the count, the filter list items and the chosen
 * values, then raises onRefinementFinished. The chosen category is kept apart from selections, in
 * selectedCategory, and getSelections merges it back under the category key. init must run first,
 * since refresh searches with the query term and preset refinements it sets. The setters of the
 * LiveData fields must run on the main thread, where the repository delivers its answers.
 */
package fr.valnodor.aoc2.data.productslist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.productslist.filter.local.FromScreen;
import fr.valnodor.aoc2.data.productslist.filter.local.LocalCriteriaRefinements;
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue;
import fr.valnodor.aoc2.data.productslist.local.LocalRefinement;
import fr.valnodor.aoc2.data.productslist.remote.ProductParentInfo;
import fr.valnodor.aoc2.ui.productslist.filter.FilterListItem;
import fr.valnodor.aoc2.utils.Aoc2Log;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

/**
 * The filter state of a products list, shared by the filter screen and its criteria screens: the
 * list it was opened on (category, brand or search term), the category chosen in the filters, the
 * values chosen per refinement, and the refinements and product count of the matching search,
 * asked again on every change.
 */
public class FilterViewModelImpl implements ProductsListRepository.SearchCallBack {

    private static final String TAG = FilterViewModelImpl.class.getSimpleName();
    /**
     * The refine key of the category; the chosen category is held in selectedCategory rather than
     * in selections, and getSelections maps this key to it.
     */
    public static final String CATEGORY_ATTRIBUTE = "cgid";
    private static final String BRAND_ATTRIBUTE = "c_brand";
    /**
     * Joins the chosen values of one refinement into a single parameter, so sizes S and M are sent
     * as "S|M".
     */
    private static final String VALUES_SEPARATOR = "|";

    private final ProductsListRepository productsListRepository;

    private final MutableLiveData<Integer> productsCount = new MutableLiveData<>();
    private final MutableLiveData<List<FilterListItem>> refinements = new MutableLiveData<>();
    private final MutableLiveData<LocalRefinementValue> selectedCategory = new MutableLiveData<>();
    /**
     * Starts as an empty list, so observers see no chosen filter before the first answer arrives.
     */
    private final MutableLiveData<List<LocalRefinementValue>> allSelectedFilters = new MutableLiveData<>(new ArrayList<>());
    /**
     * False until an answer or an error comes back; resetOnRefinementFinished lowers it again.
     */
    private final MutableLiveData<Boolean> onRefinementFinished = new MutableLiveData<>(false);
    /**
     * Set only by selectCategory, to the value of the chosen category.
     */
    private final MutableLiveData<String> categoryToLaunchId = new MutableLiveData<>();

    private ProductParentInfo productParentInfo;
    private String baseCategoryId;
    private String queryTerm;
    /**
     * Insertion-ordered; getSearchRefinements copies it first into every request's parameters.
     */
    private Map<String, String> presetRefinements = new LinkedHashMap<>();
    private String initialBrand;
    private String initialCategory;
    private FromScreen fromScreen;

    /** Chosen values per refinement attribute, in the order they were chosen. */
    private final Map<String, List<LocalRefinementValue>> selections = new LinkedHashMap<>();
    /**
     * The refinements of the last answer, read by getCriteriaRefinements; empty until the first
     * answer and after init.
     */
    private List<LocalRefinement> lastRefinements = new ArrayList<>();

    /**
     * Takes the repository from Koin.
     */
    public FilterViewModelImpl() {
        this(KoinJavaComponent.get(ProductsListRepository.class));
    }

    public FilterViewModelImpl(ProductsListRepository productsListRepository) {
        this.productsListRepository = productsListRepository;
    }

    /**
     * Starts the filters of a products list: a brand list (brand id set) opens them from the brand,
     * a category list from its category; earlier choices are dropped.
     */
    public void init(ProductParentInfo productParentInfo) {
        this.productParentInfo = productParentInfo;
        baseCategoryId = productParentInfo.getParentId();
        queryTerm = productParentInfo.getQueryTerm();
        // Copied, so the brand put below goes into this map and not into the ProductParentInfo's
        // own map.
        presetRefinements = productParentInfo.getRefinements() != null ? new LinkedHashMap<>(productParentInfo.getRefinements()) : new LinkedHashMap<>();
        // a brand's list has no category of its own: it is the search refined by the brand's name
        if (productParentInfo.getBrandId() != null && productParentInfo.getParentName() != null) {
            presetRefinements.put(BRAND_ATTRIBUTE, productParentInfo.getParentName());
        }
        // The brand id decides the origin: a brand list sets FROM_BRAND and initialBrand, a
        // category list (no brand, a parent id) sets initialCategory, and a search-term list
        // leaves both null.
        fromScreen = productParentInfo.getBrandId() != null ? FromScreen.FROM_BRAND : null;
        initialBrand = productParentInfo.getBrandId() != null ? productParentInfo.getParentName() : null;
        initialCategory = productParentInfo.getBrandId() == null && baseCategoryId != null ? productParentInfo.getParentName() : null;
        // Drops the choices of a previous list before the first search, so they do not leak into
        // the new one.
        selections.clear();
        lastRefinements = new ArrayList<>();
        selectedCategory.setValue(null);
        refresh();
    }

    /**
     * The refine parameters of the search: the preset ones, then the category (the one chosen in
     * the filters, else the list's own), then each refinement's chosen values joined with "|".
     */
    public Map<String, String> getSearchRefinements() {
        // Presets go in first, so a chosen value or category with the same key overwrites them.
        // With base "cat1", no chosen category and sizes [S, M], the result is {presets,
        // cgid=cat1, size=S|M}.
        Map<String, String> params = new LinkedHashMap<>(presetRefinements);
        LocalRefinementValue category = selectedCategory.getValue();
        String categoryId = category != null ? category.getValue() : baseCategoryId;
        if (categoryId != null) {
            params.put(CATEGORY_ATTRIBUTE, categoryId);
        }
        for (Map.Entry<String, List<LocalRefinementValue>> entry : selections.entrySet()) {
            List<String> values = new ArrayList<>();
            for (LocalRefinementValue value : entry.getValue()) {
                values.add(value.getValue());
            }
            // An attribute with no values adds no parameter.
            if (!values.isEmpty()) {
                params.put(entry.getKey(), TextUtils.join(VALUES_SEPARATOR, values));
            }
        }
        return params;
    }

    /** The list the filters were started for. */
    public ProductParentInfo getProductParentInfo() {
        return productParentInfo;
    }

    public String getQueryTerm() {
        return queryTerm;
    }

    /** The values of one refinement of the current result, and the ones chosen among them. */
    public LocalCriteriaRefinements getCriteriaRefinements(String attributeId) {
        List<LocalRefinementValue> values = new ArrayList<>();
        List<String> selectedValues = new ArrayList<>();
        // The chosen values are gathered first so each offered value can be marked selected or
        // not.
        for (LocalRefinementValue selected : getSelections(attributeId)) {
            selectedValues.add(selected.getValue());
        }
        for (LocalRefinement refinement : lastRefinements) {
            // Keeps only the asked attribute; a null attributeId yields no values. New
            // LocalRefinementValue objects carry the selected flag, so the objects in
            // lastRefinements keep theirs untouched.
            if (attributeId != null && attributeId.equals(refinement.getAttributeId()) && refinement.getValues() != null) {
                for (LocalRefinementValue value : refinement.getValues()) {
                    values.add(new LocalRefinementValue(value.getParentAttributeId(), value.getLabel(), value.getValue(),
                            value.getHitCount(), selectedValues.contains(value.getValue())));
                }
            }
        }
        return new LocalCriteriaRefinements(values, selectedValues);
    }

    /** Replaces the chosen values of one refinement, then asks the search again. */
    public void applyCriteria(String attributeId, List<LocalRefinementValue> chosenValues) {
        // A null or empty choice removes the attribute so no empty parameter is sent; otherwise a
        // copy is stored, so later changes to the caller's list do not change the selection.
        if (chosenValues == null || chosenValues.isEmpty()) {
            selections.remove(attributeId);
        } else {
            selections.put(attributeId, new ArrayList<>(chosenValues));
        }
        refresh();
    }

    /** Narrows the list to a category of the filters and opens its own criteria. */
    public void selectCategory(LocalRefinementValue category) {
        selectedCategory.setValue(category);
        // Publishes the category's value so the screen can open its criteria; category must not be
        // null.
        categoryToLaunchId.setValue(category.getValue());
        refresh();
    }

    public void deselectCategory() {
        selectedCategory.setValue(null);
        refresh();
    }

    /**
     * Drops only the filter choices: the presets and the list's own category stay in the next
     * search.
     */
    public void onResetAllFiltersClicked() {
        selections.clear();
        selectedCategory.setValue(null);
        refresh();
    }

    public void onInvalidateFilterBtnClicked(LocalRefinementValue refinementValue) {
        // A category value clears the chosen category whatever its value; the matching value is
        // then also removed from selections by value, and a null value never matches.
        if (CATEGORY_ATTRIBUTE.equals(refinementValue.getParentAttributeId())) {
            selectedCategory.setValue(null);
        }
        List<LocalRefinementValue> values = selections.get(refinementValue.getParentAttributeId());
        if (values != null) {
            // Edits the list stored in selections in place, which is the copy made by
            // applyCriteria.
            values.removeIf(value -> value.getValue() != null && value.getValue().equals(refinementValue.getValue()));
            if (values.isEmpty()) {
                selections.remove(refinementValue.getParentAttributeId());
            }
        }
        refresh();
    }

    public void onDeleteAllSelectedCriteriaFilterItem(String refinementId) {
        // The category key clears the chosen category; any other key removes the whole attribute.
        if (CATEGORY_ATTRIBUTE.equals(refinementId)) {
            selectedCategory.setValue(null);
        } else {
            selections.remove(refinementId);
        }
        refresh();
    }

    /** Drops the values chosen under the category refinement (a brand list cleared of its category). */
    public void invalidateCategoryRefinements() {
        // Searches again only when something was removed, avoiding a needless request.
        if (selections.remove(CATEGORY_ATTRIBUTE) != null) {
            refresh();
        }
    }

    public void resetOnRefinementFinished() {
        // Lets the screen lower the flag after acting on it, so the next true is seen as a new
        // answer.
        onRefinementFinished.setValue(false);
    }

    /** Every chosen value: the chosen category first, then the values of each refinement. */
    public List<LocalRefinementValue> getAllSelectedFilters() {
        // A new list on each call, so callers can keep it while the selection changes.
        List<LocalRefinementValue> all = new ArrayList<>();
        if (selectedCategory.getValue() != null) {
            all.add(selectedCategory.getValue());
        }
        for (List<LocalRefinementValue> values : selections.values()) {
            all.addAll(values);
        }
        return all;
    }

    public String getInitialBrand() {
        return initialBrand;
    }

    public String getInitialCategory() {
        return initialCategory;
    }

    public FromScreen getFromScreen() {
        return fromScreen;
    }

    public LiveData<Integer> getObservableProductsCount() {
        return productsCount;
    }

    public LiveData<List<FilterListItem>> getObservableRefinements() {
        return refinements;
    }

    public LiveData<LocalRefinementValue> getObservableSelectedCategory() {
        return selectedCategory;
    }

    public LiveData<List<LocalRefinementValue>> getObservableAllSelectedFilters() {
        return allSelectedFilters;
    }

    public LiveData<Boolean> getObservableOnRefinementFinished() {
        return onRefinementFinished;
    }

    public LiveData<String> getObservableCategoryToLaunchId() {
        return categoryToLaunchId;
    }

    @Override
    public void onReceivedSearchResult(ProductsListRepository.SearchResult searchResult) {
        // Stored so getCriteriaRefinements offers the values of this latest answer.
        lastRefinements = searchResult.getRefinements();
        productsCount.setValue(searchResult.getTotal());
        List<LocalRefinementValue> selected = getAllSelectedFilters();
        List<FilterListItem> items = new ArrayList<>();
        // The first item sums up every chosen value; each refinement follows with its chosen
        // labels, such as "Red, Blue".
        items.add(new FilterListItem(selected));
        for (LocalRefinement refinement : lastRefinements) {
            items.add(new FilterListItem(refinement, getSelectedLabels(refinement.getAttributeId())));
        }
        refinements.setValue(items);
        allSelectedFilters.setValue(selected);
        // Raised last, so observers reacting to it find the count, items and chosen filters
        // already set.
        onRefinementFinished.setValue(true);
    }

    @Override
    public void onErrorSearch(Throwable throwable) {
        Aoc2Log.e(TAG, "refinements search failed: " + throwable.getMessage());
        // Keeps the previous refinements and count but still raises the flag, so the screen stops
        // waiting.
        onRefinementFinished.setValue(true);
    }

    private void refresh() {
        // Asks one hit from index 0 with no sort, since only the total and the refinements are
        // used here.
        productsListRepository.searchProducts(this, queryTerm, getSearchRefinements(), null, 0, 1);
    }

    private List<LocalRefinementValue> getSelections(String attributeId) {
        // The category lives in selectedCategory, so its list holds zero or one value.
        if (CATEGORY_ATTRIBUTE.equals(attributeId)) {
            List<LocalRefinementValue> category = new ArrayList<>();
            if (selectedCategory.getValue() != null) {
                category.add(selectedCategory.getValue());
            }
            return category;
        }
        List<LocalRefinementValue> values = selections.get(attributeId);
        // Unknown attributes get a new empty list; a known one returns the stored list, which
        // callers here only read.
        return values != null ? values : new ArrayList<>();
    }

    /** The labels of a refinement's chosen values, joined with ", "; null when none is chosen. */
    private String getSelectedLabels(String attributeId) {
        List<String> labels = new ArrayList<>();
        for (LocalRefinementValue value : getSelections(attributeId)) {
            labels.add(value.getLabel());
        }
        // Labels Red and Blue give "Red, Blue"; no chosen value gives null.
        return labels.isEmpty() ? null : TextUtils.join(", ", labels);
    }
}
