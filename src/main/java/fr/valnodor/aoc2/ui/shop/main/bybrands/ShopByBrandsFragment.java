/*
 * Shows the brand list in a RecyclerView inside a view pager page. onCreate gets the view model
 * and casts the hosting activity to ShopViewPagerScrollListener, so any host must implement it.
 * onCreate also starts the first brand load. onCreateView inflates the layout and subscribes to
 * the view model's list. Each emitted list is wired into the RecyclerView and the letter scroller.
 * onFocusChanged asks for brands again only while none have been shown yet.
 */
package fr.valnodor.aoc2.ui.shop.main.bybrands;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.ViewPagerControls;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragment;
import fr.valnodor.aoc2.ui.custom.letterscroller.LetterScroller;
import fr.valnodor.aoc2.ui.shop.main.ShopViewPagerScrollListener;

import org.koin.android.compat.ViewModelCompat;

public class ShopByBrandsFragment extends BaseFragment<ShopByBrandsFragmentViewModelImpl> implements ViewPagerControls {

    private static final String TAG = ShopByBrandsFragment.class.getSimpleName();

    private RecyclerView rvBrandsList;
    private ByBrandAdapter adapter;

    private LetterScroller letterScroller;

    private boolean hasBrands = false;

    private ShopViewPagerScrollListener shopViewPagerScrollListener;

    public static ShopByBrandsFragment newInstance() {
        return new ShopByBrandsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelCompat.getViewModel(this, ShopByBrandsFragmentViewModelImpl.class);
        // Throws ClassCastException if the hosting activity does not implement
        // ShopViewPagerScrollListener; every scroll of the list is forwarded to it.
        shopViewPagerScrollListener = (ShopViewPagerScrollListener) getActivity();
        // The load starts before any view exists; the result waits in the LiveData until
        // onCreateView attaches the observer.
        viewModel.onViewReady();
    }

    // View binding and observing are done here, each time the view is created.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_by_brands, container, false);

        rvBrandsList = view.findViewById(R.id.rv_by_brands);

        letterScroller = view.findViewById(R.id.ls_letter_scroller);

        setObservers();
        return view;
    }

    @Override
    public void onFocusChanged(boolean canLoad) {
        // canLoad comes from the pager. Once a list has been displayed, this does nothing; before
        // that, getAllBrands either starts a load or re-emits the cached list.
        if (canLoad && !hasBrands) {
            viewModel.getAllBrands();
        }
    }

    /**
     * set the live data observers
     */
    @Override
    protected void setObservers() {
        super.setObservers();
        // The observer is bound to the view lifecycle, so a recreated view subscribes again and
        // receives the latest list.
        viewModel.list.observe(getViewLifecycleOwner(), list -> {

            // The view model is passed as the click listener, so brand and banner clicks reach it
            // directly.
            adapter = new ByBrandAdapter(list, viewModel, getContext());
            rvBrandsList.setAdapter(adapter);
            rvBrandsList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvBrandsList.addItemDecoration(new ByBrandsItemsDividerDecoration(requireContext()));
            rvBrandsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only the vertical delta is forwarded; the activity decides what to do with
                    // it.
                    shopViewPagerScrollListener.onRecyclerViewScroll(dy);
                }
            });

            letterScroller.setRecyclerView(rvBrandsList);
            // Set only after a list actually arrives, so focus changes keep requesting brands
            // until the first successful emission.
            hasBrands = true;
        });
    }
}
