/*
 * Plain holder, not an Android ViewModel, owned by its callers. A request sets loading to true, a
 * result or an error then fills the list through the callbacks, and onAny clears the loading flag.
 */
package fr.valnodor.aoc2.ui.recommendation;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.recommendation.RecommendationRepository;
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

/**
 * Recommendation carousels shared by the product page and the basket: asks the repository and
 * keeps the lists of recommended tiles and whether a request is running.
 */
public class RecommendationViewModelImpl implements RecommendationRepository.RecommendationCallBack {

    /**
     * Each inner list is one carousel of tiles. The list starts empty, and an error resets it to
     * empty.
     */
    public final MutableLiveData<List<List<LocalProductMainDetails>>> recommendations = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<Boolean> loadingRecommendations = new MutableLiveData<>(false);

    private final RecommendationRepository recommendationRepository;

    /**
     * Without arguments the repository comes from Koin; the second constructor takes it directly.
     */
    public RecommendationViewModelImpl() {
        this(KoinJavaComponent.get(RecommendationRepository.class));
    }

    public RecommendationViewModelImpl(RecommendationRepository recommendationRepository) {
        this.recommendationRepository = recommendationRepository;
    }

    public void getT2SRecommendations(T2SRecommendationsBody body, List<String> prohibitedBrands, List<String> specialBrandRecommendations) {
        // LiveData.setValue must run on the main thread, here and in the callbacks below.
        loadingRecommendations.setValue(true);
        recommendationRepository.getT2SRecommendations(this, body, prohibitedBrands, specialBrandRecommendations);
    }

    @Override
    public void onReceivedRecommendations(List<List<LocalProductMainDetails>> fitList) {
        recommendations.setValue(fitList);
    }

    @Override
    public void onErrorReceivingRecommendations() {
        recommendations.setValue(new ArrayList<>());
    }

    @Override
    public void onAny() {
        // The only place that clears the flag set by getT2SRecommendations.
        loadingRecommendations.setValue(false);
    }
}
