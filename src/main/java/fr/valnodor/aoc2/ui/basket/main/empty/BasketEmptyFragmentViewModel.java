/*
 * Contract for the empty-basket view model: start loading, react to service taps, and expose the
 * recommendation rows and a loading flag as LiveData that the fragment observes.
 */
package fr.valnodor.aoc2.ui.basket.main.empty;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModel;

import java.util.List;

public interface BasketEmptyFragmentViewModel extends BaseFragmentViewModel {


    void viewReady();

    void onServiceClicked(Context context, String serviceContent);

    /**
     * Each element is one row of products; the fragment shows only the first row.
     */
    MutableLiveData<List<List<LocalProductMainDetails>>> recommendations();

    MutableLiveData<Boolean> loadingRecommendations();

}
