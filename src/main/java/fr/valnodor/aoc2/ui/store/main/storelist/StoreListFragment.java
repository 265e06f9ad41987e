/*
 * Shows the store list. It builds a RecyclerView over a list it owns, fills it from the view
 * model's rows, and drops the trailing more-stores button once the repository reports no more
 * results. The view model is fetched through Koin in onCreate, before onCreateView subscribes to
 * it with the view lifecycle owner. Taps go to the host activity, which must implement
 * StoreListener.
 */
package fr.valnodor.aoc2.ui.store.main.storelist;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.databinding.FragmentStoreListBinding;
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragment;
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentImpl;
import fr.valnodor.aoc2.ui.store.main.StoreListener;

import java.util.ArrayList;
import java.util.List;

import org.koin.android.compat.ViewModelCompat;

public class StoreListFragment extends BaseStoreFragmentImpl<StoreListFragmentViewModelImpl> implements BaseStoreFragment {

    private StoreListAdapter adapter;
    private List<StoreListItem> items;
    /**
     * This single instance is appended after every refresh. StoreListItem does not override
     * equals, so indexOf finds exactly this object.
     */
    private final StoreListItem moreStoresItems = new StoreListItem(null, StoreListItem.Type.BUTTON);
    private FragmentStoreListBinding fragmentStoreListBinding;

    public static StoreListFragment newInstance() {
        return new StoreListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelCompat.getViewModel(this, StoreListFragmentViewModelImpl.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentStoreListBinding = FragmentStoreListBinding.inflate(inflater, container, false);
        View root = fragmentStoreListBinding.getRoot();

        oopsContainer = root.findViewById(R.id.cl_oops_container);
        searchStoresContainer = root.findViewById(R.id.cl_search_stores_container);

        items = new ArrayList<>();
        // Until the first rows arrive, the list shows only the all-stores title.
        items.add(new StoreListItem(null, StoreListItem.Type.TITLE_ALL_STORES));

        // The host activity is cast to StoreListener here; a host that does not implement it
        // throws ClassCastException at this point.
        adapter = new StoreListAdapter(this, items, (StoreListener) getActivity());

        RecyclerView recyclerView = root.findViewById(R.id.rv_store_list);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new StoreListItemsDividerDecoration(requireContext()));
        recyclerView.setAdapter(adapter);

        viewModel.storesListItems.observe(getViewLifecycleOwner(), storeListItems -> {
            showSearchMessage(false);

            // Each emission replaces all rows and puts the button back at the end, even if a false
            // hasMore had removed it.
            items.clear();
            items.addAll(storeListItems);
            items.add(moreStoresItems);

            adapter.notifyDataSetChanged();
        });

        viewModel.hasMore().observe(getViewLifecycleOwner(), b -> {
            // Only a false value acts. A true value never re-adds the button; it comes back only
            // with the next rows emission.
            if (!b) {
                int idx = items.indexOf(moreStoresItems);
                if (idx != -1) {
                    items.remove(idx);
                    adapter.notifyItemRemoved(idx);
                }
            }
        });

        return root;
    }

    @Override
    public void showWaitInFragment(Boolean wait) {
        showWait(wait);
    }

    @Override
    public void searchLocationStores(Location location) {
    }
}
