/*
 * Callbacks for a tapped store row and for the more-stores button.
 */
package fr.valnodor.aoc2.ui.store.main;

import fr.valnodor.aoc2.data.stores.local.LocalStore;

public interface StoreListener {
    void onStoreClicked(LocalStore store);
    void onMoreClicked();
}
