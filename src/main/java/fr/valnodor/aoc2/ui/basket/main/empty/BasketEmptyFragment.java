/*
 * Content fragment shown when the basket is empty. It lists basket services and a pager of product
 * recommendations above a bottom order button. onAttach takes the host as the basket listener.
 * onActivityCreated builds the adapter with the host's wish-list view model, sizes the pager,
 * wires the button, stores the device id, sends tracking, registers the LiveData observers and
 * calls viewReady. The observers fill in the services, the recommendations and the loading state.
 * Each service view carries its content string as its tag, and onClick passes that string back to
 * the view model.
 */
package fr.valnodor.aoc2.ui.basket.main.empty;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.model.basket.BasketService;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.databinding.FragmentBasketEmptyBinding;
import fr.valnodor.aoc2.ui.base.activity.ActivityWithWishList;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragment;
import fr.valnodor.aoc2.ui.basket.main.BasketDetailsActivityListener;
import fr.valnodor.aoc2.ui.basket.main.BasketFragment;
import fr.valnodor.aoc2.ui.custom.basket.BasketServicesCustomView;
import fr.valnodor.aoc2.ui.recommendation.RecommendationsViewPagerAdapter;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.SystemUtils;

import java.util.List;

import org.koin.android.compat.ViewModelCompat;

public class BasketEmptyFragment extends BaseFragment<BasketEmptyFragmentViewModelImpl>
        implements BasketFragment, View.OnClickListener {

    private FragmentBasketEmptyBinding fragmentBasketEmptyBinding;
    private RecommendationsViewPagerAdapter recommendationsViewPagerAdapter;

    /**
     * Set in onAttach by casting the host activity, so a host that does not implement the
     * interface throws ClassCastException there.
     */
    private BasketDetailsActivityListener basketDetailsActivityListener;

    private static final String TAG = "BasketEmptyFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelCompat.getViewModel(this, BasketEmptyFragmentViewModelImpl.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBasketEmptyBinding = FragmentBasketEmptyBinding.inflate(inflater, container, false);
        return fragmentBasketEmptyBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the host does not provide a wish list, an error is logged and the adapter gets a null
        // wish-list view model.
        WishListViewModel wishListViewModel = null;
        if (getActivity() instanceof ActivityWithWishList) {
                    wishListViewModel = ((ActivityWithWishList) getActivity()).getWishListViewModel();
        }
        else {
            Aoc2Log.e(TAG, "Activity " + getActivity() + " MUST implement 'ActivityWithWishList'");
        }
        recommendationsViewPagerAdapter = new RecommendationsViewPagerAdapter(viewModel, wishListViewModel, viewModel);

        fragmentBasketEmptyBinding.vpBasketSuggestions.setAdapter(recommendationsViewPagerAdapter);
        setRecommendationTileHeight();

        fragmentBasketEmptyBinding.inBottomButton.btBottom.setText(R.string.checkout_cart_cartCTA);

        setListeners();

        //Set deviceUniqueId
        viewModel.deviceUniqueId = SystemUtils.getDeviceUniqueId(requireContext());

        // Safe to call here because onAttach runs before onActivityCreated.
        basketDetailsActivityListener.onRealtimeTracking();
        setObservers();
        viewModel.viewReady();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        basketDetailsActivityListener = (BasketDetailsActivityListener) getActivity();
    }

    @Override
    protected void setObservers() {
        super.setObservers();
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.reinsuranceIdsSuffixesMutable.observe(getViewLifecycleOwner(), this::populateView);
        viewModel.recommendations().observe(getViewLifecycleOwner(), this::populateRecommendations);
        viewModel.loadingRecommendations().observe(getViewLifecycleOwner(), this::showLoadingRecommendationIndicator);
    }

    /**
     * Appends one view per service to the container. The separator is skipped on the last view:
     * with 3 services, iter 0 and 1 are below 2 and show it, and iter 2 does not. An empty list
     * adds nothing.
     */
    private void populateView(List<BasketService> basketServices) {
        int count = basketServices.size();
        int iter = 0;
        for (BasketService basketService : basketServices) {
            BasketServicesCustomView basketServicesCustomView = new BasketServicesCustomView(getActivity());
            basketServicesCustomView.setData(basketService);
            basketServicesCustomView.showSeparator(iter < count - 1);
            // The tag holds the service content string that onClick reads back.
            basketServicesCustomView.setTag(basketService.getServiceContent());
            basketServicesCustomView.setOnClickListener(this);
            fragmentBasketEmptyBinding.basketServicesContainer.addView(basketServicesCustomView);

            iter++;
        }
    }


    private void setListeners() {
        // This fragment always reports an empty basket with no GDPR, so the activity takes its
        // empty-basket order path.
        fragmentBasketEmptyBinding.inBottomButton.btBottom.setOnClickListener(view -> basketDetailsActivityListener.onOrderClicked(false, false));
    }

    private void populateRecommendations(List<List<LocalProductMainDetails>> recommendations) {
        // The section stays hidden until a non-empty list arrives.
        if (!CollectionUtils.isEmpty(recommendations)) {
            // The recommendations section is only shown once recommendations are available
            fragmentBasketEmptyBinding.llBasketRecommendations.setVisibility(View.VISIBLE);

            // Only the first inner list is shown; any later rows are ignored.
            recommendationsViewPagerAdapter.setItems(recommendations.get(0));
            recommendationsViewPagerAdapter.notifyDataSetChanged();
            // Resyncs the dot indicator with the adapter's new page count.
            fragmentBasketEmptyBinding.dotIndicatorBasket.syncIndicators();
        }
    }

    private void showLoadingRecommendationIndicator(final boolean show) {
        // The loader and the pager are always shown in opposite states.
        fragmentBasketEmptyBinding.pgLoadingRecommendations.setVisibility(show ? View.VISIBLE : View.GONE);
        fragmentBasketEmptyBinding.vpBasketSuggestions.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void setRecommendationTileHeight() {
        ViewGroup.LayoutParams layoutParams = fragmentBasketEmptyBinding.vpBasketSuggestions.getLayoutParams();
        // getDimension returns pixels as a float, and the compound assignment narrows the sum back
        // to int. For example, a height of 600 plus 48.5 gives 648.
        layoutParams.height += getResources().getDimension(R.dimen.tile_button_height);
        fragmentBasketEmptyBinding.vpBasketSuggestions.setLayoutParams(layoutParams);
    }

    //============================================================
    // BasketFragment
    //============================================================

    @Override
    public void updateWishListIconsFor(String productId, boolean inWishList) {
        //This method will notify the adapter so that each view holder will check, for each product if it is a product that has the not-full icon or a full wishlist
        recommendationsViewPagerAdapter.checkIsInWishList(productId);
    }

    //============================================================
    // View.OnClickListener for "services" views
    //============================================================

    @Override
    public void onClick(View v) {
        // Only service views get this listener, and populateView sets their tag to a String.
        String serviceContent = (String) v.getTag();
        viewModel.onServiceClicked(getContext(), serviceContent);
    }
}
