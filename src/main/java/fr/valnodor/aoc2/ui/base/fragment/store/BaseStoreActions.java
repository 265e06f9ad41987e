/*
 * Two questions a store fragment asks its host: which store is selected, and whether checkout
 * opened it.
 */
package fr.valnodor.aoc2.ui.base.fragment.store;

/** What a store fragment asks of its host activity. */
public interface BaseStoreActions {
    String getCurrentSelectedStoreId();

    boolean isLaunchedFromCheckout();
}
