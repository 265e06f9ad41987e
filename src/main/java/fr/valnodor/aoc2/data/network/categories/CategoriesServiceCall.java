/*
 * Fetches category, sub-category, brand and preferred-brand data over HTTP as RxJava Observables.
 * Each public method lists the path segments in order and hands them to a CategoryUrlBuilder to
 * get the full URL string. That string goes to a Retrofit-generated CategoriesRequestAPI, whose
 * @Url parameter makes it the request address. Both collaborators are created once per instance
 * from the shared preferences the base class also receives.
 */
package fr.valnodor.aoc2.data.network.categories;

import fr.valnodor.aoc2.data.model.categories.BrandsResponse;
import fr.valnodor.aoc2.data.model.categories.CategoriesResponse;
import fr.valnodor.aoc2.data.model.categories.PreferredBrandsResponse;
import fr.valnodor.aoc2.data.model.subcategories.SubCategory;
import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall;
import fr.valnodor.aoc2.data.network.MockServiceConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.LocaleUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public class CategoriesServiceCall extends BaseApiValnodorServiceCall {

    /**
     * Field initializers run after the superclass constructor returns, so getRequestBuilder() here
     * can rely on state set by super(...).
     */
    private CategoriesRequestAPI categoriesRequestAPI = getRequestBuilder().create(CategoriesRequestAPI.class);
    private CategoryUrlBuilder categoryUrlBuilder;

    public CategoriesServiceCall(Aoc2SharedPreferences sharedPreferences, MockServiceConfig mockServiceConfig) {
        super(sharedPreferences, mockServiceConfig);
        this.categoryUrlBuilder = new CategoryUrlBuilder(sharedPreferences);
    }

    /**
     * Only this method calls injectTimeHeader(), and it does so before the request is built, so
     * the header is in place for this call.
     */
    public Observable<CategoriesResponse> getAllCategories() {
        injectTimeHeader();

        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("categories");
        urlSegments.add("root");

        return categoriesRequestAPI.getAllCategories(categoryUrlBuilder.getAllCategories(urlSegments, LocaleUtils.getLocaleConfig()));
    }

    public Observable<SubCategory> getSubCategories(String parentCategoryId) {

        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("categories");
        urlSegments.add(parentCategoryId);

        // Sub-categories are addressed by the parent id alone, giving the segments
        // categories/{parentCategoryId}.
        return categoriesRequestAPI.getSubCategories(categoryUrlBuilder.getSubCategories(urlSegments, LocaleUtils.getLocaleConfig()));
    }

    public Observable<BrandsResponse> getBrands() {
        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("categories");
        urlSegments.add("brands");

        // Unlike the other calls, this passes an extra integer argument to the URL builder.
        return categoriesRequestAPI.getBrands(categoryUrlBuilder.getBrands(urlSegments, LocaleUtils.getLocaleConfig(), 1));
    }

    public Observable<PreferredBrandsResponse> getPreferredBrands() {
        List<String> urlSegments = new ArrayList<>();
        urlSegments.add("custom_objects");
        urlSegments.add("PreferredBrands");
        // The last segment joins a fixed prefix with the brand locale value, so the custom object
        // read depends on the current brand locale.
        urlSegments.add("brandsReferentialResponse" + LocaleUtils.getBrandsLocaleConfig());

        // This uses the segments-only getBrands overload, so no locale config is passed to the URL
        // builder here.
        return categoriesRequestAPI.getPreferredBrands(categoryUrlBuilder.getBrands(urlSegments));
    }

    interface CategoriesRequestAPI {

        @GET
        Observable<CategoriesResponse> getAllCategories(@Url String urlPart);

        @GET
        Observable<SubCategory> getSubCategories(@Url String urlPart);

        @GET
        Observable<BrandsResponse> getBrands(@Url String urlPart);

        @GET
        Observable<PreferredBrandsResponse> getPreferredBrands(@Url String urlPart);
    }
}
