/*
 * Renders a mixed list of section titles, store rows, expandable click-and-collect store rows and
 * a trailing button, choosing the layout and holder from each item's type value. The caller owns
 * the item list, changes it and sends the notify calls; the adapter only reads it. Selection and
 * unavailable-product data reach click-and-collect rows through LiveData that each such holder
 * subscribes to when it is created. Expansion state lives on the StoreListItem itself, so it
 * survives recycling. Taps on store rows and on the button go to the StoreListener.
 */
package fr.valnodor.aoc2.ui.store.main.storelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.checkout.custommodels.StoreClickAndCollectUnavailableProducts;
import fr.valnodor.aoc2.data.stores.local.LocalStore;
import fr.valnodor.aoc2.ui.clickandcollect.StoreViewType;
import fr.valnodor.aoc2.ui.custom.storepopin.ClickAndCollectItemCustomView;
import fr.valnodor.aoc2.ui.custom.storepopin.StoreItemCustomView;
import fr.valnodor.aoc2.ui.store.main.StoreListener;

import java.util.List;
import java.util.Map;

public class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<StoreListItem> items;
    private final StoreListener storeListener;
    private final LifecycleOwner lifecycleOwner;
    /**
     * One LiveData is shared by every click-and-collect row, so a single setSelectedStoreId call
     * reaches all of them. Its value is also read at bind time to set each store's selected flag.
     */
    private final MutableLiveData<String> selectedStoreId = new MutableLiveData<>();
    private ClickAndCollectItemCustomView.OnClickAndCollectItemCustomViewListener onClickAndCollectItemCustomViewListener;
    /**
     * Each click-and-collect holder receives this in its constructor, so it must be set before
     * those holders are created; a holder built earlier keeps the reference it got then.
     */
    public MutableLiveData<Map<String, List<StoreClickAndCollectUnavailableProducts>>> storeUnavailableClickAndCollectProductsList;

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TitleViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            // nop
        }
    }

    class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        StoreItemCustomView storeItemCustomView;

        StoreViewHolder(View itemView) {

            super(itemView);
            storeItemCustomView = itemView.findViewById(R.id.store_view);
            storeItemCustomView.setOnClickListener(this);
        }

        public void bind(int position) {

            LocalStore localStore = items.get(position).getLocalStore();
            storeItemCustomView.setStore(localStore);
            // The tag carries the bound store to onClick, so a tap reports whichever store the
            // recycled view shows now.
            storeItemCustomView.setTag(localStore);
        }

        @Override
        public void onClick(View v) {

            storeListener.onStoreClicked((LocalStore) v.getTag());
        }
    }

    class StoreClickAndCollectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ClickAndCollectItemCustomView.OnExpandCollapseListener {
        StoreListItem item;
        ClickAndCollectItemCustomView storeItemCustomView;

        StoreClickAndCollectViewHolder(View itemView) {

            super(itemView);
            storeItemCustomView = itemView.findViewById(R.id.store_click_and_collect_view);
            storeItemCustomView.setOnClickListener(this);
            storeItemCustomView.setStoreUnavailableClickAndCollectProductsObservable(lifecycleOwner, storeUnavailableClickAndCollectProductsList);
            storeItemCustomView.setObservableCurrentStore(lifecycleOwner, selectedStoreId);
            storeItemCustomView.setOnClickAndCollectItemCustomViewListener(onClickAndCollectItemCustomViewListener);
            storeItemCustomView.setOnExpandCollapseListener(this);
        }

        public void bind(int position) {
            // Kept so that onExpandCollapse can record the new state on this row's own item.
            item = items.get(position);
            LocalStore localStore = items.get(position).getLocalStore();
            // The flag is recomputed from the current selected id on every bind. A null selected
            // id matches no store.
            localStore.setSelected(localStore.getId().equals(selectedStoreId.getValue()));
            storeItemCustomView.setStore(localStore, StoreViewType.LIST, item.isExpanded());
            storeItemCustomView.setTag(localStore);
        }

        @Override
        public void onClick(View v) {

            storeListener.onStoreClicked((LocalStore) v.getTag());
        }

        @Override
        public void onExpandCollapse(LocalStore localStore, boolean expanded) {
            // The store is looked up again by id. If it is no longer in the list, the change is
            // dropped. Otherwise the item's flag is set and the row is rebound, so setStore
            // receives the new expanded value.
            int position = getStorePosition(localStore);
            if (position >= 0) {
                item.setExpanded(expanded);
                notifyItemChanged(position);
            }
        }
    }

    class ButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ButtonViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.store_list_button_more).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            storeListener.onMoreClicked();
        }

        public void bind(int position) {
            // nop
        }
    }

    /**
     * This constructor leaves the click-and-collect item listener null, so click-and-collect rows
     * get no such listener from this adapter.
     */
    public StoreListAdapter(LifecycleOwner lifecycleOwner, List<StoreListItem> items, StoreListener storeListener) {
        this.items = items;
        this.storeListener = storeListener;
        this.lifecycleOwner = lifecycleOwner;
    }

    public StoreListAdapter(ClickAndCollectItemCustomView.OnClickAndCollectItemCustomViewListener onClickAndCollectItemCustomViewListener, LifecycleOwner lifecycleOwner, List<StoreListItem> items, StoreListener storeListener) {
        this.items = items;
        this.storeListener = storeListener;
        this.lifecycleOwner = lifecycleOwner;
        this.onClickAndCollectItemCustomViewListener = onClickAndCollectItemCustomViewListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        if (viewType == StoreListItem.Type.ITEM_STORE.val) {
            view = inflater.inflate(R.layout.store_item_store, parent, false);
            return new StoreViewHolder(view);

        } else if (viewType == StoreListItem.Type.ITEM_STORE_CLICK_AND_COLLECT.val) {
            view = inflater.inflate(R.layout.store_click_and_collect_item_store, parent, false);
            return new StoreClickAndCollectViewHolder(view);

        } else if (viewType == StoreListItem.Type.TITLE_ALL_STORES.val) {
            view = inflater.inflate(R.layout.store_item_title_all, parent, false);
            return new TitleViewHolder(view);

        } else if (viewType == StoreListItem.Type.TITLE_FAVORITE.val) {
            view = inflater.inflate(R.layout.store_item_title_favorite, parent, false);
            return new TitleViewHolder(view);

        }
        // Any type not matched above falls through to the more-stores button layout, including
        // BUTTON and VOID.
        view = inflater.inflate(R.layout.store_item_button, parent, false);
        return new ButtonViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // NO_POSITION maps to VOID (-1) instead of indexing the list with -1.
        if (position != RecyclerView.NO_POSITION) {
            return items.get(position).getType().val;
        } else {
            return StoreListItem.Type.VOID.val;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any type other than the two store types and BUTTON, meaning the two title types, is
        // assumed to hold a TitleViewHolder, whose bind does nothing.
        int viewType = getItemViewType(position);
        if (viewType == StoreListItem.Type.ITEM_STORE.val) {
            ((StoreViewHolder) holder).bind(position);
        } else if (viewType == StoreListItem.Type.BUTTON.val) {
            ((ButtonViewHolder) holder).bind(position);
        } else if (viewType == StoreListItem.Type.ITEM_STORE_CLICK_AND_COLLECT.val) {
            ((StoreClickAndCollectViewHolder) holder).bind(position);
        } else {
            ((TitleViewHolder) holder).bind(position);
        }
    }

    /**
     * Scans the list comparing ids and skips title and button rows, whose store is null. It
     * returns the first match or -1. With rows [all-stores title, A, B, button], store B gives 2.
     */
    public int getStorePosition(LocalStore store) {
        for (int i = 0; i < items.size(); i++) {
            LocalStore localStore = items.get(i).getLocalStore();
            if (localStore != null) {
                if (localStore.getId().equals(store.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as getStorePosition, but it matches a raw id string; a null id matches nothing.
     */
    public int getStorePositionById(String id) {
        for (int i = 0; i < items.size(); i++) {
            LocalStore localStore = items.get(i).getLocalStore();
            if (localStore != null) {
                if (localStore.getId().equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Pushes the id to every click-and-collect row observing it. Rows are not rebound, so the
     * selected flag set in bind changes only on each row's next bind.
     */
    public void setSelectedStoreId(String selectedId) {
        selectedStoreId.setValue(selectedId);
    }

    public void setStoreUnavailableProducts(MutableLiveData<Map<String, List<StoreClickAndCollectUnavailableProducts>>> storeUnavailableProducts) {
        storeUnavailableClickAndCollectProductsList = storeUnavailableProducts;
    }
}
