/*
 * One row of the store list: a store, or null for title and button rows, tagged with a Type whose
 * val serves as the RecyclerView view type. The expanded flag starts false and is the only mutable
 * state; the adapter flips it when a click-and-collect row opens or closes.
 */
package fr.valnodor.aoc2.ui.store.main.storelist;

import fr.valnodor.aoc2.data.stores.local.LocalStore;

public class StoreListItem {

    public enum Type {
        TITLE_FAVORITE(0),
        TITLE_ALL_STORES(1),
        ITEM_STORE(2),
        ITEM_STORE_CLICK_AND_COLLECT(3),
        BUTTON(4),
        VOID(-1);

        public int val;

        Type(int value) {
            this.val = value;
        }
    }

    private final LocalStore localStore;
    private final Type type;
    private boolean expanded = false;

    public StoreListItem(LocalStore localStore, Type type) {
        this.localStore = localStore;
        this.type = type;
    }

    public LocalStore getLocalStore() {
        return localStore;
    }

    public Type getType() {
        return type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
