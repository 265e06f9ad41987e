/*
 * Callbacks a basket fragment uses to send order clicks and tracking to its activity.
 */
package fr.valnodor.aoc2.ui.basket.main;

public interface BasketDetailsActivityListener {

    void onOrderClicked(boolean basketIsFull, boolean goToGdpr);

    void onRealtimeTracking();

}
